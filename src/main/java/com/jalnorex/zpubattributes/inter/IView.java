/*
 * Camera permission check for a field, and starting an activity for a result with a request code.
 */
package com.jalnorex.zpubattributes.inter;

import android.content.Intent;

import com.jalnorex.zpubdb.bean.sys.Fld;

public interface IView {
    void checkCameraPermission(final Fld fld);
    void startActivityForResultAtt(Intent intent,int requestCode);
}
