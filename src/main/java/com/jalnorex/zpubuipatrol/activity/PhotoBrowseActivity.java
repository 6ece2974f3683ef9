/*
 * Shows a full-size picture viewer by placing PhotoBrowseFragment in the container, with the media
 * map handed over through a static field set by actionStart. onCreate finishes at once when no map
 * was set; otherwise it marks the map and gives it to the fragment.
 */
package com.jalnorex.zpubuipatrol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuicontainer.photobrowse.fragment.PhotoBrowseFragment;
import com.jalnorex.zpubuipatrol.R;

import java.util.Map;

/**
 * PhotoBrowseActivity
 * 查看大图片
 */
public class PhotoBrowseActivity extends ActivityBase {
    private static Map<String, Object> m_listMedia;

    /**
     * 启动查看大图容器Activity
     * @param context
     */
    public static void actionStart(Context context,Map<String, Object> listMedia){
        Intent intent = new Intent(context, PhotoBrowseActivity.class);
        m_listMedia = listMedia;
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // 设置Activity的布局文件
            setContentView(R.layout.patrol_activity_photo_browse);
            if (m_listMedia == null) {
                finish();
                return;
            }
            // This writes into the caller's own map, since the static holds the same object passed
            // to actionStart.
            m_listMedia.put("object", "finish");
            // After recreation the fragment manager has already restored the fragment under its
            // class-name tag, so reusing it avoids adding a second copy.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(PhotoBrowseFragment.class.getSimpleName());
            showFragment(restored != null ? restored : PhotoBrowseFragment.getInstance(),m_listMedia);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示Fragment
     */
    private void showFragment(Fragment fragment, Map<String, Object> listData) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager() .beginTransaction();
        String fragmentName = fragment.getClass().getSimpleName();
        // The map is handed over before the isAdded check, so a restored fragment also gets the
        // current data; the tag set on add is the one onCreate looks up.
        BaseFragment fragmentSon = (BaseFragment) fragment;
        fragmentSon.setObject(listData);
        // 如果Fragment已经添加,则不再进行任何操作
        if (fragment.isAdded()) {
            return;
        }
        fragmentTransaction.add(R.id.container_main, fragment, fragmentName);
        //解决commit 异常：can not perform this action after onSaveInstanceState
        fragmentTransaction.commitAllowingStateLoss();
    }

}
