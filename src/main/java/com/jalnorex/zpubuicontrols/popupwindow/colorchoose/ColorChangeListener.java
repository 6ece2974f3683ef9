/*
 * Callback through which the color popup reports the color the user tapped.
 */
package com.jalnorex.zpubuicontrols.popupwindow.colorchoose;

public interface ColorChangeListener {

    void onColorCheckChanged(int checkedColor);
}
