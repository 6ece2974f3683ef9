/*
 * Lets a popup view report the id of its main view.
 */
package com.jalnorex.zpubmap.iview;

public interface IBasePopupView {
    int getMainViewId();
}
