/*
 * Shows a two-level list where each group and each child row is filled from a map of values and
 * carries its own checkbox. Checked state lives in per-group and per-child flag lists that are
 * built once at construction. Clicks on a child's checkbox or its text, or on the group checkbox,
 * update these flags and keep the group flag consistent with its children. Each change adds or
 * removes the matching object from the caller's m_listObjects. After each change the group is
 * collapsed and re-expanded (or left collapsed) so the list redraws its rows from the flags.
 */
package com.jalnorex.zcommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableListViewBaseAdapter<T> extends BaseExpandableListAdapter
{
	/**
	 * Group rows: for each map, the value under key m_arrGroupFrom[i] goes into the view with id
	 * m_arrGroupTo[i].
	 */
	private List <? extends Map<String , ?>> m_listGroupData;  
	private int m_iGroupLayout ;  
	private String[] m_arrGroupFrom ;  
	private int[] m_arrGroupTo ;
	
	/**
	 * Child rows: one list of maps per group, bound with m_arrChildFrom and m_arrChildTo by the
	 * same index pairing as the groups.
	 */
	private List <? extends List <? extends Map <String, ?>>> m_listChildData ;
	private int m_iChildLayout ;
	private String[] m_arrChildFrom ;
	private int[] m_arrChildTo ;
	
	/**
	 * Ids of views inside each child row, paired by index with the listener arrays below; each
	 * listener array must be at least as long as its id array.
	 */
	private int[] m_arrGroupMemberClickIds;
	private OnClickListener[] m_arrGroupMemberClickListeners;
	private int[] m_arrGroupMemberLongClickIds;
	private OnLongClickListener[] m_arrGroupMemberLongClickListeners;
	
	private int m_iGroupCheckBoxId;
	private int m_iGroupMemberCheckBoxId;
	private ExpandableListView m_ExpandableListView;
	
	/**
	 * The caller's list, which this adapter changes: checking a child appends its object from
	 * m_listAllData, and unchecking removes it.
	 */
	private List<T> m_listObjects;
	/**
	 * One object per child in the same shape as m_listChildData, so [group][child] indices line up
	 * between the two.
	 */
	private List<List<T>> m_listAllData;
	
	/**
	 * Checked flags, sized once by initIsChecked from the group and child counts; the data lists
	 * must keep their lengths afterwards or these indices fall out of step.
	 */
	private List<Boolean> m_listGroupIsChecked;
	private List<List<Boolean>> m_listChildIsChecked;
	
	private Context m_Context;
	
	/**
	 * Every flag starts false; m_listGroupData and m_listChildData must already be assigned
	 * because getGroupCount and getChildrenCount read them.
	 */
	private void initIsChecked() {
		this.m_listChildIsChecked = new ArrayList<List<Boolean>>();
        this.m_listGroupIsChecked = new ArrayList<Boolean>();
        Boolean bFalse = false;
        for (int i = 0 ; i < this.getGroupCount() ; i++) {
        	this.m_listGroupIsChecked.add(bFalse);
            List<Boolean> lsTmpBoolean = new ArrayList<Boolean>();
            
            for (int i1 = 0 ; i1 < this.getChildrenCount(i) ; i1++) {
            	lsTmpBoolean.add(bFalse);
            }
            
            this.m_listChildIsChecked.add(lsTmpBoolean);
        }
	}
	
	/**
	 * True when no child in the group is checked, which includes a group with no children.
	 */
	private boolean isAllChildUnCheckedAtPosition(int iGroupIndex)
	{
		for (int i = 0; i < this.m_listChildIsChecked.get( iGroupIndex ).size(); i++) {
    		if( this.m_listChildIsChecked.get( iGroupIndex ).get(i) ){
    			return false;
    		}
		}
		return true;
	}
	
	/**
	 * True when every child in the group is checked; an empty group also yields true.
	 */
	private boolean isAllChildCheckedAtPositon(int iGroupIndex)
	{
		for (int i = 0; i < this.m_listChildIsChecked.get( iGroupIndex ).size(); i++) {
    		if( !this.m_listChildIsChecked.get( iGroupIndex ).get(i) ){
    			return false;
    		}
		}
		return true;
	}

	/**
	 * Returns the stored object at [group][child] instead of building a new one, so List.remove on
	 * m_listObjects finds it by equals.
	 */
	private T createExpandableListViewCheckBoxMemberVo(int iGroupPos, int iChildPos) {
		return this.m_listAllData.get(iGroupPos).get(iChildPos);
	}
	
	/**
	 * Copies every setting from the data holder; initIsChecked runs last because it needs the
	 * group and child data in place.
	 */
	public ExpandableListViewBaseAdapter(ExpandableListViewAdapterData<T> objAdapterData, List<T> listObjects)
	{
		this.m_Context = objAdapterData.getContext();
		this.m_listGroupData = objAdapterData.getGroupData();
		this.m_iGroupLayout = objAdapterData.getGroupLayout();
		this.m_arrGroupFrom = objAdapterData.getGroupFrom();
		this.m_arrGroupTo = objAdapterData.getGroupTo();
		
		this.m_listChildData = objAdapterData.getChildData();
		this.m_iChildLayout = objAdapterData.getChildLayout();
		this.m_arrChildFrom = objAdapterData.getChildFrom();
		this.m_arrChildTo = objAdapterData.getChildTo();
		
		this.m_iGroupCheckBoxId = objAdapterData.getGroupCheckBoxId();
		this.m_iGroupMemberCheckBoxId = objAdapterData.getGroupMemberCheckBoxId();
		this.m_ExpandableListView = objAdapterData.getExpandableListView();
		this.m_arrGroupMemberClickIds = objAdapterData.getGroupMemberClickIds();
		this.m_arrGroupMemberClickListeners = objAdapterData.getGroupMemberClickListeners();
		this.m_arrGroupMemberLongClickIds = objAdapterData.getGroupMemberLongClickIds();
		this.m_arrGroupMemberLongClickListeners = objAdapterData.getGroupMemberLongClickListeners();
		this.m_listAllData = objAdapterData.getAllData();
		
		this.m_listObjects = listObjects;
		
		this.initIsChecked();
	}
	
	public ExpandableListViewBaseAdapter(ExpandableListViewAdapterData<T> objAdapterData, List<T> listObjects, boolean b)
	{
		this.m_Context = objAdapterData.getContext();
		this.m_listGroupData = objAdapterData.getGroupData();
		this.m_iGroupLayout = objAdapterData.getGroupLayout();
		this.m_arrGroupFrom = objAdapterData.getGroupFrom();
		this.m_arrGroupTo = objAdapterData.getGroupTo();
		
		this.m_listChildData = objAdapterData.getChildData();
		this.m_iChildLayout = objAdapterData.getChildLayout();
		this.m_arrChildFrom = objAdapterData.getChildFrom();
		this.m_arrChildTo = objAdapterData.getChildTo();
		
		this.m_iGroupCheckBoxId = objAdapterData.getGroupCheckBoxId();
		this.m_iGroupMemberCheckBoxId = objAdapterData.getGroupMemberCheckBoxId();
		this.m_ExpandableListView = objAdapterData.getExpandableListView();
		this.m_arrGroupMemberClickIds = objAdapterData.getGroupMemberClickIds();
		this.m_arrGroupMemberClickListeners = objAdapterData.getGroupMemberClickListeners();
		this.m_arrGroupMemberLongClickIds = objAdapterData.getGroupMemberLongClickIds();
		this.m_arrGroupMemberLongClickListeners = objAdapterData.getGroupMemberLongClickListeners();
		this.m_listAllData = objAdapterData.getAllData();
		
		this.m_listObjects = listObjects;
		
		this.initIsChecked();
	}

	/**
	 * Takes each setting directly; the click and long-click arrays are set empty, so getChildView
	 * binds no extra listeners.
	 */
	public ExpandableListViewBaseAdapter(Context m_Context,
			List<? extends Map<String, ?>> m_listGroupData,
			int m_iGroupLayout, String[] m_arrGroupFrom, int[] m_arrGroupTo,
			List<? extends List<? extends Map<String, ?>>> m_listChildData,
			int m_iChildLayout, String[] m_arrChildFrom, int[] m_arrChildTo,
			int m_iGroupCheckBoxId, int m_iGroupMemberCheckBoxId,
			ExpandableListView m_ExpandableListView, List<T> listObjects, List<List<T>> listAllData, boolean b) 
	{
		this.m_Context = m_Context;
		this.m_listGroupData = m_listGroupData;
		this.m_iGroupLayout = m_iGroupLayout;
		this.m_arrGroupFrom = m_arrGroupFrom;
		this.m_arrGroupTo = m_arrGroupTo;
		this.m_listChildData = m_listChildData;
		this.m_iChildLayout = m_iChildLayout;
		this.m_arrChildFrom = m_arrChildFrom;
		this.m_arrChildTo = m_arrChildTo;
		this.m_iGroupCheckBoxId = m_iGroupCheckBoxId;
		this.m_iGroupMemberCheckBoxId = m_iGroupMemberCheckBoxId;
		this.m_ExpandableListView = m_ExpandableListView;
		this.m_arrGroupMemberClickIds = new int[]{};
		this.m_arrGroupMemberClickListeners = new OnClickListener[]{};
		this.m_arrGroupMemberLongClickIds = new int[]{};
		this.m_arrGroupMemberLongClickListeners = new OnLongClickListener[]{};
		this.m_listObjects = listObjects;
		this.m_listAllData = listAllData;
		this.initIsChecked();
	}
	
	public ExpandableListViewBaseAdapter(Context m_Context,
			List<? extends Map<String, ?>> m_listGroupData,
			int m_iGroupLayout, String[] m_arrGroupFrom, int[] m_arrGroupTo,
			List<? extends List<? extends Map<String, ?>>> m_listChildData,
			int m_iChildLayout, String[] m_arrChildFrom, int[] m_arrChildTo,
			int m_iGroupCheckBoxId, int m_iGroupMemberCheckBoxId,
			ExpandableListView m_ExpandableListView, List<T> listObjects, List<List<T>> listAllData) 
	{
		this.m_Context = m_Context;
		this.m_listGroupData = m_listGroupData;
		this.m_iGroupLayout = m_iGroupLayout;
		this.m_arrGroupFrom = m_arrGroupFrom;
		this.m_arrGroupTo = m_arrGroupTo;
		this.m_listChildData = m_listChildData;
		this.m_iChildLayout = m_iChildLayout;
		this.m_arrChildFrom = m_arrChildFrom;
		this.m_arrChildTo = m_arrChildTo;
		this.m_iGroupCheckBoxId = m_iGroupCheckBoxId;
		this.m_iGroupMemberCheckBoxId = m_iGroupMemberCheckBoxId;
		this.m_ExpandableListView = m_ExpandableListView;
		this.m_arrGroupMemberClickIds = new int[]{};
		this.m_arrGroupMemberClickListeners = new OnClickListener[]{};
		this.m_arrGroupMemberLongClickIds = new int[]{};
		this.m_arrGroupMemberLongClickListeners = new OnLongClickListener[]{};
		this.m_listObjects = listObjects;
		this.m_listAllData = listAllData;
		this.initIsChecked();
	}
	
	@Override
	public Object getChild(int iGroupPos, int iChildPos) {  
		return m_listChildData.get(iGroupPos).get(iChildPos);  
	}  

	@Override
	public long getChildId(int iGroupPos, int iChildPos) {  
		// Ids are just positions, which matches hasStableIds returning false.
		return iChildPos;  
	}  

	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int iGroupPos, int iChildPos, boolean isLastChild,
			View convertView, ViewGroup parent) {  

		// A new row is inflated on every call and convertView is not reused, so listeners are
		// rebuilt each time and state comes only from the flag lists.
		convertView = LayoutInflater.from(m_Context).inflate(m_iChildLayout, null);
		CheckBox chk = (CheckBox)convertView.findViewById(m_iGroupMemberCheckBoxId);
		
		// The checkbox shows the stored flag rather than old view state, since the row is always
		// rebuilt.
		chk.setChecked(this.m_listChildIsChecked.get(iGroupPos).get(iChildPos));
		Map<String,Object> map = (Map<String, Object>) getChild(iGroupPos, iChildPos);  
		
		// Binds m_arrChildFrom[i] to view m_arrChildTo[i]; text views show the value's toString
		// and, when tapped, toggle the row checkbox through the same listener class.
		for (int i = 0; i < m_arrChildTo.length; i++) {  
			View obj =  
				convertView.findViewById(m_arrChildTo[i]);

			if (obj instanceof TextView) {

				((TextView) obj).setText((map.get(m_arrChildFrom[i])).toString());  
				
				obj.setOnClickListener(new ChildCheckBoxOnclickListener(iGroupPos, iChildPos, chk));
			}  
			else if (obj instanceof CheckBox) {  
				((CheckBox) obj).setChecked((Boolean) (map  
						.get(m_arrChildFrom[i])));  
			} 
		}  
		// Each id must exist in the child layout, or findViewById returns null before the listener
		// is set.
		for (int i = 0; i < this.m_arrGroupMemberClickIds.length; i++) {
			convertView.findViewById(m_arrGroupMemberClickIds[i]).setOnClickListener(this.m_arrGroupMemberClickListeners[i]);
		}
		for (int i = 0; i < this.m_arrGroupMemberLongClickIds.length; i++) {
			convertView.findViewById(m_arrGroupMemberLongClickIds[i]).setOnLongClickListener(this.m_arrGroupMemberLongClickListeners[i]);
		}
         
		// Attached after the loops so it replaces any click listener they put on the same
		// checkbox.
		chk.setOnClickListener(new ChildCheckBoxOnclickListener(iGroupPos, iChildPos, chk));
		return convertView;  
	}  

	@Override
	public int getChildrenCount(int iGroupPos) {  
		return m_listChildData.get(iGroupPos).size();  
	}  

	@Override
	public Object getGroup(int iGroupPos) {  
		return m_listGroupData.get(iGroupPos);  
	}  

	@Override
	public int getGroupCount() {  
		return m_listGroupData.size();  
	}  

	@Override
	public long getGroupId(int iGroupPos) {  
		return iGroupPos;  
	}  

	@SuppressWarnings("unchecked")
	@Override
	public View getGroupView(int iGroupPos, boolean isExpand, View convertView,  
			ViewGroup parent) {  
		// Group rows are also inflated fresh each time, and the group checkbox reflects
		// m_listGroupIsChecked.
		convertView = LayoutInflater.from(m_Context).inflate(m_iGroupLayout, null);
		CheckBox chk = (CheckBox)convertView.findViewById(m_iGroupCheckBoxId);
		chk.setChecked(this.m_listGroupIsChecked.get(iGroupPos));
		
		Map<String,Object> map = (Map<String, Object>) getGroup(iGroupPos);  

		// Same from/to pairing as the child rows, but tapping group text has no toggle listener.
		for (int i = 0; i < m_arrGroupTo.length; i++) {  
			View obj =  
				convertView.findViewById(m_arrGroupTo[i]);  
			if (obj instanceof TextView) {  
				
				((TextView) obj).setText((map.get(m_arrGroupFrom[i])).toString());  
			}  
			else if (obj instanceof CheckBox) {  
				((CheckBox) obj).setChecked((Boolean) (map  
						.get(m_arrGroupFrom[i])));  
			} 
		}  
         
		convertView.findViewById(m_iGroupCheckBoxId).setOnClickListener(new GroupCheckBoxOnclickListener(iGroupPos));
         
		return convertView;  
	}  

	@Override
	public boolean hasStableIds() { 
		return false; 
	}  

	@Override
	public boolean isChildSelectable(int iGroupPos, int iChildPos) {  
		// Returning false keeps the list from treating child rows as selectable; selection goes
		// only through the checkbox and text listeners.
		return false;  
	} 
	
	/**
	 * Handles taps on a child's checkbox or its text views; checkBox is that row's checkbox,
	 * toggled by hand when the tap came from text.
	 */
	private class ChildCheckBoxOnclickListener implements OnClickListener
	{
		private int groupPosition;
		private int childPosition;
		private CheckBox checkBox;
		
		public ChildCheckBoxOnclickListener(int iGroupPos, int iChildPos, CheckBox chk) {
			this.groupPosition = iGroupPos;
			this.childPosition = iChildPos;
			this.checkBox = chk;
		}
		
		@Override
		public void onClick(View v) {
			Boolean bIsChecked = false;
			// A CheckBox has already toggled itself before onClick runs, so its new state is read;
			// a text tap must flip the checkbox here.
			if(v instanceof CheckBox){
				bIsChecked = ((CheckBox)v).isChecked();
				
			} else {
				bIsChecked = !this.checkBox.isChecked();
				this.checkBox.setChecked(bIsChecked);
			}
			
			m_listChildIsChecked.get(this.groupPosition).set(this.childPosition, bIsChecked);
			
			// If this click unchecked the last checked child, bIsChecked is false. If it checked
			// the last unchecked child, bIsChecked is true. For a mixed group the group flag is
			// cleared.
			if( isAllChildUnCheckedAtPosition ( this.groupPosition ) ){
        		m_listGroupIsChecked.set(this.groupPosition, bIsChecked);  
				// The group is left collapsed once its last checked child is cleared.
				m_ExpandableListView.collapseGroup(this.groupPosition); 
			}
			else if( isAllChildCheckedAtPositon ( this.groupPosition ) ){
        		m_listGroupIsChecked.set(this.groupPosition, bIsChecked);  
				// Collapse then expand makes the list rebuild the group and child rows so the
				// checkbox shows the new flag. Example: 3 children with 2 checked; checking the
				// third makes all checked, the flag becomes true and the rows redraw.
				m_ExpandableListView.collapseGroup(this.groupPosition);
				m_ExpandableListView.expandGroup(this.groupPosition);
			}
			else if( m_listGroupIsChecked.get(this.groupPosition) ){
				m_listGroupIsChecked.set(this.groupPosition, false);
				m_ExpandableListView.collapseGroup(this.groupPosition);
				m_ExpandableListView.expandGroup(this.groupPosition);
			}
			
			// Each click changes exactly one child, so m_listObjects gets one add or one remove
			// matching its new flag.
			if (bIsChecked) {
				m_listObjects.add(createExpandableListViewCheckBoxMemberVo(this.groupPosition, this.childPosition));
			} else {
				m_listObjects.remove(createExpandableListViewCheckBoxMemberVo(this.groupPosition, this.childPosition));
			}
		}
	}
	
	
	/**
	 * Handles the group checkbox: moves every child to the group's new state and keeps
	 * m_listObjects in step.
	 */
	private class GroupCheckBoxOnclickListener implements OnClickListener
	{
		private int groupPosition;
		
		public GroupCheckBoxOnclickListener(int iGroupPos) {
			this.groupPosition = iGroupPos;
		}
		
		@Override
		public void onClick(View v) {
			// Collapsed before the flags change and expanded at the end so the group and its
			// children are rebuilt; the group ends expanded whether or not it was before.
			m_ExpandableListView.collapseGroup(this.groupPosition); 
			Boolean bIsChecked = ((CheckBox)v).isChecked();
			m_listGroupIsChecked.set(this.groupPosition, bIsChecked);  
			if (bIsChecked) {
				for (int i = 0; i < getChildrenCount(this.groupPosition); i++) {
	        		// Only children whose flag differs are changed, so no object is added twice.
	        		// Example: 4 children with 1 checked; checking the group adds the other 3
	        		// objects.
	        		if( !m_listChildIsChecked.get(this.groupPosition).get(i) ){
	        			m_listChildIsChecked.get(this.groupPosition).set(i, bIsChecked);
	        			m_listObjects.add(createExpandableListViewCheckBoxMemberVo(this.groupPosition, i));
	        		}
				}
			} else {
				// Unchecking mirrors this, removing only the objects of children that were
				// checked.
				for (int i = 0; i < getChildrenCount(this.groupPosition); i++) {
	        		if( m_listChildIsChecked.get(this.groupPosition).get(i) ){
	        			m_listChildIsChecked.get(this.groupPosition).set(i, bIsChecked);
	        			m_listObjects.remove(createExpandableListViewCheckBoxMemberVo(this.groupPosition, i));
	        		}
				}
			}
			
			m_ExpandableListView.expandGroup(this.groupPosition);
		}
	}
}
