/*
 * Callback returning a point, a line and an untyped result object.
 */
package com.jalnorex.zpubattributes.inter;

import com.jalnorex.zcommon.struct.Lin;
import com.jalnorex.zpubdb.bean.gis.Pnt;

public interface IAttBackToApp {
    void onFinish(Pnt pnt,Lin lin,Object object);
}
