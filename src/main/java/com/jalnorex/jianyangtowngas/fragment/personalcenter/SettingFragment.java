/*
 * Builds the settings screen: it shows the cache size and the voice on/off state, and routes row
 * taps to sub-pages or clean-up actions. onClick shows the range, frequency and question fragments
 * or a web view through FragmentStack. It also clears the app cache directory, asks for
 * confirmation before deleting map tile caches, and toggles the voice switch. Cache size and cache
 * clearing both pick the external cache directory when external storage is mounted and the
 * internal one otherwise, so the size shown after clearing measures the directory that was just
 * emptied. The voice state is kept under the "voiceswitch" key, which is read when the views are
 * set up and written on each toggle.
 */
package com.jalnorex.jianyangtowngas.fragment.personalcenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.util.DialogUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontainer.webview.fragment.CxWebViewFragment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 功能描述：设置列表
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared instance returned by getInstance; no method shown here ever clears it.
     */
    private static SettingFragment m_Instance;
    private RelativeLayout m_rangeSelcetRl,m_clearCacheRl;
    private TextView m_cacheSzieTv,m_cacheNetSzieTv;

    /**
     * 获单例
     *
     * @return
     */
    public static SettingFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new SettingFragment();
        }
        return m_Instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before initWiget, which looks up every view in
        // m_ContentView.
        m_ContentView = inflater.inflate(R.layout.fragment_setting, container, false);
        setTitle((ViewGroup) m_ContentView, "设置", new OnBackClickListener() {
            @Override
            public void callback() {
                FragmentStack.getInstance().removeFragment(getFragmentManager());
            }
        });
        initWiget();
        setListener();
        return m_ContentView;
    }

    private void setListener() {
        m_rangeSelcetRl.setOnClickListener(this);
        m_clearCacheRl.setOnClickListener(this);
    }


    private void initWiget() {
        m_rangeSelcetRl = (RelativeLayout) m_ContentView.findViewById(R.id.rangeSelect_rl);
        m_clearCacheRl = (RelativeLayout) m_ContentView.findViewById(R.id.clearCache_rl);
        m_cacheSzieTv = (TextView) m_ContentView.findViewById(R.id.tv_cacheSize);
        m_cacheNetSzieTv = (TextView) m_ContentView.findViewById(R.id.tv_cachenetSize);
        // Both size labels are filled from the same getCacheInfo call, which measures only the app
        // cache directory.
        m_cacheSzieTv.setText(getCacheInfo(getActivity()));
        m_cacheNetSzieTv.setText(getCacheInfo(getActivity()));
        // Reads the saved voice state, false when none is saved, so the label and the activated
        // flag start in step with what doClickVoiceView last stored.
        boolean state = (boolean) SPUtil.get(getActivity(), "voiceswitch", false);
        TextView viewById = (TextView) m_ContentView.findViewById(R.id.tv_voice);
        viewById.setText(state ? getResources().getString(R.string.voice_open) : getResources().getString(R.string.voice_close));
        // The activated flag on voice_list holds the current on/off state that doClickVoiceView
        // flips.
        m_ContentView.findViewById(R.id.voice_list).setActivated(state);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rangeSelect_rl:
                FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(),
                        RangeSelectFragment.getInstance(),null);
                break;
            case R.id.clearCache_rl:
                clearCache(getActivity());
                break;
            case R.id.network_rl:
                // Only shows the confirmation dialog here; the tiles are deleted only if the user
                // confirms.
                clearMapCache(); //清除离线地图缓存
                break;
            case R.id.voice_list:
                doClickVoiceView(view);
                break;
            case R.id.frequency_rl:
                FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(),
                        FrequencySettingFragment.getInstance(),null);
                break;
            case R.id.question_list:
                FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(),
                        QuestionFragment.getInstance());
                break;
            case R.id.network_permssion:
                // The web view fragment receives its page title and address through the "title"
                // and "url" keys of this map.
                HashMap<String,Object> parmasMap = new HashMap<>();
                parmasMap.put("title", "后台权限设置");
                parmasMap.put("url", "http://phonehelp.example:10067/phoneset/imgteach.html");
                FragmentStack.getInstance().showFragment(R.id.container_main,
                        getFragmentManager(), CxWebViewFragment.getInstance(),
                        parmasMap);
                break;
            default:
                break;
        }
    }

    /**
     * 清除地图缓存
     */
    private void clearMapCache() {
        try {
            // The listener runs only for the dialog's confirming button, and it is the only path
            // here to clearNetMapCache.
            DialogUtil.showTipsDialog(getActivity(), "清除地图缓存会导致重新下载地图并再次耗费流量，请慎重操作，确定要清除吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearNetMapCache(getActivity());
                }
            });
        } catch (Exception e) {
            // An exception while showing the dialog is printed and otherwise ignored, so nothing
            // is deleted.
            e.printStackTrace();
        }
    }

    private void doClickVoiceView(View v) {
        // Toggles first and then reads the new state, so the label and the saved value both show
        // the state after the tap.
        v.setActivated(!v.isActivated());
        boolean state = v.isActivated();
        // Looks up tv_voice inside v, so v must be the voice_list row that contains the label.
        TextView selectView = (TextView) v.findViewById(R.id.tv_voice);
        selectView.setText(state ? getResources().getString(R.string.voice_open) : getResources().getString(R.string.voice_close));
        // Saved under the same "voiceswitch" key that initWiget reads when the screen is set up.
        SPUtil.put(getActivity(), "voiceswitch", state);
    }

    /*清除缓存*/
    private void clearCache(Context context) {
        // Same choice of directory as getCacheSize, so the size refreshed below is measured on the
        // directory that was just cleared.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteCacheFiles(context.getExternalCacheDir());
        } else {
            deleteCacheFiles(context.getCacheDir());
        }
        String s = getCacheInfo(context);
        // Only the first size label is refreshed; the second keeps the text it was given in
        // initWiget.
        m_cacheSzieTv.setText(s);
        Toast.makeText(context, "缓存已经删除", Toast.LENGTH_SHORT).show();
    }

    /**
     * Recurses into directories and deletes only files, so the folder tree itself stays in place.
     */
    private void deleteCacheFiles(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteCacheFiles(files[i]);
            }
        } else {
            file.delete();
        }
    }

    /*缓存大小*/
    private String getCacheInfo(Context context) {
        String showCacheSize;
        double cacheSize = 0;
        cacheSize = getCacheSize(context);
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        // The value is a double, so small sizes show a decimal part: 500 bytes displays as
        // "500.0B".
        if (cacheSize < 1024) {
            showCacheSize = cacheSize + "B";
        } else if (cacheSize >= 1024 && cacheSize < 1024 * 1024) {
            // For example, 1536 bytes gives 1536 / 1024 = 1.5 and displays "1.5KB".
            showCacheSize = decimalFormat.format(cacheSize / 1024) + "KB";
        } else if (cacheSize >= 1024 * 1024) {
            // For example, 3,145,728 bytes gives 3,145,728 / 1024 / 1024 = 3 and displays "3.0M",
            // since the pattern "#.0" always keeps one decimal place.
            showCacheSize = decimalFormat.format(cacheSize / 1024 / 1024) + "M";
        } else {
            showCacheSize = "0M";
        }

        return showCacheSize;

    }

    /**
     * Adds up the lengths of all files under the given path recursively; directory entries add
     * nothing themselves.
     */
    private long getFoldCacheSize(File file) {
        long cacheSize = 0;
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                cacheSize = cacheSize + getFoldCacheSize(listFiles[i]);
            }
        } else {
            cacheSize = cacheSize + file.length();
        }
        return cacheSize;

    }

    private long getCacheSize(Context context) {
        File file = null;
        long cacheSize = 0;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //有外部存储 则返回外部存储目录
            file = context.getExternalCacheDir();
        } else {
            //没有外部存储 则返回内部存储目录
            file = context.getCacheDir();
        }
        cacheSize = cacheSize + getFoldCacheSize(file);


        return cacheSize;
    }

    /**
     * 清除离线地图缓存
     * @param context
     */
    private void clearNetMapCache(Context context) {
        // The tile cache paths come from the map view owned by MainFragment's shared instance.
        String[] tileCachePath = MainFragment.getInstance().getMapView().getTileCachePath();
        for(int i=0;i<tileCachePath.length;i++){
            File tileCacheFile = new File(tileCachePath[i]);
            // Only the files under each tile path are deleted; the directories stay.
            deleteCacheFiles(tileCacheFile);
        }
        Toast.makeText(context, "缓存已经删除", Toast.LENGTH_SHORT).show();
    }
}
