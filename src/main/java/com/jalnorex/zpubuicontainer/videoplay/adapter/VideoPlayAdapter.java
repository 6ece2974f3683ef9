/*
 * Grid adapter for a list of video entries, each either a local file path or a server id, where an
 * empty entry draws as an "add" cell. getView binds a preview image through PicassoUtil, then
 * shows or hides the image, the delete button and the add label according to whether the entry is
 * empty.
 */
package com.jalnorex.zpubuicontainer.videoplay.adapter;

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

@SuppressWarnings("ALL")
public class VideoPlayAdapter extends ListViewBaseAdapter<String> {


    public VideoPlayAdapter(Activity activity, List<String> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // getItemView receives the recycled convertView along with the row layout; the view it
            // returns is used for every lookup below and is what this method returns.
            convertView = getItemView(convertView, R.layout.uicontainer_video_griditem, parent);

            ViewGroup viewGroup = (ViewGroup) getView(convertView, R.id.grid_item_video);
            ImageView videoView = (ImageView) getView(convertView, R.id.iv_video);
            ImageView deleteButton = (ImageView) getView(convertView, R.id.iv_delete_video);
            TextView addTextView = (TextView) getView(convertView, R.id.tv_add);

            String video = getItem(position);
            // A value containing "storage" is treated as a local file path. Anything else,
            // including an empty entry, is sent as a server id with "&ids=" in front, so "abc"
            // becomes "&ids=abc".
            if (!TextUtils.isEmpty(video) && video.contains("storage")) {
                PicassoUtil.rect(parent.getContext(), new File(video), videoView);
            }
            else {
                PicassoUtil.rect(parent.getContext(), "&ids=" + video, videoView);
            }

            // An empty entry hides the image's parent, shows the add label and sets the add
            // selector as the cell background. A filled entry does the reverse and clears the
            // background.
            if (!TextUtils.isEmpty(video)) {
                ((View)videoView.getParent()).setVisibility(View.VISIBLE);
                addTextView.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                viewGroup.setBackground(null);
            }
            else {
                ((View)videoView.getParent()).setVisibility(View.GONE);
                addTextView.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                viewGroup.setBackground(activity.getResources().getDrawable(R.drawable.selector_video_add));
            }
        } catch (Exception e) {
            // Any failure, such as an exception thrown by PicassoUtil, is only printed, and the
            // row is returned in whatever state it had reached.
            e.printStackTrace();
        }
        return convertView;
    }

}
