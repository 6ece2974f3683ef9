/*
 * Grid adapter for a photo picker whose empty entries act as "add" cells. getView reuses or
 * inflates the grid item and loads the entry's image through PicassoUtil.rect. It then switches
 * between the image and the add text. The edit flag given to the constructor decides whether
 * filled cells offer the delete icon.
 */
package com.jalnorex.zpubuicontainer.photobrowse.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuicontainer.R;
import com.jalnorex.zpubuicontainer.util.PicassoUtil;

import java.io.File;
import java.util.List;

public class PhotoEditPictureSelectAdapter extends ListViewBaseAdapter<String>
{
	/**
	 * Set once in the constructor and read only by setIVVisible, so it cannot change for the
	 * adapter's lifetime.
	 */
	private boolean m_bEdit = true;

	public PhotoEditPictureSelectAdapter(Activity activity, List<String> list, boolean bEdit)
	{
		super(activity, list);
		this.m_bEdit = bEdit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			convertView = getItemView(convertView, R.layout.photo_griditem, parent);
			ImageView iv_icon = (ImageView)getView(convertView, R.id.iv_icon);
			ImageView iv_delete = (ImageView)getView(convertView, R.id.iv_delete);
			TextView tv_add = (TextView)getView(convertView, R.id.tv_add);

			String name = getItem(position);
			// An empty or null entry also reaches PicassoUtil.rect, as "&ids=" or "&ids=null". Its
			// icon is hidden just below.
			if(!TextUtils.isEmpty(name) && name.contains("storage"))
			{
				PicassoUtil.rect(parent.getContext(), new File(name), iv_icon);
			}
			else
			{
				PicassoUtil.rect(parent.getContext(), "&ids=" + name, iv_icon);
			}
			// Filled cell: the icon is shown and the add text is hidden, and the delete icon
			// depends on m_bEdit. An empty entry shows only the add text.
			if(!TextUtils.isEmpty(name))
			{
				iv_icon.setVisibility(View.VISIBLE);
				tv_add.setVisibility(View.GONE);
				setIVVisible(iv_delete);
			}
			else
			{
				iv_icon.setVisibility(View.GONE);
				tv_add.setVisibility(View.VISIBLE);
				iv_delete.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * With m_bEdit false the delete icon stays hidden, so the grid is read-only.
	 */
	private void setIVVisible(ImageView iv_delete)
	{
		if(m_bEdit)
		{
			iv_delete.setVisibility(View.VISIBLE);
		}
		else
		{
			iv_delete.setVisibility(View.GONE);
		}

	}
}
