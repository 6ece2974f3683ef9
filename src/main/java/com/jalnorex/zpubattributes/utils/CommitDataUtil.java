/*
 * Collects the values a user entered in a form's edit-text and spinner fields and submits them to
 * a network data source or to the local database, depending on the query source reported by
 * PictureUtil. The four setters must be called before commitData, because both paths copy those
 * lists into the WidgetValueUtil singleton, which then builds the value maps and SQL fragments.
 * The network path uploads new images, then creates or updates the record through
 * DataSourceEngine, and its callbacks finish in doInternetAsyncTask; other states post an EventBus
 * message or hand the values back to the caller. The local path uses the SharedPreferences keys
 * "Is_New" and "mainId" with GreenDaoMethod to insert or update either the main table (creating a
 * Pnt row first) or a child table linked by glid. It then records images in Media and refreshes
 * PntManager and the view stack.
 */
package com.jalnorex.zpubattributes.utils;

import android.app.Activity;
import android.widget.Toast;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.pub.CxFldDef;
import com.jalnorex.zcommon.struct.Lin;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubattributes.constant.AttFldConstant;
import com.jalnorex.zpubattributes.fragment.AttributeChildListFragment;
import com.jalnorex.zpubattributes.fragment.AttributeFragment;
import com.jalnorex.zpubattributes.inter.IAttAddFinished;
import com.jalnorex.zpubattributes.inter.IAttBackToApp;
import com.jalnorex.zpubattributes.manager.PntManager;
import com.jalnorex.zpubattributes.model.AttValueInfo;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubattributes.model.FldString;
import com.jalnorex.zpubattributes.model.ImageInfo;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.business.Media;
import com.jalnorex.zpubdb.bean.gis.Pnt;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSoucreEngineConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubdb.method.MediaMethod;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;
import com.jalnorex.zpubuicontrols.progressbar.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class CommitDataUtil {

    /**
     * Used for toasts, the loading dialog and SharedPreferences access; its Application, cast to
     * ApplicationBase, feeds DataSourceEngine.
     */
    private Activity m_Activity;
    /**
     * After a successful commit, fragments are removed from this stack or shown on it.
     */
    private IViewStack m_IViewStack;
    /**
     * Only assigned inside commitInternet, where a new engine is built on every network commit.
     */
    private DataSoucreEngineConstant m_DataSoucreEngine;
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSource;
    /**
     * Supplies the query source that picks the commit path, the newly added images and the full
     * image list.
     */
    private PictureUtil m_PictureUtil;
    /**
     * Parallel to m_listEditTextVal: entry i of the field list pairs with entry i of the value
     * list, and getCurrentTableInfoData indexes both with the same counter.
     */
    private ArrayList<Fld> m_listEditTextFld;
    private ArrayList<Fld> m_listSpinnerFld;
    private List<String> m_listEditTextVal;
    private List<String> m_listSpinnerVal;


    /**
     * The field and value lists are not set here, so the setters must run before commitData or
     * WidgetValueUtil receives null lists.
     */
    public CommitDataUtil(final Activity activity, final IViewStack iViewStack,
                          final PictureUtil pictureUtil) {
        super();
        this.m_Activity = activity;
        this.m_IViewStack = iViewStack;
        this.m_PictureUtil = pictureUtil;
    }

    //编辑框 字段
    public void setListEditTextFld(final ArrayList<Fld> listEditTextFld) {
        this.m_listEditTextFld = listEditTextFld;
    }

    //下拉框 字段
    public void setListSpinnerFld(final ArrayList<Fld> listSpinnerFld) {
        this.m_listSpinnerFld = listSpinnerFld;
    }

    //编辑框 值
    public void setListEditTextVal(final List<String> listEditTextVal) {
        this.m_listEditTextVal = listEditTextVal;
    }

    //下拉框 值
    public void setListSpinnerVal(final List<String> listSpinnerVal) {
        this.m_listSpinnerVal = listSpinnerVal;
    }

    /**
     * 提交 当前修改字段和数据
     */
    public void commitData(final CurrentTableInfo currentTableInfo, final DocUpDown docupDown) {
        // Only the exact string "Query_From_Internet" selects the network path; any other value
        // commits locally, and a null query source throws NullPointerException.
        if (m_PictureUtil.getQueryFrom().equals("Query_From_Internet")) {
            commitInternet(currentTableInfo, docupDown);
        } else {
            commitLocal(currentTableInfo);
        }
    }

    /**
     * 网络 数据源提交
     */
    public void commitInternet(final CurrentTableInfo currentTableInfo, final DocUpDown docupDown) {
        try {
            // Closed again by doInternetAsyncTask, by commitBackToApp or by the catch block below;
            // the state-4 branch does not close it here.
            LoadingDialogUtil.showLoadingDialog(m_Activity, true, false, "正在提交");
            //提交图片
            createMedia(docupDown, currentTableInfo);

            // The singleton keeps these lists after this call, so doInternetAsyncTask can
            // recompute the new values from them later.
            WidgetValueUtil.getInstance().setEditTextFldList(m_listEditTextFld);
            WidgetValueUtil.getInstance().setEditTextValList(m_listEditTextVal);
            WidgetValueUtil.getInstance().setSpinnerFldList(m_listSpinnerFld);
            WidgetValueUtil.getInstance().setSpinnerValList(m_listSpinnerVal);

            m_DataSoucreEngine = new DataSourceEngine((ApplicationBase) m_Activity.getApplication(), true);
            m_dbOrNetDataSource = m_DataSoucreEngine.getDbOrNetDataSourcePubConstant();
            // The old values come from the AttValueInfo registered under the current survey item;
            // if none is registered, getMap throws NullPointerException, which the catch below
            // turns into a failure toast.
            AttValueInfo attr_oldDataMap = currentTableInfo.getAttValueInfoMap().get(currentTableInfo.getSurveyitem());
            //当前页面修改前数据
            Map<String, String> attr_oldDataMap_map = attr_oldDataMap.getMap();
            //当前页面修改后数据
            Map attr_newDataMap = WidgetValueUtil.getInstance().getMapValues(attr_oldDataMap_map, currentTableInfo.getFldValueList());
            //新增状态
            if (currentTableInfo.getState() == 1) {
                // A positive id is sent with the record through AddWithId. For example, id 57 adds
                // "id"=57 to the map. An id of 0 or less uses Add and leaves the id to the server.
                if (currentTableInfo.getId() > 0) {
                    attr_newDataMap.put("id", currentTableInfo.getId());
                    m_dbOrNetDataSource.create(CxServiceNoDef.AddWithId, currentTableInfo.getSurveyitem().getMajor(), currentTableInfo.getSurveyitem().getMinor(), attr_newDataMap, new CxCallBack() {
                        // All three requests ignore doCallBack and handle the server reply only in
                        // doAsyncTask.
                        @Override
                        public void doCallBack(String tag, Object[] oResult) {

                        }

                        @Override
                        public void doAsyncTask(String tag, Object result, String info) {
                            doInternetAsyncTask(tag, result, info, currentTableInfo, "添加成功！");
                        }
                    });
                } else {

                    m_dbOrNetDataSource.create(CxServiceNoDef.Add, currentTableInfo.getSurveyitem().getMajor(), currentTableInfo.getSurveyitem().getMinor(), attr_newDataMap, new CxCallBack() {
                        @Override
                        public void doCallBack(String tag, Object[] oResult) {

                        }

                        @Override
                        public void doAsyncTask(String tag, Object result, String info) {
                            doInternetAsyncTask(tag, result, info, currentTableInfo, "添加成功！");
                        }
                    });
                }

            } else if (currentTableInfo.getState() == 3) {   //修改状态
                // The update is keyed by the record id, converted to a string.
                m_dbOrNetDataSource.update(CxServiceNoDef.UpdateAtt, currentTableInfo.getSurveyitem().getMajor(), currentTableInfo.getSurveyitem().getMinor(), String.valueOf(currentTableInfo.getId()), attr_newDataMap, new CxCallBack() {
                    @Override
                    public void doCallBack(String tag, Object[] oResult) {

                    }

                    @Override
                    public void doAsyncTask(String tag, Object result, String info) {
                        doInternetAsyncTask(tag, result, info, currentTableInfo, "提交成功！");
                    }
                });
            } else if (currentTableInfo.getState() == 4) {  //删除状态
                //提交删除状态属性页面数据
                MessageEvent messageEvent = new MessageEvent(2003);
                // No server request is made in this state; a subscriber to event 2003 receives
                // both the old and the new value maps.
                messageEvent.put("AttOldDataMap", attr_oldDataMap_map);
                messageEvent.put("AttNewDataMap", attr_newDataMap);
                EventBus.getDefault().post(messageEvent);
            } else if (currentTableInfo.getState() == 5) {
                // No server request is made in this state either: the id is added and the values
                // go straight back to the caller.
                attr_newDataMap.put("id", currentTableInfo.getId());
                commitBackToApp(currentTableInfo, attr_newDataMap);
            }
        } catch (final Exception e) {
            // Any exception thrown while uploading, building the engine or building the maps
            // closes the dialog and shows its message.
            LoadingDialogUtil.closeLoadingDialog();
            Toast.makeText(m_Activity, "提交失败，原因" + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog and pops the top fragment before checking the callback, so the fragment is
     * removed even when no IAttBackToApp is set.
     */
    public void commitBackToApp(final CurrentTableInfo currentTableInfo, final Map attr_mapNewData) {

        try {
            LoadingDialogUtil.closeLoadingDialog();
            m_IViewStack.removeFrgament();
            final IAttBackToApp iAttBackToApp =  currentTableInfo.getiAttBackToApp();
            if(null == iAttBackToApp){
                return;
            }
            final Pnt pnt = currentTableInfo.getPnt();
            final Lin lin = currentTableInfo.getLin();
            iAttBackToApp.onFinish(pnt, lin, attr_mapNewData);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The result's string form is parsed as a JSON array, and only its first element is read as a
     * map. For example, [{"ret":0,"id":"15"}] counts as success with new id 15; any other "ret",
     * or no "ret" at all, goes to the failure branch.
     */
    protected void doInternetAsyncTask(final String tag, final Object result, final String info, final CurrentTableInfo currentTableInfo, final String message) {
        LoadingDialogUtil.closeLoadingDialog();
        final Map map = FastJsonUtil.ObjectToMap(FastJsonUtil.toArray(result.toString())[0]);
        // A "ret" value that is not an integer throws NumberFormatException here.
        if (map.get("ret") != null && Integer.parseInt(String.valueOf(map.get("ret"))) == 0) {
            Toast.makeText(m_Activity, message, Toast.LENGTH_SHORT).show();
            m_IViewStack.removeFrgament();
            IAttAddFinished iAddFinished =  currentTableInfo.getIAddFinished();
            // The returned id is written back only when an add-finished listener is set; otherwise
            // the fragment is simply removed.
            if(null != iAddFinished){   //回写返回的id
                final Pnt pnt = currentTableInfo.getPnt();
                final Lin lin = currentTableInfo.getLin();
                // The id is parsed with Integer.parseInt, so it must fit in an int; it is then
                // widened to long, and for a Lin it is cast back to int.
                final long newId = Integer.parseInt(String.valueOf(map.get("id").toString()));
                // A Pnt takes precedence over a Lin. If both are null, nothing is updated, but the
                // listener is still called with nulls.
                if(null != pnt){
                    pnt.setId(newId);
                }else if(null != lin){
                    lin.setId((int)newId);
                }
                try {
                    // The new values are rebuilt from the widget lists that commitInternet stored
                    // in WidgetValueUtil.
                    final AttValueInfo attr_oldDataMap = currentTableInfo.getAttValueInfoMap().get(currentTableInfo.getSurveyitem());
                    final Map<String, String> attr_oldDataMap_map = attr_oldDataMap.getMap();
                    //当前页面修改后数据
                    final Map<String, String> attr_mapNewData = WidgetValueUtil.getInstance().getMapValues(attr_oldDataMap_map, currentTableInfo.getFldValueList());
                    iAddFinished.onAddFinish(pnt, lin, attr_mapNewData);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            // The server's "msg" is appended only when it is present.
            String failParams = "";
            if (map.get("msg") != null) {
                failParams = "原因：" + map.get("msg");
            }
            Toast.makeText(m_Activity, "提交失败" + failParams, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * inter 状态下上传新增图片
     */
    public void createMedia(final DocUpDown docupDown, final CurrentTableInfo currentTableInfo) {
        // Without a DocUpDown, uploading is silently skipped and the record commit still proceeds.
        if (docupDown == null) {
            return;
        }
        try {
            // Only images added in this session are uploaded, not the full image list.
            List<ImageInfo> listimagePath = m_PictureUtil.getAddImagePathList();  //得到新增图片
            if (ValueUtil.isListEmpty(listimagePath)) {
                return;
            }
            List<String> listimgPath = new ArrayList<>();
            for (ImageInfo imageInfo : listimagePath) {
                listimgPath.add(imageInfo.getImagePath());
            }
            if (!ValueUtil.isListEmpty(listimgPath)) {
                // The record id is cast to int for the upload call.
                MediaMethod.uploadFile(docupDown, currentTableInfo.getSurveyitem().getMajor(), currentTableInfo.getSurveyitem().getMinor(),
                        (int) currentTableInfo.getId(), listimgPath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地 数据源提交
     */
    public void commitLocal(final CurrentTableInfo currentTableInfo) {
        try {
            //获取所有的控件属性赋值给全局变量
            WidgetValueUtil.getInstance().setEditTextFldList(m_listEditTextFld);
            WidgetValueUtil.getInstance().setEditTextValList(m_listEditTextVal);
            WidgetValueUtil.getInstance().setSpinnerFldList(m_listSpinnerFld);
            WidgetValueUtil.getInstance().setSpinnerValList(m_listSpinnerVal);

            final AttributeItemInfo tabType = currentTableInfo.getSurveyitem();
            // Defaults to 1 when the preference is absent. A successful commit stores 2, and while
            // the value stays 2, later commits take glid from currentTableInfo.
            final int Is_New = (int) SPUtil.get(m_Activity, "Is_New", 1);

            long glid = 0;

            // glid is the main-record id. For a new main table it is a freshly inserted Pnt id.
            // For a new child table it is the "mainId" saved by an earlier main-table insert.
            // Otherwise it is the current record id.
            if (Is_New == 1) {
                if (tabType.getIsmaintable() == CxFldDef.CHECK_YES) {
                    glid = insertPnt(currentTableInfo);
                    // insertPnt returns 0 on failure, after it has already shown its own toast, so
                    // the commit stops here with nothing else written.
                    if (glid == 0) {
                        return;
                    }
                } else {
                    // The value goes through String.valueOf before Long.valueOf, so a stored
                    // Integer or Long works; the default 0 means no main record has been saved
                    // yet.
                    glid = Long.valueOf(String.valueOf(SPUtil.get(m_Activity, "mainId", 0)));
                }
            } else {
                glid = currentTableInfo.getId();
            }


            if (tabType.getIsmaintable() == CxFldDef.CHECK_YES) {
                // An empty result means this main record has no row yet, so it is inserted;
                // otherwise the existing row is updated.
                List<?> queryForFieldValues = GreenDaoMethod.getInstance().queryForFieldValues(tabType.getNamee(), "_id=" + glid);
                if (queryForFieldValues.size() == 0) {
                    // The row's _id is glid; the three zero arguments fill the slots that
                    // child-table inserts fill with glmajor, glminor and glid.
                    FldString insertValue = WidgetValueUtil.getInstance().getInsertValue(glid, 0, 0, 0L);
                    String sql = insertValue.getSql();
                    long insertData = GreenDaoMethod.getInstance().insertData(tabType.getNamee(), sql);
                    //新增点直接添加到pntManager中
                    Pnt pnt = new Pnt();
                    // The coordinates are stored as strings, defaulting to "0", and are parsed as
                    // doubles.
                    double longitude = Double.valueOf(String.valueOf(SPUtil.get(m_Activity, "longitude", String.valueOf(0))));
                    double latitude = Double.valueOf(String.valueOf(SPUtil.get(m_Activity, "latitude", String.valueOf(0))));
                    pnt.setX(longitude);
                    pnt.setY(latitude);
                    // Records coming from the point-import screen skip the map refresh.
                    if(!"From_Point_Import_Fragment".equals(AttFldConstant.from)){
                        // The point is removed before it is added so that it is not listed twice
                        // at the same coordinates.
                        PntManager.getInstance().remove(pnt.getX(),pnt.getY());
                        PntManager.getInstance().add(pnt.getX(),pnt.getY(),"Type_add");
                        EventBus.getDefault().post(pnt);
                    }
                    // Saving the new row id lets later child-table commits with Is_New 1 link to
                    // this row.
                    SPUtil.put(m_Activity, "mainId", insertData);
                    tabType.setId(insertData);
                    // A new row gets every image, while an existing row below gets only the newly
                    // added ones.
                    insertIntoMedia(tabType, m_PictureUtil.getImgPathList(), insertData);

                    // Event 2001 carries the major, minor and the FldString used for the insert.
                    MessageEvent messageEvent = new MessageEvent(2001);
                    messageEvent.put("major", tabType.getMajor());
                    messageEvent.put("minor", tabType.getMinor());
                    messageEvent.put("Flds", insertValue);
                    EventBus.getDefault().post(messageEvent);


                } else {
                    // getMatchParams joins the column assignments with commas to form the update's
                    // SET part.
                    String sql = WidgetValueUtil.getInstance().getMatchParams(",");
                    GreenDaoMethod.getInstance().updateData(tabType.getNamee(), sql, "_id=" + glid);
                    tabType.setId(glid);
                    insertIntoMedia(tabType, m_PictureUtil.getAddImagePathList(), glid);

                }
            } else {

                // The parent row must already exist in the current table with _id equal to glid;
                // otherwise the user is asked to fill in the basic information first, and Is_New
                // is left unchanged.
                List<?> queryForFields = GreenDaoMethod.getInstance().queryForFieldValues(currentTableInfo.getTabname(), "_id=" + glid);
                if (queryForFields.size() == 0) {
                    Toast.makeText(m_Activity, "请先填写基础信息!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String sql = "";
                // Child rows already linked to glid; this is used only by the single-row branch
                // further down.
                List<?> queryForFieldValues = GreenDaoMethod.getInstance().queryForFieldValues(tabType.getNamee(), "glid=" + glid);
                // Child tables with isadd 1 can hold several rows. They are inserted or updated
                // individually, and the flow ends on the child list screen.
                if (tabType.getIsadd() == 1) {
                    if ("From_Add_Fragment".equals(AttFldConstant.from)) {//新增的数据
                        long sequence = GreenDaoMethod.getInstance().getSequence(tabType.getNamee());
                        sql = WidgetValueUtil.getInstance().getInsertValue(sequence, tabType.getGlmajor(), tabType.getGlminor(), glid).getSql();
                        GreenDaoMethod.getInstance().insertData(tabType.getNamee(), sql);
                        tabType.setId(sequence);
                    } else {
                        // With no child map, a new row gets its _id from the table sequence. With
                        // a child map, the row named by its "_id" key, or by "id" when "_id" is
                        // absent, is updated.
                        if (currentTableInfo.getMapChildInfo() == null) {//新增，_id是自己生成的,插入数据
                            long sequence = GreenDaoMethod.getInstance().getSequence(tabType.getNamee());
                            sql = WidgetValueUtil.getInstance().getInsertValue(sequence, tabType.getGlmajor(), tabType.getGlminor(), glid).getSql();
                            GreenDaoMethod.getInstance().insertData(tabType.getNamee(), sql);
                            tabType.setId(sequence);
                        } else {     //通过子属性传过来的数据，更新数据
                            String key = "_id";
                            if (!currentTableInfo.getMapChildInfo().containsKey(key)) {
                                key = "id";
                            }
                            List<?> queryForFieldValue = GreenDaoMethod.getInstance().queryForFieldValues(tabType.getNamee(), "_id=" + currentTableInfo.getMapChildInfo().get(key));
                            // If that row does not exist, nothing is written, but the flow still
                            // reports success.
                            if (queryForFieldValue.size() != 0) {
                                sql = WidgetValueUtil.getInstance().getMatchParams(",");
                                GreenDaoMethod.getInstance().updateData(tabType.getNamee(), sql, "_id=" + currentTableInfo.getMapChildInfo().get(key));
                            }
                        }
                    }
                    //更新对象
                    List<?> queryForEq = GreenDaoMethod.getInstance().queryForEq(tabType.getNamee(), "glid", glid);
                    AttValueInfo attValueInfo = currentTableInfo.getAttValueInfoMap().get(tabType);
                    // When no AttValueInfo is cached for this table, a new one is built with the
                    // table's Fld and Fldvalue definitions.
                    if (attValueInfo == null) {
                        attValueInfo = new AttValueInfo();
                        List<Fld> fldColumList = GreenDaoMethod.getInstance().queryForEq(Fld.class, "tabname", tabType.getNamee());
                        List<Fldvalue> fldValueColumFldVal = GreenDaoMethod.getInstance().queryForEq(Fldvalue.class, "tabname", tabType.getNamee());
                        attValueInfo.setFldColumList(fldColumList);
                        attValueInfo.setFldValueColumFldVal(fldValueColumFldVal);
                    }

                    List<Map> list = new ArrayList<>();
                    for (int i = 0; i < queryForEq.size(); i++) {
                        Object object = queryForEq.get(i);
                        Map map = FastJsonUtil.ObjectToMap(object);
                        list.add(map);
                    }
                    attValueInfo.setListItems(list);
                    attValueInfo.setState(2);
                    currentTableInfo.getAttValueInfoMap().put(tabType, attValueInfo);

                    // Images are linked to glid, the parent id, not to the child row's own id.
                    insertIntoMedia(tabType, m_PictureUtil.getAddImagePathList(), glid);

                    SPUtil.put(m_Activity, "Is_New", 2);
                    Toast.makeText(m_Activity, "提交成功", Toast.LENGTH_SHORT).show();
                    AttFldConstant.from = "";
                    currentTableInfo.setId(glid);

                    // The method returns here, so the shared tail below (the Pnt refresh and
                    // BaseFragment update) does not run for isadd tables.
                    AttributeChildListFragment.getInstance().setIViewStack(m_IViewStack);
                    m_IViewStack.removeFrgament(AttributeFragment.getInstance());
                    m_IViewStack.showFragment(AttributeChildListFragment.getInstance(), currentTableInfo);
                    return;
                }
                // For single-row child tables, the row linked to glid is updated if it exists;
                // otherwise one is inserted with a new sequence id and every image.
                if (queryForFieldValues.size() != 0) {    //存在更新数据
                    sql = WidgetValueUtil.getInstance().getMatchParams(",");
                    GreenDaoMethod.getInstance().updateData(tabType.getNamee(), sql, "glid=" + glid);
                    insertIntoMedia(tabType, m_PictureUtil.getAddImagePathList(), glid);
                } else {// 新增数据，假如新增状态插入数据
                    long sequence = GreenDaoMethod.getInstance().getSequence(tabType.getNamee());
                    sql = WidgetValueUtil.getInstance().getInsertValue(sequence, tabType.getGlmajor(), tabType.getGlminor(), glid).getSql();
                    GreenDaoMethod.getInstance().insertData(tabType.getNamee(), sql);
                    insertIntoMedia(tabType, m_PictureUtil.getImgPathList(), glid);
                }
            }

            // Shared success tail for the main-table and single-row child-table paths; the next
            // commit reads Is_New as 2.
            SPUtil.put(m_Activity, "Is_New", 2);
            Toast.makeText(m_Activity, "提交成功", Toast.LENGTH_SHORT).show();
            AttFldConstant.from = "";
            currentTableInfo.setId(glid);
            //当前点添加到pntManager中 并触发事件更新该点
            final Pnt pnt = currentTableInfo.getPnt();
            if (pnt != null) {
                PntManager.getInstance().remove(pnt.getX(), pnt.getY()); // 先移除已有的
                PntManager.getInstance().add(pnt.getX(), pnt.getY(), "Type_add");
                EventBus.getDefault().post(pnt);

            }

            // BaseFragment receives the updated table info before the fragment is removed.
            BaseFragment.getInstance().setObject(currentTableInfo);
            m_IViewStack.removeFrgament();
        } catch (Exception e) {
            // Statements executed before the exception remain in the database; only a toast
            // reports the failure.
            Toast.makeText(m_Activity, "提交失败，原因" + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 插入Pnt表，返回新记录的id
     */
    private long insertPnt(CurrentTableInfo currentTableInfo) {
        // Builds the INSERT text by hand: column list "(_id,c1,...,cn)" followed by " values(
        // seq,v1,...,vn)". Numeric columns named minor, x and y get the survey item's minor and
        // the point's coordinates; other numeric columns get 0 and text columns get ''. For
        // example, columns minor, x, name with sequence 8, minor 3 and x 120.5 give
        // "(_id,minor,x,name) values( 8,3,120.5,'')".
        try {
            // The sequence is read using the class name "Pnt", while the column definitions are
            // queried under the table name "pnt".
            final long sequence = GreenDaoMethod.getInstance().getSequence(Pnt.class.getSimpleName());
            final List<Fld> fldname_pntLst = GreenDaoMethod.getInstance().queryForEq(Fld.class, "tabname", "pnt");
            String Sql = "(_id,";
            String valuesql = " values( " + sequence + ",";
            for (int i = 0; i < fldname_pntLst.size(); i++) {
                if (i < fldname_pntLst.size() - 1) {
                    Sql = Sql + fldname_pntLst.get(i).getColname() + ",";
                    if (fldname_pntLst.get(i).getIsNum() == 1) {
                        if ("minor".equals(fldname_pntLst.get(i).getColname())) {
                            valuesql = valuesql + currentTableInfo.getSurveyitem().getMinor() + ",";
                        } else if ("x".equals(fldname_pntLst.get(i).getColname())) {
                            // A null Pnt in currentTableInfo throws NullPointerException here,
                            // which ends in the 0 return below.
                            valuesql = valuesql + currentTableInfo.getPnt().getX() + ",";
                        } else if ("y".equals(fldname_pntLst.get(i).getColname())) {
                            valuesql = valuesql + currentTableInfo.getPnt().getY() + ",";
                        } else {
                            valuesql = valuesql + "0,";
                        }
                    } else {
                        valuesql = valuesql + "'',";
                    }
                } else {
                    // The last column always gets 0 or '', even when it is minor, x or y.
                    Sql = Sql + fldname_pntLst.get(i).getColname() + ")";
                    if (fldname_pntLst.get(i).getIsNum() == 1) {
                        valuesql = valuesql + "0)";
                    } else {
                        valuesql = valuesql + "'')";
                    }
                }
            }
            valuesql = Sql + valuesql;
            return GreenDaoMethod.getInstance().insertData(Pnt.class.getSimpleName(), valuesql);
        } catch (Exception e) {
            Toast.makeText(m_Activity, "插入pnt失败!", Toast.LENGTH_SHORT).show();
            // A return of 0 tells commitLocal to abort.
            return 0;
        }
    }

    //入Media表
    private void insertIntoMedia(AttributeItemInfo tabType, List<ImageInfo> listAddImageView, long l) {
        try {
            for (int i = 0; i < listAddImageView.size(); i++) {
                //避免继续入表
                List<?> queryForEq = GreenDaoMethod.getInstance().queryForEq(Media.class, "filepath", listAddImageView.get(i).getImagePath());
                if (queryForEq.size() == 0) {
                    Media media = new Media();
                    media.setGlid(l);
                    media.setGlmajor(tabType.getMajor());
                    media.setGlminor(tabType.getMinor());
                    media.setTitle(listAddImageView.get(i).getFld().getColName());
                    media.setFilepath(listAddImageView.get(i).getImagePath());
                    GreenDaoMethod.getInstance().queryDao("Media").insert(media);
                }
            }
        } catch (Exception e) {
            // The first failure stops the loop; rows inserted before it stay, and a null list ends
            // up here as well.
            e.printStackTrace();
        }
    }

    /**
     * 保存 当前fragment页面属性 （包括 字段属性 和 字段数值）
     */
    private CurrentTableInfo getCurrentTableInfoData(CurrentTableInfo currentTableInfo) {
        CurrentTableInfo currentTableInfoData = new CurrentTableInfo();
        Map<String , String > attr_map = new HashMap<>();
        //提交时  赋值
        for (int i = 0; i < m_listEditTextFld.size(); i++) {
            attr_map.put(m_listEditTextFld.get(i).getColName(), m_listEditTextVal.get(i));  //赋 编辑框 字段名和值
        }
        for (int i = 0; i < m_listSpinnerFld.size(); i++) {
            attr_map.put(m_listSpinnerFld.get(i).getColName(), m_listSpinnerVal.get(i));  //赋 下拉框 字段名和值
        }
        AttValueInfo mAttValueInfo = currentTableInfo.getAttValueInfoMap().get(currentTableInfo.getSurveyitem());
        // This changes the AttValueInfo instance that the passed-in currentTableInfo still holds,
        // not a copy.
        mAttValueInfo.setMap(attr_map);     //修改过后的最新值
        currentTableInfoData.setId(currentTableInfo.getId());
        currentTableInfoData.setTabname(currentTableInfo.getTabname());
        currentTableInfoData.setTabnameC(currentTableInfo.getTabnameC());
        currentTableInfoData.setFldList(currentTableInfo.getFldList());
        // The returned object carries only the current survey item's entry, not the other tables
        // cached in the original map.
        Map<AttributeItemInfo, AttValueInfo> attValueInfoMap = new HashMap<>();
        attValueInfoMap.put(currentTableInfo.getSurveyitem(), mAttValueInfo);
        currentTableInfoData.setAttValueInfoMap(attValueInfoMap);
        currentTableInfoData.setSurveyitem(currentTableInfo.getSurveyitem());
        currentTableInfoData.setFldValueList(currentTableInfo.getFldValueList());
        currentTableInfoData.setTabIcon(currentTableInfo.getTabIcon());
        return currentTableInfoData;
    }
}
