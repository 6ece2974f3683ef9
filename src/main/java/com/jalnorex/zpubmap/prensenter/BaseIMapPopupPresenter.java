/*
 * Abstract presenter base; subclasses decide how each view click is handled.
 */
package com.jalnorex.zpubmap.prensenter;

import android.view.View;

public abstract class BaseIMapPopupPresenter {

    public abstract  void onClick(View view);
}
