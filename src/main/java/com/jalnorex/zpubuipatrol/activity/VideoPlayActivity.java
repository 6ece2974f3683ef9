/*
 * Shows a video player by placing VideoPlayFragment in the container of the same layout the
 * picture viewer uses, with the media map handed over through a static field set by actionStart.
 * When no map was set, onCreate finishes at once.
 */
package com.jalnorex.zpubuipatrol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuicontainer.videoplay.fragment.VideoPlayFragment;
import com.jalnorex.zpubuipatrol.R;

import java.util.Map;

/**
 * VideoPlayActivity
 * 查看视频
 */
public class VideoPlayActivity extends ActivityBase {

    private static Map<String, Object> m_listMedia;

    /**
     * 启动查看视频容器Activity
     * @param context
     */
    public static void actionStart(Context context,Map<String, Object> listMedia){
        Intent intent = new Intent(context, VideoPlayActivity.class);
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
            // This writes into the caller's own map, as the static holds the object passed to
            // actionStart.
            m_listMedia.put("object", "finish");
            showFragment(VideoPlayFragment.getInstance(),m_listMedia);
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
        // After recreation the manager has restored the fragment under its class-name tag, so that
        // one is used in place of the one from getInstance, gets the data, and the isAdded check
        // then skips a second add.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(fragmentName);
        if (existing != null) {
            fragment = existing;
        }
        BaseFragment fragmentSon = (BaseFragment) fragment;
        fragmentSon.setObject(listData);
        // 如果Fragment已经添加,则不再进行任何操作
        if (fragment.isAdded()) {
            return;
        }
        // The class-name tag given here is what the lookup above finds after a recreation.
        fragmentTransaction.add(R.id.container_main, fragment, fragmentName);
        //解决commit 异常：can not perform this action after onSaveInstanceState
        fragmentTransaction.commitAllowingStateLoss();
    }


}
