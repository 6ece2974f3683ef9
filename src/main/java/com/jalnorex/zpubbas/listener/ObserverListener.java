/*
 * Base RxJava observer whose callbacks do nothing by default, so subclasses override only what
 * they need. It keeps the Disposable from onSubscribe so that cancel can end the subscription.
 */
package com.jalnorex.zpubbas.listener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
  * ClassName ObserverListener
  * Describe: 当前是使用rx的观察者基类
 */
public abstract class ObserverListener implements Observer
{
    private Disposable m_disposable = null;
    @Override
    public void onSubscribe(Disposable d)
    {
        m_disposable = d;
    }
    @Override
    public void onNext(Object value)
    {

    }

    @Override
    public void onError(Throwable e)
    {

    }

    @Override
    public void onComplete()
    {

    }

    /**
     * Does nothing before onSubscribe or after a previous cancel, and it clears the reference so
     * repeat calls are harmless.
     */
    public void cancel()
    {
        if(m_disposable!=null&&!m_disposable.isDisposed())
        {
            m_disposable.dispose();
            m_disposable=null;
        }
    }
}
