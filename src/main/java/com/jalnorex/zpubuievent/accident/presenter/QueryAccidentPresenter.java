/*
 * Backs the event edit screen: it compresses a captured photo off the main thread, loads an
 * event's media into separate photo and video lists, uploads new files, and saves edited event
 * fields. updatePatEvent stores the edited event in m_patEvent, and updateAccidentSucess later
 * broadcasts that same object, so a success broadcast made before any update carries null. After a
 * media upload, dealCreateMedia or dealCreateMedia2 marks the event's ismedia flag through
 * updatePatEvent2. compressFiles reports back only through handler messages, 768 on success and
 * 769 with the exception.
 */
package com.jalnorex.zpubuievent.accident.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zcommon.pub.ApplicationBase;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.BitmapUtil;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.bean.base.BaseModel;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.MediaMethod;
import com.jalnorex.zpubuievent.R;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.def.PatEventDef;
import com.jalnorex.zpubuievent.accident.util.AccidentUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubuievent.accident.def.EventServiceNo;
import com.jalnorex.zcommon.pub.CxPubDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

public class QueryAccidentPresenter extends CommonPresenterBase<QueryAccidentConstant.IViewDelegate>
        implements QueryAccidentConstant.ServiceDelegate {

    /* daos
     */
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;
    /**
     * Used as the name of the compression thread.
     */
    private String className = getClassName(QueryAccidentPresenter.class);
    /**
     * The event last edited by updatePatEvent, shared with getUpdatePatEvent and the success
     * broadcast; it is null until an update is made.
     */
    private PatEvent m_patEvent;

    /* 实例构造
     */
    public QueryAccidentPresenter(Activity weakRefActivity, QueryAccidentConstant.IViewDelegate view) {
        super(weakRefActivity, view);
    }

    @Override
    public void initData() {
        try {
            // Unlike the list presenter, this builds a new DataSourceEngine; a failure is only
            // printed and leaves the data source null, so later requests throw inside their own
            // try blocks and are caught there.
            m_dbOrNetDataSourcePubConstant = new DataSourceEngine(
                    (ApplicationBase) (m_weakRefActivity.get().getApplication())).getDbOrNetDataSourcePubConstant();
        } catch(Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void compressFiles(final String path, final String yyyy_MM, final String dbVal) {
        final Handler hdl = getHandler("compressFiles", m_View);
        final String orgMainFilePath = path;
        // run is overridden, so the HandlerThread looper is never started; the thread runs this
        // body once and ends.
        Thread svc = new HandlerThread(className) {
            /*
             * 线程激活
             */
            @Override
            public void run() {
                try {
                    List<File> mainFileList = new ArrayList<>();
                    mainFileList.add(new File(orgMainFilePath));
                    /*
                    拷贝媒体文件并压缩，准备上传媒体文件
                     */
                    //拍照
                    List<File> filesTemp = new ArrayList<>();
                    List<String> filePath = new ArrayList<>();
                    String mainFilePath = new String();
                    List<Map<String, String>> list = new ArrayList<>();
                    Bitmap image = null;
                    File file = null;
                    //根据路径得到 Bitmap 并重新编码以减少占用的空间
                    image = BitmapUtil.decodeSampledBitmapFromFile(mainFileList.get(0).getAbsolutePath());
                    image = BitmapUtil.compressBitmap(image, 100);
                    /*
                     * 将图片数据及图片文件名写入手机存储文件
                     */
                    file = AccidentUtil.getInstance().copyDataToFile(
                            m_weakRefActivity.get(),
                            image,
                            yyyy_MM,
                            dbVal + "0");
                    filesTemp.add(file);
                    mainFilePath = file.getAbsolutePath();
                    filePath.add(mainFilePath);
                    Map map = new HashMap<>();
                    map.put("photoPath", mainFilePath);
                    list.add(map);
                    HashMap<String, Object> mediaResult = new HashMap<>();
                    mediaResult.put("File", filesTemp);
                    mediaResult.put("FilePath", mainFilePath);
                    mediaResult.put("FilePathList", filePath);
                    mediaResult.put("FilePathMap", list);
                    // The result map carries the file list, the single path, the path list and a
                    // list of maps keyed photoPath, all describing the one copied file.
                    hdl.sendMessage(hdl.obtainMessage(768, mediaResult));
                } catch(Exception exp) {
                    exp.printStackTrace();
                    // Any failure sends the exception itself as the payload of message 769.
                    hdl.sendMessage(hdl.obtainMessage(769, exp));
                }
            }
        };
        svc.start();
    }

    @Override
    public void queryMedia(PatEvent patEvent, DocUpDown docUpDown, CxCallBack cb) {
        try {
            /*
             * 查询事件媒体
             */
            docUpDown.queryMedia(Integer.parseInt(PatEventDef.MAJOR_PAT61),
                    Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                    patEvent.getId().intValue(),
                    null,
                    null);
        } catch(Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void dealQueryMedia(Object json, List adapter2Data, List videoAdapterData, GridView gvPhoto, GridView gvVideo) {
        try {
            // Each list is refilled from scratch; when its grid already has an adapter, a null
            // entry is put first, so media items start at index 1.
            adapter2Data.clear();
            if(gvPhoto.getAdapter() != null) adapter2Data.add(null);
            videoAdapterData.clear();
            if(gvVideo.getAdapter() != null) videoAdapterData.add(null);
            //没有媒体，跳过
            if(json.equals(";;;;")) {
                m_View.notifyDataSetChangedGridView();
                m_View.notifyDataSetChangedVideoGridView();
                return;
            }
            // The configured ImgTypes and VideoTypes values let AccidentUtil sort each media entry
            // into the photo list or the video list.
            ApplicationBase applicationBase = (ApplicationBase) m_weakRefActivity.get().getApplication();
            String imageFormats = applicationBase.getSysCfg().getValue("ImgTypes");
            String videoFormats = applicationBase.getSysCfg().getValue("VideoTypes");
            AccidentUtil.getInstance().dealQueryMedia(json, adapter2Data, videoAdapterData, imageFormats, videoFormats);
            m_View.notifyDataSetChangedGridView();
            m_View.notifyDataSetChangedVideoGridView();
        } catch(Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public boolean createMedia(PatEvent patEvent, DocUpDown docUpDown, List<String> upFilePaths) {
        try {
            // Returns true only when at least one path passed the filter and the upload call did
            // not throw; paths without "storage" in them are skipped, so a list where every path
            // is skipped returns false.
            List<String> paths = new ArrayList<>();
            for (String path : upFilePaths) {
                if (!TextUtils.isEmpty(path) && path.contains("storage")) {//只处理有路径的情况
                    paths.add(path);
                }
            }
            if(!ValueUtil.isListEmpty(paths)) {
                /*
                 * 上传本地媒体文件
                 */
                MediaMethod.uploadFile(docUpDown,
                        Integer.parseInt(PatEventDef.MAJOR_PAT61),
                        Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                        patEvent.getId().intValue(),
                        "1",
                        null,
                        paths);
                return true;
            }
        } catch(Exception exp) {
            exp.printStackTrace();
        }
        return false;
    }

    @Override
    public void dealCreateMedia(Object json, DocUpDown docUpDown, PatEvent patEvent, CxCallBack cb) {
        try {
            //创建媒体生成缩略图
            if(MediaMethod.toThumbnail(docUpDown, json.toString())) {
                updatePatEvent2(patEvent, cb);
                updateAccidentSucess();
            } else showToast("附件上传失败");
        } catch(Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void deleteMedia(String key, CxCallBack cb) {
        try {
            // Media rows live in the system media table and are deleted by the given key, not by
            // an event id.
            m_dbOrNetDataSourcePubConstant.deleteByKey(CxServiceNoDef.Delete,
                    Integer.parseInt(CxPubDef.MAJOR_SYS),
                    Integer.parseInt(CxPubDef.MINOR_SYS_MEDIA),
                    key,
                    cb);
        } catch(Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void deletePatEvent(PatEvent patEvent, CxCallBack cb) {
        try {
            m_dbOrNetDataSourcePubConstant.deleteByKey(CxServiceNoDef.Delete,
                    Integer.parseInt(PatEventDef.MAJOR_PAT61),
                    Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                    patEvent.getId(),
                    cb);
        } catch(Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void updatePatEvent(PatEvent patEvent, CxCallBack cb) {
        try {
            /*
             * 参数
             */
            HashMap<String, Object> args = new HashMap<>();
            //地址
            args.put("address", ((EditText) findView(R.id.et_address)).getText().toString());
            //事件类型-大类
            int etype = m_View.getAccidentTypeDbValue();
            args.put("etype", etype);
            //事件类型-小类
            args.put("etype2", ((etype + "-") + (((Spinner) findView(R.id.sp_etype2)).getSelectedItemPosition() + 1)));
            //事件详情
            args.put("econtent", ((EditText) findView(R.id.et_sjxq)).getText().toString());
            if(m_View.needSjlb()) {
                //事件类别下拉列表
                args.put("sjlb", ((Spinner) findView(R.id.sp_sjlb)).getSelectedItemPosition() + 1);
            }
            // The passed event is edited in place and kept, so it holds the new values before the
            // server answers, even if the update then fails.
            m_patEvent = patEvent;
            m_patEvent.setAddress(String.valueOf(args.get("address")));
            m_patEvent.setEtype(String.valueOf(args.get("etype")));
            m_patEvent.setEtype2(String.valueOf(args.get("etype2")));
            m_patEvent.setEcontent(String.valueOf(args.get("econtent")));
            if (m_View.needSjlb()) {
                m_patEvent.setSjlb(String.valueOf(args.get("sjlb")));
            }
            /*
             * 更新
             */
            m_dbOrNetDataSourcePubConstant.update(CxServiceNoDef.UpdateAtt,
                    Integer.parseInt(PatEventDef.MAJOR_PAT61),
                    Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                    m_patEvent.getId() + "",
                    args,
                    //回调
                    cb);
        } catch(Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void updateAccidentSucess() {
        showToast("更新成功");
        // Posts message 74006 with the edited event under EVENT_NEW on the default bus.
        MessageEvent msg = new MessageEvent(74006);
        msg.put("EVENT_NEW", getUpdatePatEvent());
        EventBus.getDefault().post(msg);
    }

    @Override
    public PatEvent getUpdatePatEvent() {
        return m_patEvent;
    }

    @Override
    public boolean dealUpdatePatEvent(Object json) {
        boolean b = false;
        try {
            // Returns true only when the first result reports success; an empty list or a parse
            // error ends in false.
            List<BaseModel> base = FastJsonUtil.toList(json.toString(), BaseModel.class);
            if (base.get(0).isSucess()) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    public void dealCreateMedia2(Object newId, PatEvent patEvent, DocUpDown docUpDown, CxCallBack cb) {
        try {
            //创建媒体成功进行下一步
            if("0".equals(newId)) {
                updatePatEvent2(patEvent, cb);
                docUpDown.queryMedia(Integer.parseInt(PatEventDef.MAJOR_PAT61),
                        Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                        patEvent.getId().intValue(),
                        null,
                        null);
            } else showToast("附件上传失败");
        } catch(Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * <p>方法说明：修改事件ismedia字段</p>
     * @param patEvent 事件对象
     */
    public void updatePatEvent2(PatEvent patEvent, CxCallBack cb) {
        try {
            HashMap<String, Object> args = new HashMap<>();
            /*
             * 修改事件
             */
            args.put("ismedia", "1");
            m_dbOrNetDataSourcePubConstant.update(EventServiceNo.UpdateAtt,
                    Integer.parseInt(PatEventDef.MAJOR_PAT61),
                    Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                    patEvent.getId() + "",
                    args,
                    //回调
                    cb);
        } catch(Exception exp) {
            exp.printStackTrace();
        }
    }
}
