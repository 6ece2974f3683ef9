/*
 * Video player fragment reached through a lazily created shared instance. initView wires a
 * VideoView to a spinning loading image and to start and pause buttons. initData then reads "url"
 * from the fragment's object map and sets the converted path on the VideoView. Preparation hides
 * the loader and shows start, start and pause swap the two buttons, completion and errors reset
 * them, and tapping the video shows or hides the button bar. callback either defers to the base
 * class or finishes the activity, then clears the shared instance so the next getInstance builds a
 * new one.
 */
package com.jalnorex.zpubuicontainer.videoplay.fragment;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.jalnorex.zcommon.pub.CxFilePath;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuicontainer.R;

import java.util.Map;

@SuppressWarnings("ALL")
public class VideoPlayFragment extends FunctionFragment {

    protected LinearLayout m_VideoBtnLayout;// 开始、暂停按钮布局
    protected VideoView m_VideoView;// 视频播放控件
    protected ImageView m_LoadingImageView;// 加载画面
    protected ImageButton m_StartButton, m_PauseButton;

    /**
     * Shared by every caller of getInstance; it stays set until callback clears it.
     */
    protected static BaseFragment m_Instance;

    /**
     * Returns the same fragment on every call until callback sets m_Instance back to null.
     */
    public static BaseFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new VideoPlayFragment();
        }
        return m_Instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void callback() {
        try {
            // getObject() must return a Map. When its "object" entry is empty the base callback
            // runs; otherwise the whole activity is closed. In both cases m_Instance is cleared
            // next, unless an exception is thrown first.
            if(ValueUtil.isEmpty(((Map<String, Object>)getObject()).get("object"))) {
                super.callback();
            }
            else {
                getActivity().finish();
            }
            m_Instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.uicontainer_fragment_video_play;
    }

    @Override
    protected void initView() {
        try {
            setTitle((ViewGroup) m_ContentView.findViewById(R.id.content), "视频播放", this);
            m_VideoView = (VideoView) m_ContentView.findViewById(R.id.introduce_video_view);
            m_VideoBtnLayout = (LinearLayout) m_ContentView.findViewById(R.id.video_btn_layout);
            m_LoadingImageView = (ImageView) m_ContentView.findViewById(R.id.loading_image_view);

            // 准备播放时显示的动画
            Animation rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // Each turn takes 2000 ms, and a repeat count of 8 means 9 turns, so the spinner stops
            // on its own after about 18 seconds if preparation has not finished.
            rotateAnimation.setDuration(2000);
            rotateAnimation.setRepeatCount(8);
            // setFillAfter keeps the final frame after the last turn ends.
            rotateAnimation.setFillAfter(true);
            m_LoadingImageView.startAnimation(rotateAnimation);

            m_StartButton = (ImageButton) m_ContentView.findViewById(R.id.video_start_btn);
            m_PauseButton = (ImageButton) m_ContentView.findViewById(R.id.video_pause_btn);

            // 设置视频控件大小
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            m_VideoView.setLayoutParams(layoutParams);

            m_VideoView.setClickable(false);
            // Until onPrepared fires only the loader shows, so neither button can be pressed
            // before the video is ready.
            m_LoadingImageView.setVisibility(View.VISIBLE);
            m_StartButton.setVisibility(View.GONE);
            m_PauseButton.setVisibility(View.GONE);

            // 准备播放
            m_VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    try {
                        // The loader is both hidden and stopped, and the start button is offered;
                        // playback does not begin until the user presses it.
                        m_LoadingImageView.setVisibility(View.GONE);
                        m_LoadingImageView.clearAnimation();
                        m_StartButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // 播放完成
            m_VideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        // After the video ends, the controls return to the ready state, with start
                        // visible and pause hidden.
                        m_VideoView.resume();
                        m_StartButton.setVisibility(View.VISIBLE);
                        m_PauseButton.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // 错误监听
            m_VideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    try {
                        // Stops playback after an error and clears the loading animation.
                        m_VideoView.stopPlayback();
                        m_LoadingImageView.clearAnimation();
                        m_LoadingImageView.setVisibility(View.GONE);
                        m_StartButton.setVisibility(View.GONE);
                        m_PauseButton.setVisibility(View.GONE);
                        showToast("视频播放失败");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });

            // 开始按钮
            m_StartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Start and pause each swap which button is visible, so only one of the
                        // two shows at a time.
                        m_VideoView.start();
                        m_StartButton.setVisibility(View.GONE);
                        m_PauseButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // 暂停按钮
            m_PauseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        m_VideoView.pause();
                        m_StartButton.setVisibility(View.VISIBLE);
                        m_PauseButton.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // 单击视频控制器显示隐藏
            m_VideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // This toggles the whole button bar rather than the individual buttons, so
                        // each button keeps its own visibility across toggles.
                        if (m_VideoBtnLayout.getVisibility() == View.VISIBLE) {
                            m_VideoBtnLayout.setVisibility(View.GONE);
                        }
                        else {
                            m_VideoBtnLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        playByVitamio();
    }

    /**
     * 进行播放
     */
    @SuppressWarnings("unchecked")
    private void playByVitamio() {
        // Setting the path starts preparation, which ends in the onPrepared or onError listener
        // registered in initView.
        try {
            // getObject() must be a Map holding a String under "url"; an empty or missing url
            // shows a toast and sets no path, and the loader stays visible.
            String url = (String) ((Map<String, Object>) getObject()).get("url");
            if (TextUtils.isEmpty(url)) {
                showToast("视频不存在");
                return;
            }

            // 设置视频路径
            m_VideoView.setVideoPath(CxFilePath.getZGisFileUrl(url));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
