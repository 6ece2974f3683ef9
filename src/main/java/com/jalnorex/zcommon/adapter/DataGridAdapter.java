package com.jalnorex.zcommon.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorex.zcommon.util.LayoutUtil;

import java.util.List;

/**
 * 功能描述：CxDataGrid 的数据行适配器。行在代码中生成：选择框（标签 0x01）、分隔线、各列文本，
 * 尺寸与 CxDataGrid 的表头一致（单位dp）。
 */
public class DataGridAdapter extends BaseAdapter {
	/** 与 CxDataGrid.CHECKBOX_TAG 一致，点击行时据此找到选择框 */
	private static final int CHECKBOX_TAG = 0x01;

	private Context m_Context;
	private List<String> m_listColumnName;		// 表头名称
	private List<String[]> m_listRecord;		// 数据记录，每条记录与表头列一一对应
	private List<CheckBox> m_listCheckbox;		// 生成的选择框
	private int m_iRowHeight;					// 行高（dp）
	private int m_iColWidth;					// 列宽（dp）
	private SparseBooleanArray m_CheckStates = new SparseBooleanArray();	// 各行选中状态

	public DataGridAdapter(Context context, List<String> listColumnName, List<String[]> listRecord,
						   List<CheckBox> listCheckbox, int iRowHeight, int iColWidth) {
		m_Context = context;
		m_listColumnName = listColumnName;
		m_listRecord = listRecord;
		m_listCheckbox = listCheckbox;
		m_iRowHeight = iRowHeight;
		m_iColWidth = iColWidth;
	}

	@Override
	public int getCount() {
		return m_listRecord.size();
	}

	@Override
	public Object getItem(int position) {
		return m_listRecord.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ListViewHolder(m_listColumnName.size());
			convertView = createRow(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListViewHolder) convertView.getTag();
		}

		CheckBox checkBox = viewHolder.getCheckBox();
		// 复用的行先去掉旧监听，再恢复本行的选中状态
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(m_CheckStates.get(position, false));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				m_CheckStates.put(position, isChecked);
			}
		});

		String[] arrRow = m_listRecord.get(position);
		for (int i = 0; i < m_listColumnName.size(); i++) {
			viewHolder.setATextView(i, i < arrRow.length ? arrRow[i] : "");
		}
		return convertView;
	}

	/**
	 * 生成一行：选择框、竖分隔线、各列文本（每列后接分隔线）
	 */
	private View createRow(ListViewHolder viewHolder) {
		LinearLayout llRow = new LinearLayout(m_Context);
		llRow.setOrientation(LinearLayout.HORIZONTAL);
		llRow.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		CheckBox checkBox = new CheckBox(m_Context);
		checkBox.setTag(CHECKBOX_TAG);
		// 不抢焦点与点击，整行点击由 CxDataGrid 切换选中
		checkBox.setFocusable(false);
		checkBox.setClickable(false);
		checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		llRow.addView(checkBox);
		llRow.addView(createDivider());
		viewHolder.setCheckBox(checkBox);
		m_listCheckbox.add(checkBox);

		for (int i = 0; i < m_listColumnName.size(); i++) {
			TextView textView = new TextView(m_Context);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtil.dpToPi(m_Context, m_iColWidth),
					LayoutUtil.dpToPi(m_Context, m_iRowHeight)));
			textView.setGravity(Gravity.CENTER);
			llRow.addView(textView);
			llRow.addView(createDivider());
			viewHolder.addATextView(i, textView);
		}
		return llRow;
	}

	private View createDivider() {
		View viewLine = new View(m_Context);
		viewLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtil.dpToPi(m_Context, 0.5f),
				ViewGroup.LayoutParams.MATCH_PARENT));
		viewLine.setBackgroundColor(0xffcccccc);
		return viewLine;
	}
}
