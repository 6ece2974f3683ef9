/*
 * Rebuilds a CurrentTableInfo from storage after child-table data has been added. If the id is
 * non-zero, reLoadData fetches the main record by _id through IAttributeView. For each table
 * descriptor it then loads field definitions, field value lists and media, and builds one
 * AttValueInfo per table, keyed by that table's descriptor. Main tables take their values from the
 * main record. Child tables use the rows linked by glid, or a single map. An id of 0 returns the
 * input unchanged, and an exception also returns the input.
 */
package com.jalnorex.zpubattributes.fragment;

import com.jalnorex.zcommon.pub.CxFldDef;
import com.jalnorex.zpubattributes.constant.AttFldConstant;
import com.jalnorex.zpubattributes.inter.IAttributeView;
import com.jalnorex.zpubattributes.model.AttValueInfo;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubdb.bean.business.Media;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttributeBaseFragment extends BaseFragment {
    /**
     * 重新加载数据（新增子表数据之后）
     */
    public CurrentTableInfo reLoadData(IAttributeView iAttributeView, CurrentTableInfo currentTableInfo){
        // If an exception occurs, the input object is returned instead of this one.
        CurrentTableInfo currentTableInfo_new = new CurrentTableInfo();
        try {
            // The table descriptors (main and child) are processed again for every matched main
            // record.
            List<AttributeItemInfo> tableInfoList = currentTableInfo.getAttributeItemInfoList();
            // An id of 0 means there is no saved record, so the input object itself is returned,
            // not a copy.
            if (currentTableInfo.getId() != 0){
                /*1 先根据 id查询主表获取字段值*/
                Map<String,Object> mapkv = new HashMap<String,Object>();
                mapkv.put("_id",currentTableInfo.getId());
                List<Map> mainTableByIdList = iAttributeView.getAttKeyValueMap(currentTableInfo.getTabname(),mapkv);
                // If no row matches, the result stays a blank new object. If several rows match,
                // each pass overwrites the result, so the last row wins.
                for (int i = 0; i < mainTableByIdList.size(); i++) {
                    /*一个表头对应的信息*/
                    Map<AttributeItemInfo,AttValueInfo> attributeItemInfoAttValueInfoMap = new HashMap<AttributeItemInfo,AttValueInfo>();
                    Long id = Long.valueOf(String.valueOf(mainTableByIdList.get(i).get("_id")));
                    // This writes into the caller's object; the glid filter and queryMedia below
                    // read the id from it.
                    currentTableInfo.setId(id);
                    /*2 跟据表头信息,循环查询获值 */
                    for (int j = 0; j < tableInfoList.size(); j++) {
                        AttributeItemInfo tableMS = tableInfoList.get(j);
                        /*查询所有字段 属性数据源*/
                        List<Fld> fldColumList = GreenDaoMethod.getInstance().queryForEq(Fld.class,"tabname",tableMS.getNamee());
                        /*子表信息 1 是主表 else 是从表*/
                        if (tableMS.getIsmaintable() == 1){
                            /*查询数据*/
                            List<Fldvalue> fldValueColumFldVal = GreenDaoMethod.getInstance().queryForEq(Fldvalue.class,"tabname",tableMS.getNamee());
                            AttValueInfo attValueInfo = new AttValueInfo();
                            /*设置多媒体信息*/
                            queryMedia(tableMS,attValueInfo,currentTableInfo);
                            attValueInfo.setFldColumList(fldColumList);
                            // Both branches mark their table data with the add state (1).
                            attValueInfo.setState(AttFldConstant.Att_State_Add);
                            attValueInfo.setFldValueColumFldVal(fldValueColumFldVal);
                            // Main-table values come from the fetched main row, mapped through its
                            // field definitions and value lists.
                            attValueInfo.setMap(iAttributeView.getColumKeyValue(mainTableByIdList.get(i),fldColumList,fldValueColumFldVal));
                            attributeItemInfoAttValueInfoMap.put(tableMS,attValueInfo);
                        }else {
                            List<Fldvalue> fldValueColumFldVal = GreenDaoMethod.getInstance().queryForEq(Fldvalue.class,"tabname",tableMS.getNamee());
                            AttValueInfo attValueInfo = new AttValueInfo();
                            /*设置多媒体信息*/
                            queryMedia(tableMS,attValueInfo,currentTableInfo);
                            attValueInfo.setFldColumList(fldColumList);
                            attValueInfo.setState(AttFldConstant.Att_State_Add);
                            attValueInfo.setFldValueColumFldVal(fldValueColumFldVal);
                            /*查询从表数据,根据主表_id*/
                            Map<String,Object> selectMapWhere = new HashMap<String,Object>();
                            // Child rows are linked to the main record through glid equal to the
                            // main record id.
                            selectMapWhere.put("glid",currentTableInfo.getId());
                            List<?> ztList = GreenDaoMethod.getInstance().queryForFieldValues(tableMS.getNamee(),selectMapWhere);
                            /*对应的列表条目*/
                            List<Map> listItems = new ArrayList<Map>();
                            /*如果子表能新增条目*/
                            if (tableMS.getIsadd() == CxFldDef.CHECK_YES){
                                // When child rows exist, each becomes a list item and the single
                                // value map is left unset.
                                if (ztList.size() > 0) {
                                    for (int index = 0; index < ztList.size(); index++) {
                                        listItems.add(iAttributeView.getColumKeyValue(ztList.get(index), fldColumList, fldValueColumFldVal));
                                    }
                                }else {
                                    /*设置条目数据据,无子表数据：按默认规则取上条数据*/
                                    Map map = iAttributeView.getKeyValue(GreenDaoMethod.getInstance().queryLastRecordValues(tableMS.getNamee()),fldColumList,fldValueColumFldVal);
                                    // With no child rows, the table's last stored record supplies
                                    // default values and the item list stays empty.
                                    attValueInfo.setMap(map);
                                }
                            }else {
                                /*不能新增条目 取唯一的一条数据*/
                                Map map = iAttributeView.getKeyValue(ztList.size() == 1 ? ztList.get(0) : GreenDaoMethod.getInstance().queryLastRecordValues(tableMS.getNamee()),fldColumList,fldValueColumFldVal);
                                // For a table that cannot add rows, a single row is used directly;
                                // zero or two or more rows fall back to the table's last stored
                                // record.
                                attValueInfo.setMap(map);
                            }
                            // The item list is always set, even when empty.
                            attValueInfo.setListItems(listItems);
                            attributeItemInfoAttValueInfoMap.put(tableMS,attValueInfo);
                        }
                    }
                    // The header fields are copied from the input on every pass of the outer loop.
                    currentTableInfo_new.setTabnameC(currentTableInfo.getTabnameC());
                    currentTableInfo_new.setTabname(currentTableInfo.getTabname());
                    currentTableInfo_new.setTabIcon(currentTableInfo.getTabIcon());
                    currentTableInfo_new.setId(currentTableInfo.getId());
                    currentTableInfo_new.setPnt(currentTableInfo.getPnt());
                    currentTableInfo_new.setAttributeItemInfoList(currentTableInfo.getAttributeItemInfoList());
                    currentTableInfo_new.setAttValueInfoMap(attributeItemInfoAttValueInfoMap);
                    currentTableInfo_new.setSurveyitem(currentTableInfo.getSurveyitem());
                }
            }else {
                // Same object as the input, so later changes through either reference affect both.
                currentTableInfo_new = currentTableInfo;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return currentTableInfo;
        }
        return currentTableInfo_new;
    }

    /**
     * 查询多媒体信息
     * @param tableMS
     * @param attValueInfo
     * @param currentTableInfo
     * @throws Exception
     */
    public void queryMedia(AttributeItemInfo tableMS,AttValueInfo attValueInfo,CurrentTableInfo currentTableInfo) throws Exception{
        // Media rows are selected by record id plus the table's major and minor, so media from
        // other tables with the same id are excluded.
        Map<String,Object> manyMap = new HashMap<String,Object>();
        manyMap.put("glid",currentTableInfo.getId());//所属表记录id
        manyMap.put("glmajor",tableMS.getMajor());
        manyMap.put("glminor",tableMS.getMinor());
        // The result is cast to a Media list without a check, and the list is stored on the value
        // info as is.
        List<Media> mediaList = (List<Media>) GreenDaoMethod.getInstance().queryForFieldValues(Media.class,manyMap);
        attValueInfo.setMediaList(mediaList);
    }
}
