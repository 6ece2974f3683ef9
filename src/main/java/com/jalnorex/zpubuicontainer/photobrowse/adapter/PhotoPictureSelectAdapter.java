/*
 * Grid adapter for a photo picker where an empty entry becomes an "add" cell. getView reuses or
 * inflates the grid item and loads a local File when the entry contains "storage", otherwise an
 * "&ids=" key. It then shows either the image with its delete icon or the add text.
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

public class PhotoPictureSelectAdapter extends ListViewBaseAdapter<String>
{
	public PhotoPictureSelectAdapter(Activity activity, List<String> list)
	{
		super(activity, list);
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
			// Empty and null entries also go to PicassoUtil.rect as "&ids=" or "&ids=null", even
			// though their icon is hidden below.
			if(!TextUtils.isEmpty(name) && name.contains("storage"))
			{
				PicassoUtil.rect(parent.getContext(), new File(name), iv_icon);
			}
			else
			{
				PicassoUtil.rect(parent.getContext(), "&ids=" + name, iv_icon);
			}
			// Unlike the edit variant, filled cells always show the delete icon.
			if(!TextUtils.isEmpty(name))
			{
				iv_icon.setVisibility(View.VISIBLE);
				tv_add.setVisibility(View.GONE);
				iv_delete.setVisibility(View.VISIBLE);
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
}
