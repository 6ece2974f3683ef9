/*
 * Converts between compact ';'-separated spec strings and maps, and builds comma-joined lists of
 * tables, columns and quoted values. Table specs pair aliases from getTabAttName with real names.
 * Column specs pair an alias with its columns. updateValues matches columns against '$'-separated
 * names and values like those createColsValsInMap writes. Map-to-string methods follow HashMap
 * order.
 */
package com.jalnorex.zpubdb.util;

import com.jalnorex.zpubdb.method.AreaSvrDBMethodConstant;
import com.jalnorex.zpubdb.method.GreenDaoMethodConstant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SvrStringUtil {
    /**
     * The first segment names the table for major and minor; each later segment reads
     * real:major,minor. Example: "t_a;t_b:2,5" maps alias(major,minor) to t_a and alias(2,5) to
     * t_b.
     */
    public static HashMap<String, String> updateTables(AreaSvrDBMethodConstant constant, Integer major, Integer minor, String tablename) throws Exception{
        HashMap<String, String> hashMap = new HashMap<String, String>();

        String[] strings = tablename.split(";");
        hashMap.put(constant.getTabAttName(major, minor), strings[0]);

        for(int i=1; i<strings.length; i++){
            String[] s = strings[i].split(":");
            String[] s1 = s[1].split(",");
            hashMap.put(constant.getTabAttName(Integer.parseInt(s1[0]), Integer.parseInt(s1[1])), s[0]);
        }

        return hashMap;
    }

    /**
     * Joins entries as "alias real", separated by commas with none after the last; for example,
     * {x:t1} gives "x t1".
     */
    public static String updateTables(HashMap<String, String> hashMap) throws Exception{
        StringBuffer strings = new StringBuffer();
        Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
        int length = hashMap.size();
        int i = 1;

        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String aliasName = entry.getKey();
            String realName = entry.getValue();

            if(i == length)
                strings.append(aliasName + " " + realName);
            else
                strings.append(aliasName + " " + realName + ",");

            i++;
        }

        return strings.toString();
    }

    //cols列转换为HashMap表示
    public static HashMap<String, String> updateCols(String cols) throws Exception{
        // Parses "alias:cols;alias:cols"; for example, "a:x,y;b:*" gives {a:"x,y", b:"*"}. A
        // repeated alias keeps its last cols.
        HashMap<String, String> hashMap = new HashMap<String, String>();

        String[] strings = cols.split(";");
        String[] s = strings[0].split(":");
        hashMap.put(s[0], s[1]);

        for(int i=1; i<strings.length; i++){
            String[] s1 = strings[i].split(":");
            hashMap.put(s1[0], s1[1]);
        }

        return hashMap;
    }

    /**
     * Passing 0 for non-final columns forces a comma after them, so only the last column of the
     * last entry has none. Example: {a:"x,y", b:"*"} in that order gives "a.x,a.y,b.*".
     */
    public static String updateCols(HashMap<String, String> hashMap) throws Exception {
        StringBuffer realCols = new StringBuffer();
        Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
        int length = hashMap.size();
        int i = 1;

        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String aliasName = entry.getKey();
            String cols = entry.getValue();

            if(cols.equals("*")){
                appendCols(i, length, realCols, aliasName, cols);
            }else{
                String[] colsArray = cols.split(",");

                for(int j=0; j<colsArray.length; j++){
                    appendCols(j < colsArray.length - 1 ? 0 : i, length, realCols, aliasName, colsArray[j]);
                }
            }

            i++;
        }

        return realCols.toString();
    }

    private static void appendCols(int i, int length, StringBuffer realCols, String aliasName, String cols){
        if(i == length)
            realCols.append(aliasName + "." + cols);
        else
            realCols.append(aliasName + "." + cols + ",");
    }

    //获取表的所有字段名，以String的形式返回
    public static String updateCols(GreenDaoMethodConstant constant, String tableName) throws Exception {
        // Joins the columns with commas and puts a space after the last; for example, id,name
        // gives "id,name ".
        String[] array = constant.queryAllColumns(tableName);
        StringBuffer strings = new StringBuffer();
        int length = array.length;
        int i = 1;

        for(int j=0; j<length; j++){
            if(i == length)
                strings.append(array[j] + " ");
            else
                strings.append(array[j] + ",");

            i++;
        }

        return strings.toString();
    }

    //以给定串原值（realVals）的方式更新插入的字段值（colVals）
    public static String updateValues(String colVals, String realVals, String mapVals) throws Exception{
        // Each column takes the mapVals value at the index of the first realVals name that equals
        // it, directly or upper-cased, with single quotes doubled. An unmatched column gets ''.
        // Example: "A,B", "a$c", "O'K$z" gives "'O''K','' ".
        StringBuffer values = new StringBuffer();
        String[] colValsArray = colVals.split(",");
        String[] realValsArray = realVals.split("\\$");
        // The -1 limit keeps trailing empty values, so their indices stay aligned with realVals.
        String[] mapValsArray = mapVals.split("\\$", -1);
        int length = colValsArray.length;
        int i = 1;

        for(int j=0; j<colValsArray.length; j++){
            String value = "''";
            String trimStr = colValsArray[j].trim();

            for(int k=0; k<realValsArray.length; k++) {
                String trimStr1 = realValsArray[k].trim();

                if (trimStr.equals(trimStr1) || trimStr.equals(trimStr1.toUpperCase())) {
                    value = "'" + mapValsArray[k].replace("'", "''") + "'";
                    break;
                }
            }

            if(i == length)
                values.append(value + " ");
            else
                values.append(value + ",");

            i++;
        }

        return values.toString();
    }

    /**
     * Appends keys and values in one pass, separated by '$', so the i-th key matches the i-th
     * value. The buffers are not cleared first.
     */
    public static void createColsValsInMap(StringBuffer tempCols, StringBuffer tempVals, Map lines) throws Exception {
        Iterator iter = lines.entrySet().iterator();
        int length = lines.size();
        int i = 1;

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();

            if (i == length) {
                tempCols.append(key);
                tempVals.append(val);
            } else {
                tempCols.append(key + "$");
                tempVals.append(val + "$");
            }

            i++;
        }
    }

    /**
     * Prints each '$'-separated token of a fixed sample string on its own line.
     */
    public static void main(String[] args) {
        String dis = "layer$ssmapid$geom$color$dotn$style$glminor$date$w$glmajor";
        String[] split = dis.split("\\$");
        for (int i = 0; i < split.length; i++) {
            System.out.println(split[i]);
        }
    }
}
