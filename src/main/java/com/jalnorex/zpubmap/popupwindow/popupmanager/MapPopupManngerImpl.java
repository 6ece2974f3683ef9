/*
 * Contract for a popup manager: create methods return sized popups, and showOrHide methods toggle
 * each against anchor and parent views.
 */
package com.jalnorex.zpubmap.popupwindow.popupmanager;

import android.view.View;
import android.widget.PopupWindow;

public interface MapPopupManngerImpl {
    PopupWindow createMapChooseDlg();
    PopupWindow createMapMeasureDlg();
    PopupWindow createMapTypeChooseDlg();
    void showOrHideMapChooseDlg(View v, View parent);
    void showOrHideMapMeasureDlg(View v, View parent);
    void showOrHideMapTypeChooseDlg(View v, View parent);
}
