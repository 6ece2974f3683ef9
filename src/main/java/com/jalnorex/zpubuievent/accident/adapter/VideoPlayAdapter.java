/*
 * Grid adapter over video entries given as strings. A non-empty entry shows a thumbnail with a
 * delete icon. An empty entry turns the cell into an add button with its own selector background.
 */
package com.jalnorex.zpubuievent.accident.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuicontainer.util.PicassoUtil;
import com.jalnorex.zpubuievent.R;

import java.io.File;
import java.util.List;

public class VideoPlayAdapter extends ListViewBaseAdapter<String> {
    public VideoPlayAdapter(Activity activity, List<String> datalist) {
        super(activity, datalist);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {

            convertView = getItemView(convertView, R.layout.accident_video_griditem, parent);

            ViewGroup grid_item_video = (ViewGroup) getView(convertView, R.id.grid_item_video);

            ImageView iv_video = (ImageView) getView(convertView, R.id.iv_video);
            ImageView iv_delete_video = (ImageView) getView(convertView, R.id.iv_delete_video);
            TextView tv_add = (TextView) getView(convertView, R.id.tv_add);

            // An entry containing "storage" is treated as a local file path and loaded as a File.
            // Any other entry, including an empty one, is passed to PicassoUtil as "&ids="
            // followed by the entry.
            if (!TextUtils.isEmpty(getItem(position)) && getItem(position).contains("storage")) {
                PicassoUtil.rect(parent.getContext(), new File(getItem(position)), iv_video);
            } else {
                PicassoUtil.rect(parent.getContext(), "&ids=" + getItem(position), iv_video);
            }
            // Both branches set the visibility of all three views and the background, so a
            // recycled cell never keeps the state of its previous entry.
            if (!TextUtils.isEmpty(getItem(position))) {
                ((View) iv_video.getParent()).setVisibility(View.VISIBLE);
                tv_add.setVisibility(View.GONE);
                iv_delete_video.setVisibility(View.VISIBLE);
                grid_item_video.setBackground(null);
            } else {
                ((View) iv_video.getParent()).setVisibility(View.GONE);
                tv_add.setVisibility(View.VISIBLE);
                iv_delete_video.setVisibility(View.GONE);
                grid_item_video.setBackground(activity.getResources().getDrawable(R.drawable.selector_video_add));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
