/*
 * Helpers for survey item configuration and query results: looking up system settings by key,
 * loading survey item rows from the local store through GreenDaoMethod, mapping those rows key by
 * key into QueryitemInfo or AttributeItemInfo, and filtering result rows by the user's region.
 * Rows are turned into maps with FastJsonUtil, and only keys present in a map are copied, so
 * absent fields keep their defaults or earlier values. getSurveyitemsList feeds getQueryItemInfo,
 * getAttributeItemInfoList passes that output through convert, and getCurAttributeItemInfo fills a
 * caller's object from the stored row. The instance methods are reached through a lazily built
 * singleton, and the other helpers are static.
 */
package com.jalnorex.zpubquery.zhquery.util;

import com.jalnorex.zcommon.struct.Syscfg;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubdb.util.AuthorityUtil;
import com.jalnorex.zpubquery.zhquery.model.QueryitemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryUtil {
    /**
     * The holder class is initialised on the first call, so the single instance is created once
     * and only when first needed.
     */
    public static QueryUtil getInstance(){return UtilHodel.UTIL;}

    /**
     * 通过keyno 获取Syscfg
     * @param list
     * @param keyno
     * @return
     */
    public Syscfg querySyscfg(List<Syscfg> list, String keyno){
        // The first entry whose keyno equals the argument wins; with no match a fresh empty Syscfg
        // is returned, never null.
        for(Syscfg i : list){
            if(i.getKeyno().equals(keyno)){
                return i;
            }
        }
        return new Syscfg();
    }

    /**
     * 通过keyno 获取value
     * @param list
     * @param keyno
     * @return
     */
    public String querySyscfgValue(List<Syscfg> list, String keyno){
        // Same scan, but it returns only the value; with no match it returns an empty string.
        for(Syscfg i : list){
            if(i.getKeyno().equals(keyno)){
                return i.getValue();
            }
        }
        return "";
    }

    /* 单例对象 */
    private static class UtilHodel{
        public static final QueryUtil UTIL=new QueryUtil();
    }


    /**
     * 获取针对某一大类 定制小类集合
     * @param major
     * @param minor0
     * @return
     */
    public static List<QueryitemInfo> getSurveyitemsList(int major,int minor0){
        // Collects rows in two passes: first the items whose own major and minor match, then the
        // items linked through glmajor and glminor. A row that matches both appears twice,
        // first-pass rows come first, and an empty store gives an empty list.
        List<QueryitemInfo>  listQueryModel = new ArrayList<>();
        try {
            Map<String, Object> fieldValues = new HashMap<>();
            fieldValues.put("major",major);
            fieldValues.put("minor",minor0);
            List list = GreenDaoMethod.getInstance().queryForFieldValues("surveyitems",fieldValues);
            for(int i=0;i<list.size();i++){
                listQueryModel.add(getQueryItemInfo(list.get(i)));
            }
            fieldValues = new HashMap<>();
            fieldValues.put("glmajor",major);
            fieldValues.put("glminor",minor0);
            list = GreenDaoMethod.getInstance().queryForFieldValues("surveyitems",fieldValues);
            for(int i=0;i<list.size();i++){
                listQueryModel.add(getQueryItemInfo(list.get(i)));
            }
        }catch (Exception e){
            // A failure part way through returns the items gathered so far.
            e.printStackTrace();
        }
        return listQueryModel;
    }

    /**
     * Converts each item in order, so the output has the same size and order as the input.
     */
    public static List<AttributeItemInfo> getAttributeItemInfoList(List<QueryitemInfo> queryModelList){
        List<AttributeItemInfo> attributeModelItemList = new ArrayList<>();
        for(int i=0;i<queryModelList.size();i++){
            attributeModelItemList.add(convert(queryModelList.get(i)));
        }
        return attributeModelItemList;
    }


    /**
     * 将Object 转换为 QueryitemInfo
     * @param object
     * @return
     */
    public static QueryitemInfo getQueryItemInfo(Object object){
        // Each key is copied only when it is present. Numeric fields go through String.valueOf and
        // a parse, so a present key holding null or non-numeric text throws NumberFormatException
        // to the caller, while string fields would get the text null.
        QueryitemInfo surveyitems = new QueryitemInfo();
        Map map =FastJsonUtil.ObjectToMap(object);
        if(map.containsKey("id")){
            surveyitems.setId(Long.valueOf(String.valueOf( map.get("id"))));
        }
        if(map.containsKey("major")){
            surveyitems.setMajor(Integer.valueOf(String.valueOf( map.get("major"))));
        }
        if(map.containsKey("minor")){
            surveyitems.setMinor(Integer.valueOf(String.valueOf( map.get("minor"))));
        }
        if(map.containsKey("domain")){
            surveyitems.setDomain(Integer.valueOf(String.valueOf( map.get("domain"))));
        }
        if(map.containsKey("namec")){
            surveyitems.setNamec(String.valueOf( map.get("namec")));
        }
        if(map.containsKey("namee")){
            surveyitems.setNamee(String.valueOf( map.get("namee")));
        }
        if(map.containsKey("glmajor")){
            surveyitems.setGlmajor(Integer.valueOf(String.valueOf( map.get("glmajor"))));
        }
        if(map.containsKey("glminor")){
            surveyitems.setGlminor(Integer.valueOf(String.valueOf( map.get("glminor"))));
        }
        if(map.containsKey("parentmajor")){
            surveyitems.setParentmajor(Integer.valueOf(String.valueOf( map.get("parentmajor"))));
        }
        if(map.containsKey("parentminor")){
            surveyitems.setParentminor(Integer.valueOf(String.valueOf( map.get("parentminor"))));
        }
        if(map.containsKey("visible")){
            surveyitems.setVisible(Integer.valueOf(String.valueOf( map.get("visible"))));
        }
        if(map.containsKey("disporder")){
            surveyitems.setDisporder(Integer.valueOf(String.valueOf( map.get("disporder"))));
        }
        if(map.containsKey("isadd")){
            surveyitems.setIsadd(Integer.valueOf(String.valueOf( map.get("isadd"))));
        }
        if(map.containsKey("icon")){
            surveyitems.setIcon(String.valueOf( map.get("icon")));
        }
        if(map.containsKey("packagename")){
            surveyitems.setPackagename(String.valueOf( map.get("packagename")));
        }
        if(map.containsKey("ismaintable")){
            surveyitems.setIsmaintable(Integer.valueOf(String.valueOf( map.get("ismaintable"))));
        }
        return surveyitems;
    }

    public static AttributeItemInfo geAttributeItemInfo(Object object,AttributeItemInfo surveyitems){
        // Uses the same key mapping as getQueryItemInfo, but writes onto the passed object and
        // returns it; keys missing from the row leave the object's earlier values.
        Map map =FastJsonUtil.ObjectToMap(object);
        if(map.containsKey("id")){
            surveyitems.setId(Long.valueOf(String.valueOf( map.get("id"))));
        }
        if(map.containsKey("major")){
            surveyitems.setMajor(Integer.valueOf(String.valueOf( map.get("major"))));
        }
        if(map.containsKey("minor")){
            surveyitems.setMinor(Integer.valueOf(String.valueOf( map.get("minor"))));
        }
        if(map.containsKey("domain")){
            surveyitems.setDomain(Integer.valueOf(String.valueOf( map.get("domain"))));
        }
        if(map.containsKey("namec")){
            surveyitems.setNamec(String.valueOf( map.get("namec")));
        }
        if(map.containsKey("namee")){
            surveyitems.setNamee(String.valueOf( map.get("namee")));
        }
        if(map.containsKey("glmajor")){
            surveyitems.setGlmajor(Integer.valueOf(String.valueOf( map.get("glmajor"))));
        }
        if(map.containsKey("glminor")){
            surveyitems.setGlminor(Integer.valueOf(String.valueOf( map.get("glminor"))));
        }
        if(map.containsKey("parentmajor")){
            surveyitems.setParentmajor(Integer.valueOf(String.valueOf( map.get("parentmajor"))));
        }
        if(map.containsKey("parentminor")){
            surveyitems.setParentminor(Integer.valueOf(String.valueOf( map.get("parentminor"))));
        }
        if(map.containsKey("visible")){
            surveyitems.setVisible(Integer.valueOf(String.valueOf( map.get("visible"))));
        }
        if(map.containsKey("disporder")){
            surveyitems.setDisporder(Integer.valueOf(String.valueOf( map.get("disporder"))));
        }
        if(map.containsKey("isadd")){
            surveyitems.setIsadd(Integer.valueOf(String.valueOf( map.get("isadd"))));
        }
        if(map.containsKey("icon")){
            surveyitems.setIcon(String.valueOf( map.get("icon")));
        }
        if(map.containsKey("packagename")){
            surveyitems.setPackagename(String.valueOf( map.get("packagename")));
        }
        if(map.containsKey("ismaintable")){
            surveyitems.setIsmaintable(Integer.valueOf(String.valueOf( map.get("ismaintable"))));
        }
        return surveyitems;
    }

    /**
     * 将对应的QueryitemInfo 类名和字段转换为 AttributeItemInfo
      * @param queryitemInfo
     * @return
     */
    public static  AttributeItemInfo convert(QueryitemInfo queryitemInfo){
        // Copies field by field; if a copy throws, the remaining fields are skipped and the partly
        // filled object is returned.
        AttributeItemInfo attributeItemInfo = new AttributeItemInfo();
        try {
            attributeItemInfo.setId(queryitemInfo.getId());
            attributeItemInfo.setMajor(queryitemInfo.getMajor());
            attributeItemInfo.setMinor(queryitemInfo.getMinor());
            attributeItemInfo.setDomain(queryitemInfo.getDomain());
            attributeItemInfo.setNamec(queryitemInfo.getNamec());
            attributeItemInfo.setNamee(queryitemInfo.getNamee());
            attributeItemInfo.setGlmajor(queryitemInfo.getGlmajor());
            attributeItemInfo.setGlminor(queryitemInfo.getGlminor());
            attributeItemInfo.setParentmajor(queryitemInfo.getParentmajor());
            attributeItemInfo.setParentminor(queryitemInfo.getParentminor());
            attributeItemInfo.setVisible(queryitemInfo.getVisible());
            attributeItemInfo.setDisporder(queryitemInfo.getDisporder());
            attributeItemInfo.setIsadd(queryitemInfo.getIsadd());
            attributeItemInfo.setIcon(queryitemInfo.getIcon());
            attributeItemInfo.setPackagename(queryitemInfo.getPackagename());
            attributeItemInfo.setIsmaintable(queryitemInfo.getIsmaintable());
        }catch (Exception e){
            e.printStackTrace();
        }
        return attributeItemInfo;
    }


    /**
     * 通过大类小类 获取对应的attributeItemInfo
     * @param attributeItemInfo
     * @return
     */
    public  AttributeItemInfo getCurAttributeItemInfo(AttributeItemInfo attributeItemInfo)
    {
        try {
            // Looks up stored rows matching major and minor and writes the first one over the
            // argument itself. With no match or an error the argument comes back unchanged, so the
            // caller always gets the same object back.
            Map<String, Object> fieldValues = new HashMap<>();
            fieldValues.put( "major",attributeItemInfo.getMajor());
            fieldValues.put("minor",attributeItemInfo.getMinor());
            List surveyitemsList = GreenDaoMethod.getInstance().queryForFieldValues("Surveyitems",fieldValues);
            if(surveyitemsList.size()>0){
                 return QueryUtil.geAttributeItemInfo(surveyitemsList.get(0),attributeItemInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return attributeItemInfo;
    }

    /**
     * 根据管理权限过滤
     * @param mapList
     * @return
     */
    public static List<Map> FilterQyQx(List<Map> mapList){
        // Null or empty input, as judged by ValueUtil, is returned as is rather than copied.
        if(ValueUtil.isListEmpty(mapList)){
            return mapList;
        }
        List<Map> mapListQyQx = new ArrayList<>();
        for(int i=0;i<mapList.size();i++){
            Map map = mapList.get(i);
            // A missing or null qyqx is checked as an empty region string; rows that pass the
            // region check keep their original order in the new list.
            String qyqx = map.get("qyqx")==null?"":map.get("qyqx").toString();
            if(AuthorityUtil.isInUserRegion(qyqx)){
                mapListQyQx.add(map);
            }
        }
        return mapListQyQx;
    }


}
