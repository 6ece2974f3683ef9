package com.jalnorex.zpubuipatrol.util;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * 轻量信息提示
 */
public class SnackBar {
    /**
     * Builds and shows snackbar
     *
     * @param act activity
     * @param msg message
     */
    public static void showSnackBar(Activity act, String msg) {
        Snackbar snackbar = Snackbar
                .make(act.getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG);

        snackbar.show();
        // Attached after show(); tapping 关闭 dismisses this same snackbar before its long timeout.
        snackbar.setAction("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
    }

}
