package com.jalnorex.zpubbas.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 倒计时（RxJava interval），每秒在主线程回调一次；同一时间只有一个倒计时
 */
public class LoopTimerUtil {

    private static Disposable m_Disposable;

    /** 主线程调度器 */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        private final Handler m_Handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            m_Handler.post(command);
        }
    });

    public interface IRxNext {
        /**
         * @param number 剩余次数，从 count 递减到 1
         */
        void doNext(long number);

        void onComplete();
    }

    /**
     * 开始倒计时：立即回调一次，之后每秒一次，共 count 次，然后 onComplete
     */
    public static void countDown(final int count, final IRxNext next) {
        cancel();
        m_Disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return count - aLong;
                    }
                })
                .observeOn(MAIN_THREAD)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        next.doNext(number);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        next.onComplete();
                    }
                });
    }

    /**
     * 取消倒计时
     */
    public static void cancel() {
        if (m_Disposable != null && !m_Disposable.isDisposed()) {
            m_Disposable.dispose();
        }
        m_Disposable = null;
    }
}
