/*
 * Builds a lookup from each IMapType ordinal to a fixed case number from 1 to 7, so code can
 * branch on map type by int; any constant not assigned below keeps 0.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.map.enumc.IMapType;

public final class MapTypeOrdinalMap {
    public static final int[] $SwitchMap$com$jalnorex$zmap$mapapi$map$enumc$IMapType = new int[IMapType.values().length];

    static {
        // Each entry sits in its own try, so if a constant does not exist at run time, the
        // NoSuchFieldError is swallowed and the remaining entries are still filled.
        try {
            $SwitchMap$com$jalnorex$zmap$mapapi$map$enumc$IMapType[IMapType.BAIDU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$jalnorex$zmap$mapapi$map$enumc$IMapType[IMapType.GAODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$jalnorex$zmap$mapapi$map$enumc$IMapType[IMapType.TIANDITU.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$jalnorex$zmap$mapapi$map$enumc$IMapType[IMapType.TDT_SD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$jalnorex$zmap$mapapi$map$enumc$IMapType[IMapType.OSM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$jalnorex$zmap$mapapi$map$enumc$IMapType[IMapType.GOOGLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$jalnorex$zmap$mapapi$map$enumc$IMapType[IMapType.ARCGISONLINE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
