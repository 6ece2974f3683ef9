/*
 * String keys for the coordinate, code, name and type fields of the map feature tool.
 */
package com.jalnorex.jianyangtowngas.constant;

/**
 * @ClassName FldConstant
 */
public interface FldConstant {
    String Mapfeatool_coors = "coors";
    String Mapfeatool_mfcode = "mfcode";
    String Mapfeatool_mfname = "mfname";
    String Mapfeatool_mftype = "mftype";

}
