/*
 * Builds a scrollable table entirely in code. A header row of column titles, led by a disabled
 * checkbox placeholder, sits above a ListView of records inside a horizontal scroller, followed by
 * a thin footer line and a bottom bar holding one image button. The constructor stores the column
 * names and records, resets a saved selection position, then assembles the views. It hands the
 * records, column sizes and a checkbox list to DataGridAdapter when there is at least one record.
 * Tapping a row toggles the checkbox inside it, and the getters expose the button, the header
 * TextViews and the ListView.
 */
package com.jalnorex.zcommon.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorex.zcommon.adapter.DataGridAdapter;
import com.jalnorex.zcommon.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义数据表格控件
 */
public class CxDataGrid extends LinearLayout {

    // 参数设置
    private static int ROW_HEIGHT = 30;//DESITY自适应
    /**
     * The sizes are in dp and are converted through LayoutUtil.dpToPi for each header cell, while
     * the same raw values are passed to the adapter for the row cells.
     */
    private static int COL_WIDTH = 120;//DESITY自适应
    /**
     * Row clicks find the checkbox with findViewWithTag, which compares by equals, so a row must
     * hold a view tagged with an Integer equal to this value.
     */
    private static int CHECKBOX_TAG = 0x01;//CheckBox的ID标签

    private Context m_Context;
    private LinearLayout m_RootView;//主界面布局容器
    private ListView m_MainListView;//数据表主界面List
    private ImageButton m_BtnSearch;//刷新/查询按钮
    private List<String> m_listColumnName;//参数键值，也就是表头名称
    /**
     * Each String[] holds one record's cells in the same order as m_listColumnName. The
     * constructor replaces this initial list with its argument.
     */
    private List<String[]> m_listRecord = new ArrayList<String[]>();//主数据源，注意String[]的key 值和ColumnName对应
    private DataGridAdapter m_Adapter;
    private List<TextView> m_listTextView = new ArrayList<TextView>();//用于标题项变化
    private CheckBox m_cbSelect;
    private SharedPreferences m_sharedPreference;
    private SharedPreferences.Editor m_spEditor;

    /**
     * Created in initMembers and passed to the adapter as the same list instance.
     */
    private List<CheckBox> m_listCheckbox;          //动态赋予checkbox的ID集合

