package com.jalnorex.zpubuicontrols.customview.seekbar;

/**
 * CxSeekBar 进度改变的监听
 */
public interface SeekBarListener {
    /**
     * @param seekbar       进度条
     * @param progress      当前进度
     * @param offset        进度占总长的比例（0..1）
     * @param fromUserTouch 是否由用户拖动引起
     */
    void onProgressChanged(CxSeekBar seekbar, int progress, float offset, boolean fromUserTouch);
}
