/*
 * Pager adapter that builds one page per photo entry in the browse pager. Each page inflates the
 * watermark browse layout and hands its image view to PicassoUtil.rectOri. An entry containing
 * "storage" is loaded as a local File; any other entry is passed as an "ids=" key.
 */
package com.jalnorex.zpubuicontainer.photobrowse.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnorex.zpubuibas.adapter.BasePagerAdapter;
import com.jalnorex.zpubuicontainer.R;
import com.jalnorex.zpubuicontainer.util.PicassoUtil;

import java.io.File;
import java.util.List;

public class PhotoBrowseAdapter extends BasePagerAdapter<String>
{
    public PhotoBrowseAdapter(Activity activity, List<String> list)
    {
        super(activity, list);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view = null;
        try
        {
            view = getItemView(container, R.layout.photo_listitem_watermark_photo_browse);
            ImageView photoView = (ImageView) getView(view, R.id.photoView);
            String name = getItem(position);
            // A null entry throws here and is caught, so the inflated page is returned without an
            // image. If inflation itself fails, null is returned.
            if(name.contains("storage"))
            {
                PicassoUtil.rectOri(activity, new File(name), photoView);
            }
            else
            {
                PicassoUtil.rectOri(activity, "ids=" + name, photoView);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }
}
