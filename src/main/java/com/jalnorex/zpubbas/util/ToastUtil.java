package com.jalnorex.zpubbas.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 自定义显示时长的Toast
 */
public class ToastUtil {
    private final Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * 显示toast，iDuration 毫秒后取消
     */
    public void showMyToast(final Toast toast, int iDuration) {
        toast.show();
        m_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, iDuration);
    }
}
