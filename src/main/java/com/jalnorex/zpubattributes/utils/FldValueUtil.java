/*
 * Holds a shared singleton helper with two jobs. It checks whether a picked time lies after the
 * current time, and it wires a date button that opens DateViewUtil's picker on a content view.
 */
package com.jalnorex.zpubattributes.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.jalnorex.zpubattributes.R;
import com.jalnorex.zpubbas.util.TimeUtil;

import java.util.Calendar;

/**
 * Description 所有初始化工具类
 */

public class FldValueUtil {
    private View m_ContentView;

    public static FldValueUtil getInstance() {
        if (m_Instance == null) {
            m_Instance = new FldValueUtil();
        }
        return m_Instance;
    }

    private static FldValueUtil m_Instance;

    /**
     * Returns true only when selectTime, parsed by TimeUtil, is strictly later than the current
     * time. An equal or earlier time gives false, and any parse failure is logged and also gives
     * false.
     */
    public boolean isCompareCurrentTime(String selectTime) {
        try {
            boolean oFlag = false;
            Calendar curDate = Calendar.getInstance();
            Calendar selDate = Calendar.getInstance();
            curDate.setTime(TimeUtil.toDate(TimeUtil.getNowYMDHMSTime()));
            selDate.setTime(TimeUtil.toDate(selectTime));
            int iFlag = curDate.compareTo(selDate);
            // 比较当前时间与选择时间是否大于等于
            if (iFlag == 1 || iFlag == 0) {
                oFlag = false;
            } else if (iFlag == -1) {
                oFlag = true;
            }
            return oFlag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //设置动态事件处理
    public void initDateBtn(final Context context, final View m_ContentView, boolean isShowSecond) {
        // The view must contain R.id.pickdate_dl; otherwise setOnClickListener throws to the
        // caller, since this method has no catch.
        ImageButton m_PickDate = (ImageButton) m_ContentView.findViewById(R.id.pickdate_dl);
        final boolean b = isShowSecond;
        m_PickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With seconds hidden, tagging the view "datePickLayout" makes
                // DateViewUtil.initView drop the hour and minute columns and pass flag false. The
                // tag is never cleared here.
                if (!b) {
                    m_ContentView.setTag("datePickLayout");
                }
                DateViewUtil.getInstance().initView(m_ContentView, context);
            }

        });
    }
}
