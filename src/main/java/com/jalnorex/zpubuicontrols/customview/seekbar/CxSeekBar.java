package com.jalnorex.zpubuicontrols.customview.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 进度条：进度改变时通知 SeekBarListener（进度、占比、是否用户拖动）
 */
public class CxSeekBar extends SeekBar {

    private SeekBarListener m_Listener;

    public CxSeekBar(Context context) {
        this(context, null);
    }

    public CxSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public CxSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (m_Listener != null) {
                    int max = getMax();
                    float offset = max > 0 ? (float) progress / max : 0f;
                    m_Listener.onProgressChanged(CxSeekBar.this, progress, offset, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnProgressChangedListener(SeekBarListener listener) {
        m_Listener = listener;
    }
}
