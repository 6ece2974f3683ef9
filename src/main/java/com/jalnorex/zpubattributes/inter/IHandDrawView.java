/*
 * View side of hand drawing: loading indicator, save success with path and field, failure reason,
 * the drawing view and toasts.
 */
package com.jalnorex.zpubattributes.inter;

import android.view.View;

import com.jalnorex.zpubdb.bean.sys.Fld;

public interface IHandDrawView {
    void showLoading();
    void hideLoading();
    void onImageSaveComplete(String imagePath, Fld fld);
    void onImageSaveFail(String reason);
    View getHandDrawView();
    void showToast(String message);
}
