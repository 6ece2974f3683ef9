/*
 * Shows a list of string records as grid rows in a ListView, each row having a checkbox and one
 * centered TextView per title column. getView inflates the row layout on first use, builds the
 * column views at runtime, caches them in a ListViewHolder set as the row's tag, and then binds
 * the record's strings and the checkbox state. Checked positions are kept in a list and a map,
 * which the checkbox listener updates and getCheckedList returns. updateView and
 * notifyDataSetChanged refresh one visible row in place.
 */
package com.jalnorex.zpubuibas.adapter.datagrid;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorex.zcommon.adapter.ListViewHolder;
import com.jalnorex.zcommon.util.LayoutUtil;
import com.jalnorex.zpub_ui_bas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataGridAdapter extends BaseAdapter {

	private Context m_Context;
	/**
	 * Layout inflated for each row; it must contain the R.id.cb_item checkbox and the
	 * R.id.listview_item_info LinearLayout that the columns are added to.
	 */
	private int m_iViewId;

	private List<String> m_listTitle;			// 数据表标题
	private List<String[]> m_listRecord;    		// 数据表数据记录

	private List<ListViewHolder> m_listViewHolder;	// 控件容器
	/**
	 * Positions in the order they were checked; m_listCheckState holds the same positions as keys,
	 * and m_iCheckCount tracks the list's size.
	 */
	private List<Integer> m_listChecked = null;		// 项选中表
	private HashMap<Integer, Boolean> m_listCheckState=null;// 项选中状态集
	private int m_iTitleSize = 0;			// 数据表字段数
    private int m_iCheckCount=0;            // 选中项的项数
	/**
	 * 0 means createView derives the height from the text of the record being bound when the row
	 * view is created.
	 */
	private int m_iRowHeight = 0;			// 数据表项的行高
	private int m_iColWidth = 150;			// 数据表项的列宽

	/**
	 * Record currently being bound; createView reads it, so getView must set it before building a
	 * new row.
	 */
	private String[] m_arrRow;				// 数据表记录数组
    /**
     * Ids 1..n given to the column TextViews so findViewById can find them inside a row.
     */
    private int[] m_arrTextViewId;          // 列TextView Id列表
	public DataGridAdapter(Context context, int iViewId, List<String> listTitle, List<String[]> listRecord) {
		m_Context = context;
        m_iViewId = iViewId;
		m_listTitle = listTitle;
		m_listRecord = listRecord;
		onInit();
	}
	private void onInit() {
		// The title count fixes the number of columns per row, so this runs after m_listTitle is
		// assigned in both constructors.
		m_iTitleSize = m_listTitle.size();
		m_listCheckState = new HashMap<Integer,Boolean>();
		m_listChecked = new ArrayList<Integer>();
		m_listViewHolder = new ArrayList<ListViewHolder>();
	}
	
	public DataGridAdapter(Context context, int iViewId, List<String> listTitle, List<String[]> listRecord, int iRowHeight, int iColWidth) {
		m_Context = context;
        m_iViewId = iViewId;
		m_listTitle = listTitle;
		m_listRecord = listRecord;
		m_iRowHeight = iRowHeight;
		m_iColWidth = iColWidth;
		onInit();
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
		try {
			m_arrRow = (String[]) getItem(position);
			// Column views are built only for a new row view; a recycled view reuses the holder
			// stored in its tag.
			if (convertView == null) {
				viewHolder = new ListViewHolder(m_iTitleSize);
				convertView = LayoutInflater.from(m_Context).inflate(m_iViewId, null);
				viewHolder.setCheckBox((CheckBox) convertView.findViewById(R.id.cb_item));
				// 添加行内列
				createView((LinearLayout) convertView.findViewById(R.id.listview_item_info));
				for(int j = 0; j < m_iTitleSize; j++) {
					viewHolder.addATextView(j, (TextView) convertView.findViewById(m_arrTextViewId[j]));
				}
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ListViewHolder) convertView.getTag();
			}
			// The listener is replaced on every bind, before setChecked below, so a recycled row
			// reports changes for its new position rather than its old one.
			viewHolder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) {
						// 已选中的项不重复记录
						if (m_listCheckState.get(position) == null) {
							// m_iCheckCount equals the list size, so this appends.
							m_listChecked.add(m_iCheckCount, Integer.valueOf(position));
	                        m_listCheckState.put(position, isChecked);
	                        m_iCheckCount++;
						}
					} else {
                        // The position is boxed here, so indexOf searches by value, and the
                        // removal then uses the index it found.
                        int iRemoveIndex=m_listChecked.indexOf(position);
                        if(iRemoveIndex>=0){
                            m_listChecked.remove(iRemoveIndex);
                            m_listCheckState.remove(Integer.valueOf(position));
                            m_iCheckCount--;
                        }
					}
				}
			});
			
			// The state is restored from the map so that a recycled row does not show the check of
			// the row it last held.
			viewHolder.getCheckBox().setChecked(m_listCheckState.get(position)==null?false:true);
			
			for(int i = 0; i < m_iTitleSize; i++) {
                viewHolder.getATextView(i).setText(m_arrRow[i]);
            }
			
			m_listViewHolder.add(viewHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 创建行内列
	 * 
	 * @param parentView 父容器
	 */
	private void createView(LinearLayout parentView) {
		int iRowHeight = 0; // 前设高度
		int iElementHeight = 0;
		int iElementWidth = 0;
		String strContent = null;

        createViewId();
		// Example: if the longest field is 40 bytes, ceil(40/16) gives 3 lines and a height of 60
		// dp. getBytes uses the default charset, so multi-byte characters add to the count.
		// Recycled rows keep the height set when they were created.
		if(m_iRowHeight == 0) {
			strContent = m_arrRow[0];
			byte[] bytesContent = strContent.getBytes();
			for(int i = 0; i < m_arrRow.length; i++) {
				if(m_arrRow[i].getBytes().length > bytesContent.length) {
					bytesContent = m_arrRow[i].getBytes();
				}
			}
			
			int iLines = Math.max(1, (int) Math.ceil(bytesContent.length / 16.0));
			iRowHeight = 20 * iLines;
		} else {
			iRowHeight = m_iRowHeight + 5;
		}
		// Each column is a TextView wrapped in a vertical LinearLayout of the same size, followed
		// by a 0.5 dp light gray divider.
		for (int i = 0; i < m_iTitleSize; i++) {
			TextView textView = new TextView(m_Context);
			iElementHeight = iRowHeight;
			iElementWidth = m_iColWidth;
			textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtil.dpToPi(m_Context, iElementWidth), LayoutUtil.dpToPi(m_Context, iElementHeight)));
			textView.setGravity(Gravity.CENTER);
			textView.setId(m_arrTextViewId[i]);

			LinearLayout linearLayout = new LinearLayout(m_Context);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtil.dpToPi(m_Context, iElementWidth), LayoutUtil.dpToPi(m_Context, iElementHeight)));
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.addView(textView);

			parentView.addView(linearLayout);
			View divisionView = new View(m_Context);
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutUtil.dpToPi(m_Context, 0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
			divisionView.setLayoutParams(lp);
			divisionView.setBackgroundColor(Color.LTGRAY);
			parentView.addView(divisionView);
		}
	}

    private void createViewId(){
        m_arrTextViewId=new int[m_iTitleSize];
        for(int j=0;j<m_iTitleSize;j++){
            m_arrTextViewId[j]=j+1;
        }
    }

    /**
     * Only visible rows have child views, and the child index is the position minus the first
     * visible one: first visible 10 and position 12 give child 2. The record list is not changed,
     * so a later getView shows the stored text again.
     */
    public void updateView(int position, ListView listview, int iIndex, String strValue){
		try{
			int start = listview.getFirstVisiblePosition();
			int end = listview.getLastVisiblePosition();

			if(position >= start && position <= end){
				View convertView = listview.getChildAt(position - start);
				ListViewHolder holder = (ListViewHolder) convertView.getTag();
				holder.setATextView(iIndex, strValue);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebinds one visible row through getView, passing its current child so that its holder is
	 * reused.
	 */
	public void notifyDataSetChanged(ListView listview, int position) {
		try {
			int iStart = listview.getFirstVisiblePosition();
			int iEnd = listview.getLastVisiblePosition();
			if (position >= iStart && position <= iEnd) {
				View convertView = listview.getChildAt(position - iStart);
				getView(position, convertView, listview);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the live list of checked positions, not a copy.
	 */
	public List getCheckedList() {
		return m_listChecked;
	}
	
	public List<ListViewHolder> getViewHolderList() {
		return m_listViewHolder;
	}
	
	/**
	 * Clears the list, the map and the count together so they stay consistent; visible checkboxes
	 * change only when their rows are rebound.
	 */
	public void clearCheckedList() {
		m_listChecked.clear();
		m_listCheckState.clear();
        m_iCheckCount=0;
	}
}
