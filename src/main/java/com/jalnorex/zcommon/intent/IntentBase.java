package com.jalnorex.zcommon.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类名：IntentBase 描述：自定义Intent
 */
public class IntentBase extends Intent implements Parcelable {
	/**
	 * 原窗口
	 */
	private Context sourceActivity;
	/**
	 * 目标窗口
	 */
	private Class<?> targetActivity;
	/**
	 * 信息包
	 */
	private Bundle bundle;

	/**
	 * 构造方法
	 * 
	 * @param sourceActivity
	 *            原窗口
	 * @param targetActivity
	 *            目标窗口
	 */
	public IntentBase(Context sourceActivity, Class<?> targetActivity) {
		super(sourceActivity, targetActivity);
		this.sourceActivity = sourceActivity;
		this.targetActivity = targetActivity;
	}

	/**
	 * 构造方法
	 * 
	 * @param sourceActivity
	 *            原窗口
	 * @param targetActivity
	 *            目标窗口
	 * @param bundle
	 *            信息包
	 */
	public IntentBase(Context sourceActivity, Class<?> targetActivity,
			Bundle bundle) {
		this(sourceActivity, targetActivity);
		this.bundle = bundle;
		// The extras are filled only here. A later setBundle(Bundle) changes the field but not the
		// Intent's extras.
		setBundle();
	}

	/**
	 * 获取信息包
	 * 
	 * @return 信息包
	 */
	public Bundle getBundle() {
		return bundle;
	}

	/**
	 * 设置信息包
	 * 
	 * @param bundle
	 *            信息包
	 */
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * 获取原窗口
	 * 
	 * @return 原窗口
	 */
	public Context getSourceActivity() {
		return sourceActivity;
	}

	/**
	 * 设置原窗口
	 * 
	 * @param sourceActivity
	 *            原窗口
	 */
	public void setSourceActivity(Context sourceActivity) {
		this.sourceActivity = sourceActivity;
	}

	/**
	 * 获取目标窗口
	 * 
	 * @return 目标窗口
	 */
	public Class<?> getTargetActivity() {
		return targetActivity;
	}

	/**
	 * 设置目标窗口
	 * 
	 * @param targetActivity
	 *            目标窗口
	 */
	public void setTargetActivity(Class<?> targetActivity) {
		this.targetActivity = targetActivity;
	}

	/**
	 * 设置信息包
	 */
	private void setBundle() {
		putExtras(bundle);
	}

	@Override
	public int describeContents() {
		// 0 declares that the parcel content holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the Intent's own content (component, action, data, extras) is written, in the
		// standard Intent format read by IntentBase(Parcel).
		super.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<IntentBase> CREATOR = new Parcelable.Creator<IntentBase>() {

		@Override
		public IntentBase[] newArray(int size) {
			return new IntentBase[size];
		}

		@Override
		public IntentBase createFromParcel(Parcel source) {
			return new IntentBase(source);
		}
	};

	/**
	 * This reads the Intent's own content. The bundle is taken from the extras; source and
	 * target are not restored.
	 */
	public IntentBase(Parcel source) {
		super(source);
		bundle = getExtras();
	}
}
