package com.jalnorex.zpubuibas.listener;

import com.jalnorex.zcommon.struct.EntityNo;
import com.jalnorex.zcommon.struct.Pnt;

/**
 * Called when the toolbar right button is clicked, with the entity and point passed to
 * initListenerFromApp.
 */
public interface TitleRightBtnClickListener {
    public void onRightClick(EntityNo objlot, Pnt objot);
}
