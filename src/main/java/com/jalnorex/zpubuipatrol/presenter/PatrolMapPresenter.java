/*
 * Presenter for the patrol map screen, which decides whether a patrol plan's report may be
 * submitted. initData builds the data source, and each query method sends a location-record
 * request for the plan through it, with a caller-supplied callback. The deal methods take the raw
 * JSON result, then either show a toast or open PatrolCompleteActivity through start(). The weekly
 * path first asks for confirmation, then asks the dialog presenter to update the plan status.
 * initData must run before any query, because the data source field stays null until then.
 */
package com.jalnorex.zpubuipatrol.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubdb.bean.base.BaseModel;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.util.DialogUtil;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.activity.PatrolCompleteActivity;
import com.jalnorex.zpubuipatrol.bean.Patlocaterec;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.bean.PatrolTaskBean;

import java.math.BigDecimal;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zcommon.pub.CxPubDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

public class PatrolMapPresenter extends CommonPresenterBase<PatrolMapConstant.IViewDelegate> implements  PatrolMapConstant.ServiceDelegate{
    /**
     * Used as the name of the thread started in copy().
     */
    private String className = getClassName(PatrolMapPresenter.class);

    /**
     * Null until initData succeeds. A query made before that throws NullPointerException, which
     * the query's catch block only prints.
     */
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;
    /**
     * The plan whose id, start and end days, and lx value drive every query and the track check.
     */
    private Patplans m_patplans;
    private PatrolMapQDialogConstant.ServiceDelegate m_serviceDialogDelegate;

    /**
     * Only its id is used, as the last argument when the completion activity is opened.
     */
    private PatplanrecGraphAtt m_patplanrecGraphAtt;
    public PatrolMapPresenter(Activity activity, PatrolMapConstant.IViewDelegate IViewDelegate, Patplans patplans, PatplanrecGraphAtt patplanrecGraphAtt, PatrolMapQDialogConstant.ServiceDelegate serviceDialogDelegate) {
        super(activity, IViewDelegate);
        m_patplans = patplans;
        m_patplanrecGraphAtt = patplanrecGraphAtt;
        m_serviceDialogDelegate = serviceDialogDelegate;
    }

