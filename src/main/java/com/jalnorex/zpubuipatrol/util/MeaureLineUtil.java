package com.jalnorex.zpubuipatrol.util;

import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.util.CxStringUtil;
import com.jalnorex.zpubmap.util.PubMapMathUtil;

import java.util.ArrayList;
import java.util.List;

public class MeaureLineUtil {
    /**
     * 判断轨迹线 是否在地图范围内,通过在屏幕上划出范围,和轨迹上抬点连线测量相交
     */
    public static boolean linRangeScreen(List<Dot> lineList, List<GeoPoint> dots) {
        boolean mySegementIntersetionOfPolygon = false;
        for (int i = 0; i < lineList.size() - 1; i++) {//交叉的方式需要，轨迹分解分别判断
            GeoPoint a =new GeoPoint(lineList.get(i).getX(),lineList.get(i).getY(),0);
            GeoPoint b = new GeoPoint(lineList.get(i + 1).getX(),lineList.get(i + 1).getY(),0);
            if (PubMapMathUtil.SegementIntersetionOfPolygon(a, b, dots) == PubMapMathUtil.Intersection.Contain
                    || PubMapMathUtil.SegementIntersetionOfPolygon(a, b, dots) == PubMapMathUtil.Intersection.Intersection) {
                //轨迹在所选范围内
                mySegementIntersetionOfPolygon = true;
                break;
            }
        }
        return mySegementIntersetionOfPolygon;
    }

    public static boolean linRangeScreen(List<Dot> lineList, String range) {
        List<GeoPoint> geoPoints = rangeToList(range);
        return linRangeScreen(lineList, geoPoints);
    }

    /**
     * Reads only the group before the first semicolon as "x1,y1,x2,y2". Fewer than four values
     * throw ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
     */
    public static List<GeoPoint> rangeToList(String range) {
        List<GeoPoint> list;
        String[] strings = CxStringUtil.splitSemicolon(range);
        String[] strings1 = CxStringUtil.splitComma(strings[0]);
        //0_2 1_3 getX,GetY屏幕左上角(0,0)
        list = new ArrayList<GeoPoint>();
        // The corners go around the edge: "0,0,10,5" gives (0,0), (0,5), (10,5), (10,0).
        list.add(new GeoPoint(Double.parseDouble(strings1[0]), Double.parseDouble(strings1[1]), 0));
        list.add(new GeoPoint(Double.parseDouble(strings1[0]), Double.parseDouble(strings1[3]), 0));

        list.add(new GeoPoint(Double.parseDouble(strings1[2]), Double.parseDouble(strings1[3]), 0));
        list.add(new GeoPoint(Double.parseDouble(strings1[2]), Double.parseDouble(strings1[1]), 0));
        return list;
    }

    /**
     * Same corner order as the string version; needs at least four values.
     */
    public static List<GeoPoint> rangeToList(double[] strings1) {
        List<GeoPoint> list;
        //0_2 1_3 getX,GetY屏幕左上角(0,0)
        list = new ArrayList<GeoPoint>();
        list.add(new GeoPoint(strings1[0], strings1[1], 0));
        list.add(new GeoPoint(strings1[0], strings1[3], 0));
        list.add(new GeoPoint(strings1[2], strings1[3], 0));
        list.add(new GeoPoint(strings1[2], strings1[1], 0));
        return list;
    }


}
