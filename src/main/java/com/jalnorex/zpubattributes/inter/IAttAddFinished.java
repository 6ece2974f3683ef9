/*
 * Callback carrying a point, a line and the attribute key-value map once adding finishes.
 */
package com.jalnorex.zpubattributes.inter;

import com.jalnorex.zcommon.struct.Lin;
import com.jalnorex.zpubdb.bean.gis.Pnt;

import java.util.Map;

public interface IAttAddFinished {
    void onAddFinish(Pnt pnt, Lin lin, Map<String,String> attKeyValue);
}