    /**
     * 构造函数
     *
     * @param context        上下文参数
     * @param listColumnName 表中所有列的名称集合
     * @param listRecord     表中所有数据集合，需要和表中所有列相对应
     */
    public CxDataGrid(Context context, List listColumnName, List listRecord) {
        super(context);
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setOrientation(VERTICAL);
        this.m_listColumnName = listColumnName;
        // The lists are stored without copying or type checks. The records must be non-null,
        // because drawTiltleTab calls size() on them.
        this.m_listRecord = listRecord;
        this.m_Context = context;
        // initMembers must run first, since drawTiltleTab adds into m_RootView and fills
        // m_listTextView and m_listCheckbox.
        initMembers();          //初始化类成员
        drawTiltleTab();        //绘主表格带标题的部分
        this.addView(m_RootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 初始化变量
     */
    private void initMembers() {
        m_listTextView = new ArrayList<TextView>();
        m_listCheckbox = new ArrayList<CheckBox>();
        m_sharedPreference = m_Context.getSharedPreferences("sp_common", m_Context.MODE_PRIVATE);
        m_spEditor = m_sharedPreference.edit();
        // Every new grid overwrites the stored position with -1 in the private "sp_common"
        // preferences, and commit writes synchronously.
        m_spEditor.putInt("GRID_SELECT_POSITION", -1);      //选中项位置
        m_spEditor.commit();

        m_RootView = new LinearLayout(m_Context);
        m_RootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        m_RootView.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 绘制数据表格带标题的部分
     */
    private void drawTiltleTab() {
        LayoutParams lpFillPar = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutParams lpFillWrapPar = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutParams lpWrapPar = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //主体部分（横向滚动条、表体、纵向滚动条）
        HorizontalScrollView hsv = new HorizontalScrollView(m_Context);
        // Height 0 with weight 10, against the bottom bar's weight 1, gives the table ten
        // elevenths of the height left after the footer line.
        hsv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 10.0f));
        //表体部分包括标题和数据列表
        LinearLayout llTabBody = new LinearLayout(m_Context);
        // FrameLayout params are used because HorizontalScrollView is a FrameLayout subclass.
        llTabBody.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llTabBody.setOrientation(LinearLayout.VERTICAL);
        //定义表头行horizontal的LinearLayout
        LinearLayout llTitleRow = new LinearLayout(m_Context);
        llTitleRow.setOrientation(LinearLayout.HORIZONTAL);
        llTitleRow.setLayoutParams(lpFillWrapPar);
        //多选框
        CheckBox cbTitle = new CheckBox(m_Context);
        cbTitle.setLayoutParams(lpWrapPar);
        // Disabled and unlabeled, it only reserves the width of the row checkboxes so that the
        // header cells line up with the data cells.
        cbTitle.setEnabled(false);
        //插入行间隔View
        View viewLineV = new View(m_Context);
        viewLineV.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtil.dpToPi(m_Context, 0.5f),
                ViewGroup.LayoutParams.MATCH_PARENT));
        viewLineV.setBackgroundColor(0xffcccccc);
        //定义数据表列相关内容horizontal的Linear Layout
        LinearLayout llTableCols = new LinearLayout(m_Context);
        llTableCols.setLayoutParams(lpFillWrapPar);
        llTableCols.setOrientation(LinearLayout.HORIZONTAL);
        // Adds one fixed-size title cell and a 0.5 dp divider per column, in list order, so
        // getTitTextByPos(i) returns the title of column i.
        for (String colsName : m_listColumnName) {
            TextView txtTitle = new TextView(m_Context);            //定义标题表头
            txtTitle.setLayoutParams(new LayoutParams(LayoutUtil.dpToPi(m_Context, COL_WIDTH), LayoutUtil.dpToPi(m_Context, ROW_HEIGHT)));
            txtTitle.setGravity(Gravity.CENTER);
            txtTitle.setText(colsName);
            llTableCols.addView(txtTitle);
            m_listTextView.add(txtTitle);
            View viewLineTitleV = new View(m_Context);
            viewLineTitleV.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtil.dpToPi(m_Context, 0.5f),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            viewLineTitleV.setBackgroundColor(0xffcccccc);
            llTableCols.addView(viewLineTitleV);
        }
        //插入标题横向间隔View
        View viewLineH = new View(m_Context);
        viewLineH.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LayoutUtil.dpToPi(m_Context, 0.5f)));
        viewLineH.setBackgroundColor(0xffcccccc);
        //组装表头到主表
        llTitleRow.addView(cbTitle);
        llTitleRow.addView(viewLineV);
        llTitleRow.addView(llTableCols);
        llTabBody.addView(llTitleRow);
        llTabBody.addView(viewLineH);
        //添加主列表
        m_MainListView = new ListView(m_Context);
        m_MainListView.setLayoutParams(lpFillPar);

        // With no records no adapter is set, and the list stays empty until a caller sets one
        // through getMainListView.
        if (m_listRecord.size() > 0) {
            m_Adapter = new DataGridAdapter(m_Context, m_listColumnName, m_listRecord, m_listCheckbox,
                    ROW_HEIGHT,
                    COL_WIDTH);
            m_MainListView.setAdapter(m_Adapter);
        }
        //表格主体点击监听
        setListViewClickListener();
        //添加内容至表体
        llTabBody.addView(m_MainListView);
        //添加至HorizontalScrollView
        hsv.addView(llTabBody);
        m_RootView.addView(hsv);
        //表尾分隔
        View viewFoot = new View(m_Context);
        viewFoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LayoutUtil.dpToPi(m_Context, 0.5f)));
        viewFoot.setBackgroundColor(0xffcccccc);
        m_RootView.addView(viewFoot);
        //控件组
        LinearLayout llBottom = new LinearLayout(m_Context);
        llBottom.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        llBottom.setOrientation(LinearLayout.HORIZONTAL);
        llBottom.setGravity(Gravity.CENTER);
        //查询按钮
        m_BtnSearch = new ImageButton(m_Context);
        m_BtnSearch.setLayoutParams(lpWrapPar);
        llBottom.addView(m_BtnSearch);
        //添加按钮组
        m_RootView.addView(llBottom);
    }


    /**
     * 表格主体点击监听，调用CheckBox的选择
     */
    private void setListViewClickListener() {
        m_MainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View clickView, int position, long identity) {
                // Returns null if the clicked row has no view with this tag, and the next call
                // then throws NullPointerException.
                CheckBox cbCheck = (CheckBox) clickView.findViewWithTag(CHECKBOX_TAG);
                if (cbCheck.isChecked()) {
                    cbCheck.setChecked(false);
                } else {
                    cbCheck.setChecked(true);
                }
            }
        });
    }

    /**
     * 接口：获取查询按钮（ImageBtn）
     *
     * @return View
     */
    public ImageButton getSearchBtn() {
        return m_BtnSearch;
    }

    /**
     * 接口：获取指定位置的表头文本控件
     *
     * @param colIndex 表头位置（从左向右依次0、1、2 ....）
     * @return TextView
     */
    public TextView getTitTextByPos(int colIndex) {
        // Throws IndexOutOfBoundsException for an index outside 0 to the column count minus one.
        return m_listTextView.get(colIndex);
    }

    /**
     * 接口：获取List view，在外部对表格重新填充数据
     */
    public ListView getMainListView() {
        return m_MainListView;
    }

}
