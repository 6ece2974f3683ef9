package com.jalnorex.zcommon.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalnorex.zcommon.exception.Exp;
import com.jalnorex.zcommon.widget.DialogTool;

/**
 * 类名：ActivityHandler 描述：父窗口的handler
 */
public class ActivityHandler extends Handler implements IDoActivityMessageListener {
	/**
	 * 消息监听者
	 */
	protected IDoActivityMessageListener doActivityMessageListener;
	/**
	 * 窗口
	 */
	protected Activity activity;
	/**
	 * 功能标示
	 */
	protected String functionFlag;
	/**
	 * 产生的异常
	 */
	protected Exp exp;
	/**
	 * 跳向的窗口
	 */
	protected Class<?> toActivity;
	/**
	 * 处理消息时，是否清除进度条
	 */
	protected boolean cancelProgressDialog = true;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            窗口
	 */
	public ActivityHandler(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            窗口
	 * @param listener
	 *            消息监听者
	 */
	public ActivityHandler(Activity activity,
			IDoActivityMessageListener listener) {
		this.activity = activity;
		doActivityMessageListener = listener;
	}

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            窗口
	 * @param aClass
	 *            跳向的窗口
	 */
	public ActivityHandler(Activity activity, Class<?> aClass) {
		this.activity = activity;
		toActivity = aClass;
	}

	/**
	 * 构造方法
	 * 
	 * @param looper
	 *            消息循环
	 */
	public ActivityHandler(Looper looper) {
		// This constructor leaves activity null until setActivity is called, and the error dialogs
		// are created with that activity.
		super(looper);
	}

	/**
	 * 设置窗口
	 * 
	 * @param activity
	 *            窗口
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 获取窗口
	 * 
	 * @return 当前窗口
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * 获取跳向的窗口
	 * 
	 * @return 跳向的窗口
	 */
	public Class<?> getToActivity() {
		return toActivity;
	}

	/**
	 * 设置跳向的窗口
	 * 
	 * @param toActivity
	 *            跳向的窗口
	 */
	public void setToActivity(Class<?> toActivity) {
		this.toActivity = toActivity;
	}

	/**
	 * 获取功能标示
	 * 
	 * @return 功能标示
	 */
	public String getFunctionFlag() {
		return functionFlag;
	}

	/**
	 * 设置功能标示
	 * 
	 * @param functionFlag
	 *            功能标示
	 */
	public void setFunctionFlag(String functionFlag) {
		this.functionFlag = functionFlag;
	}

	/**
	 * 获取异常
	 * 
	 * @return 异常
	 */
	public Exp getExp() {
		return exp;
	}

	/**
	 * 设置产生的异常
	 * 
	 * @param exp
	 *            异常
	 */
	public void setExp(Exp exp) {
		this.exp = exp;
	}

	/**
	 * 处理消息时，是否清除进度条
	 * 
	 * @return 是，否
	 */
	public boolean isCancelProgressDialog() {
		return cancelProgressDialog;
	}

	/**
	 * 设置处理完消息是否清除进度条
	 * 
	 * @param cancelProgressDialog
	 *            是，否
	 */
	public void setCancelProgressDialog(boolean cancelProgressDialog) {
		this.cancelProgressDialog = cancelProgressDialog;
	}

	public IDoActivityMessageListener getDoActivityMessageListener() {
		return doActivityMessageListener;
	}

	/**
	 * 设置消息监听
	 * 
	 * @param listener
	 *            消息监听者
	 */
	public void setDoMessageActivityListener(IDoActivityMessageListener listener) {
		doActivityMessageListener = listener;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes below EXP (100000), including negative ones, are ordinary messages. Codes at or
		// above it are error ids from Exp.
		if (msg.what < Exp.EXP) {
			exp = null;
			try {
				// When a listener is set it replaces this handler's own doMessage, so only one of
				// them runs.
				if (doActivityMessageListener != null) {
					doActivityMessageListener.doMessage(msg);
				} else
					doMessage(msg);
			} catch (Exception e) {
				// If the exception carries no message, its description is shown instead.
				exp = new Exp(Exp.EXP, e.getMessage() != null ? e.getMessage() : e.toString());
			}
			// exp is cleared per message, so only an error from this message, or one set by
			// doMessage through setExp, is shown here.
			if (!Exp.isEmpty(exp)) {
				// 显示错误信息
				DialogTool.createOneButtonDialog(activity, exp.getMessage(),
						"错误提示", null, null, null, null);
			}
		} else {
			// Ids that getExpMessage has no text for produce a dialog with an empty message.
			exp = new Exp(msg.what, Exp.getExpMessage(msg.what));
			// 系统异常提示
			DialogTool.createOneButtonDialog(activity,
					Exp.getExpMessage(msg.what), "错误提示", null, null, null, null);
		}
		// The progress dialog is cancelled after both branches, including after an error dialog,
		// unless cancelProgressDialog was turned off.
		if (null != DialogTool.m_ProgressDlg && cancelProgressDialog)
			DialogTool.cancelProgressDialog();
	}

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		return super.sendMessageAtTime(msg, uptimeMillis);
	}

	/**
	 * The default does nothing, so ordinary messages are dropped unless a listener is set or a
	 * subclass overrides this.
	 */
	@Override
	public void doMessage(Message msg) {
	}
}
