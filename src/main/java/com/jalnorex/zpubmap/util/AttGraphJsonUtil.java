/*
 * Turns a JSON array of graphic records into Lin polylines or Pnt label points. Each element is an
 * object whose coor entry gives the geometry, an array of [x,y] pairs for Lin and a single [x,y]
 * for Pnt, while the other attributes fall back to defaults when absent. Both parsers wrap the
 * whole loop in one try block, so a malformed element stops parsing and only the objects built
 * before it are returned; a null array yields an empty list.
 */
package com.jalnorex.zpubmap.util;

import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.struct.Lin;
import com.jalnorex.zcommon.struct.Pnt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将json串解析成核心图形和点线
 */

public class AttGraphJsonUtil {
    /**
     * json串(jsonarray方式存储)解析为图形点序列(Lin)
     * 点为[x,y]形式，解析为Dot
     * */
    public static List<Lin> parseLin(JSONArray jsonArray){
        List<Lin> linList=new ArrayList<Lin>();
        JSONObject object;
        try {
            // A JSONException from getJSONObject, getJSONArray or getDouble jumps straight to the
            // catch, so later elements are lost too; with three elements where the second lacks
            // coor, only the first is returned.
            for(int i=0;i<jsonArray.length();i++){
                List<Dot> dotList=new ArrayList<Dot>();//点列表
                Lin lin=new Lin();
                object=jsonArray.getJSONObject(i);
                int id=object.optInt("id",0);//单图层范围内，此值在图层里唯一标识图形
                // Unlike the opt reads around it, getJSONArray requires coor, and each entry
                // inside must itself be an array.
                JSONArray coor=object.getJSONArray("coor");//点坐标
                String note=object.optString("note");// 注释,psdb和attdb关联后，为psdb主键
                long talid=object.optLong("talid",0);//拓扑关联ID，暂由创建日期决定
                long fntid=object.optLong("fntid",0);//对应制图要素表ID，暂无使用
                int st=object.optInt("st",0);// 状态：0：正常 1:作废
                // z is kept as the raw string, so an absent z becomes an empty string here, while
                // parsePnt reads z as a double; minor below defaults to 0 here but to an empty
                // string in parsePnt.
                String z=object.optString("z");//DEFAULT '-32768', 参照高程，-32768为省略值
                String minor=object.optString("minor","0");// 子图层号,可key值为：DKPHEAD，new_style2表头
                int map=object.optInt("map",0);// 图件号
                int w=object.optInt("w",0);//显隐级别,二进制正着来，第0级为第0位
                int h=object.optInt("h",0);//编辑级别,二进制正着来，第0级为第0位
                int layer=object.optInt("layer",0);// 图层号,0为系统保留图层，用户无法使用。默认为0
                long gl=object.optLong("gl",0);//成组号, 互检点为1，匹配点为2
                int prj=object.optInt("prj",0);//投影约束,0为地方投影,1为国家投影
                int reg=object.optInt("reg",0);//对图形是否进行改编,0为改编,1为不改,2为固定点#define	HUAN_ALLOW	0#define	HUAN_NOBIAN	1s#define	HUAN_ZDFIX	2
                //point
                int pn=coor.length();
                for( int j=0;j<pn;j++){
                    JSONArray array=coor.getJSONArray(j);
                    // Only the first two numbers of each pair are read; a pair with fewer throws
                    // and ends the parse.
                    double x=array.getDouble(0);
                    double y=array.getDouble(1);
                    Dot dot=new Dot();
                    dot.setX(x);
                    dot.setY(y);
                    dotList.add(dot);
                }
                lin.setId(id);
                lin.setDotList(dotList);
                // The stored count always equals the size of dotList, which is zero for an empty
                // coor array.
                lin.setDotn(pn);
                lin.setNote(note);
                lin.setTalId(talid);
                lin.setFntId(fntid);
                lin.setSt(st);
                lin.setZ(z);
                lin.setMinor(minor);
                lin.setMap(map);
                lin.setW(w);
                lin.setH(h);
                lin.setLayer(layer);
                lin.setGl(gl);
                lin.setPrj(prj);
                lin.setReg(reg);
                // The Lin is added only after every field is set, so a failing element never
                // leaves a half-filled Lin in the list.
                linList.add(lin);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return linList;
    }

    /**
     * json串解析为注记点(Pnt)
     * */
    public static List<Pnt> parsePnt(JSONArray jsonArray){
        List<Pnt> pntList=new ArrayList<Pnt>();//点列表
        JSONObject object;
        try {
            for(int i=0;i<jsonArray.length();i++){
                Pnt pnt=new Pnt();
                object=jsonArray.getJSONObject(i);
                int id=object.optInt("id",0);// 单图层范围内，此值在图层里唯一标识图形
                // optJSONArray gives null when coor is absent. Such an entry has no position,
                // so it is skipped and parsing goes on with the next entry.
                JSONArray coor=object.optJSONArray("coor");// 点坐标
                // A coor that is present but not an array also gives null from optJSONArray and is
                // skipped the same way.
                if(coor==null){
                    continue;
                }
                // z is read as a number defaulting to 0, and w and h below are doubles, unlike the
                // int w and h of parseLin.
                double z=object.optDouble("z",0);//DEFAULT '-32768', 参照高程，-32768为省略值
                int st=object.optInt("st",0);// 状态：0：正常 1:作废
                String minor=object.optString("minor");// 子图层号,可key值为：DKPHEAD，new_style2表头
                int map=object.optInt("map",0);// 图件号
                double ang=object.optDouble("ang",0);//注记角度,0为直注或自动
                double w=object.optDouble("w",0);//字宽
                double h=object.optDouble("h",0);//注记与目标点距离
                String note=object.optString("note");// 注释,psdb和attdb关联后，为psdb主键
                int layer=object.optInt("layer",0);// 图层号,0为系统保留图层，用户无法使用。默认为0
                long gl=object.optLong("gl",0);//成组号, 互检点为1，匹配点为2
                int prj=object.optInt("prj",0);//投影约束,0为地方投影,1为国家投影
                int reg=object.optInt("reg",0);//对图形是否进行改编,0为改编,1为不改,2为固定点#define	HUAN_ALLOW	0#define	HUAN_NOBIAN	1s#define	HUAN_ZDFIX	2

                //point
                double x=coor.getDouble(0);
                double y=coor.getDouble(1);
                pnt.setMapX(x);
                pnt.setMapY(y);
                pnt.setAng(ang);
                pnt.setH(h);
                pnt.setGl(gl);
                pnt.setId(id);
                pnt.setLayer(layer);
                pnt.setMap(map);
                pnt.setMinor(minor);
                pnt.setNote(note);
                pnt.setPrj(prj);
                pnt.setReg(reg);
                pnt.setSt(st);
                pnt.setW(w);
                pnt.setZ(z);
                pntList.add(pnt);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return pntList;
    }
}