    @Override
    public void initData() {
        try {
            // If this fails, the field stays null and the error is only printed.
            m_dbOrNetDataSourcePubConstant = new DataSourceEngine((ApplicationBase)m_weakRefActivity.get().getApplication(), true).getDbOrNetDataSourcePubConstant();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copy() {
        Handler handler = getHandler("copy", m_View);

        Thread thread = new HandlerThread(className) {
            @Override
            public void run() {
            }
        };
        thread.start();
    }

    @Override
    public void queryPatlocaterec(CxCallBack callBack) {
        try {
            String planId = "" + m_patplans.getId();
            // Parameterised query with the plan id bound to the single placeholder. The major and
            // minor codes are parsed from string constants, and a parse failure is caught here.
            m_dbOrNetDataSourcePubConstant.query(CxServiceNoDef.Query, Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_LOCATEREC), "planid=?", "i", planId, callBack);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryPatlocaterecOld(CxCallBack callBack) {
        try {
            // Same records as queryPatlocaterec, but the plan id is written straight into the
            // expression instead of being bound.
            m_dbOrNetDataSourcePubConstant.queryByExp(CxServiceNoDef.QueryByExp, Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_LOCATEREC), "planid=" + m_patplans.getId(), callBack);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dealPatlocaterecByExp(String result) {
        try {
            List<Patlocaterec> patlocaterecList = FastJsonUtil.toList(result, Patlocaterec.class);
            // A result with no records shows a toast saying no track was collected, and nothing is
            // opened.
            if (ValueUtil.isListEmpty(patlocaterecList)) {
                showToast("没有收集到您的轨迹记录，不能提交巡检报告！");
            } else if (patlocaterecList.size() > 0) {

                // A plan with lx 2 skips the track check. For example, records whose every geom
                // repeats one point still reach start() when lx is 2.
                if (!(isTrackSucess(patlocaterecList)) && m_patplans.getLx() != 2) {
                    showToast("无效的轨迹记录，不能提交巡检报告");
                } else {
                    start();
                }

            } else {
                // Shows the same message as the empty-list branch.
                showToast("没有收集到您的轨迹记录，不能提交巡检报告！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text itself is shown to the user.
            showToast(e + "");
        }
    }

    /**
     * 是否轨迹记录为两个不同点
     * @param patlocaterecList
     * @return
     */
    public boolean isTrackSucess(List<Patlocaterec> patlocaterecList)
    {
        // One geometry with two distinct rounded points is enough. Records with an empty geom
        // are ignored, and an empty list gives false.
        for (Patlocaterec p : patlocaterecList) {
            if(!ValueUtil.isEmpty(p.getGeom()))
            {
                if(isDifferent(p.getGeom()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 存在不同的点
     * @param s
     * @return
     */
    private boolean isDifferent(String s) {
        // Both coordinates of each ';'-separated pair are compared. For
        // "120.1234561,30;120.1234564,30" both values round to 120.123456, so the result is false.
        // A second pair of "120.1234571,30" would make it true. A malformed pair throws
        // NumberFormatException.
        String[] split = s.split(";");
        // The first pair is the reference point. A geom with no ';' has one pair, which matches
        // itself, so the result is false.
        String[] firstPair = split[0].split(",");
        double first = test(Double.parseDouble(firstPair[0]), 6);
        double firstY = test(Double.parseDouble(firstPair[1]), 6);
        // Starting at index 0 compares the first pair with itself, which can never return true.
        for (int i = 0; i < split.length; i++) {
            String[] pair = split[i].split(",");
            double other = Double.parseDouble(pair[0]);
            //如果后面的不等于前面的，则换了条轨迹
            if (first != test(other, 6) || firstY != test(Double.parseDouble(pair[1]), 6)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 保留6位小数点，不使用科学计数法，四舍五入
     * @param number 数字
     * @param scale 保留到第几位
     * @return
     */
    private double test(double number, int scale) {
        // new BigDecimal(double) takes the exact binary value of the double. A decimal ending in 5
        // at the seventh place may therefore round either way.
        BigDecimal bigDecimal = new BigDecimal(number);
        BigDecimal setScale = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        // Both sides of each comparison go through this same rounding, so equal rounded
        // coordinates compare equal as doubles.
        return setScale.doubleValue();
    }


    public void start() {
        try {
            PatrolTaskBean task = new PatrolTaskBean();
            task.setBean(m_patplans);
            // The third argument is passed as null. A collected activity or a null graph attribute
            // ends in an exception that is only printed, so the user gets no feedback.
            PatrolCompleteActivity.actionStart(m_weakRefActivity.get(), task, null, m_patplanrecGraphAtt.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryPatlocaterecOld(String code, String method, CxCallBack callBack) {
        try {
            m_dbOrNetDataSourcePubConstant.queryByExp(code, Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_LOCATEREC),
                    "userid="+DBUserMethod.getUserID()+" and ROWNUM = 1" + " and qsrq>=to_date('" + TimeUtil.getDataFromatTime(m_patplans.getStartday()) + " 00:00:01', 'YYYY-MM-DD hh24:mi:ss')" +
                    " and qsrq<=to_date('" + TimeUtil.getDataFromatTime(m_patplans.getEndday()) + " 23:59:59', 'YYYY-MM-DD hh24:mi:ss')", callBack
                    );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryPatlocaterec(String code, String method, CxCallBack callBack) {
        try {
            // Three comma-separated values, in the order of the three placeholders below: user id,
            // range start, range end.
            String params = DBUserMethod.getUserID()+","+TimeUtil.getDataFromatTime(m_patplans.getStartday())+" 00:00:01," + TimeUtil.getDataFromatTime(m_patplans.getEndday()) + " 23:59:59";
            m_dbOrNetDataSourcePubConstant.query(code, Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_LOCATEREC), "userid=? and ROWNUM = 1 and qsrq>=? and qsrq<=?" , "i,t,t", params, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dealQueryPatplanrecZQ(String result, CxCallBack cxCallBack) {
        try {
            // Only the first element's success flag is read. An empty list throws, and the catch
            // block shows the same no-track toast.
            List<BaseModel> queryBaseModelList = FastJsonUtil.toList(result, BaseModel.class);
            if(queryBaseModelList.get(0).isSucess()) {
                DialogUtil.showDialog(m_weakRefActivity.get(), "温馨提示", "请确保本周轨迹覆盖到了周任务的路线，是否提交？", R.mipmap.ic_notification,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button acts. Any other button closes the
                                // dialog without updating or opening anything.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // The status update is only requested here. start() runs right
                                    // away without waiting for the update's callback.
                                    m_serviceDialogDelegate.updatePatPlansPst(cxCallBack);
                                    start();
                                }
                            }
                        });
            } else {
                showToast("没有收集到您的任何轨迹记录，不能提交巡检报告！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("没有收集到您的任何轨迹记录，不能提交巡检报告！");
        }
    }
}
