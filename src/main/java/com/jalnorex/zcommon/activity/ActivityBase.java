package com.jalnorex.zcommon.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 功能描述：窗口基类，创建时登记到 ActivityCollector，销毁时移除
 */
public class ActivityBase extends AppCompatActivity implements CxCallBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.m_ListActivity.add(this);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.m_ListActivity.remove(this);
		super.onDestroy();
	}

	/**
	 * 子类覆盖之
	 */
	@Override
	public void doCallBack(String sKey, Object[] args) {
	}

	/**
	 * 子类覆盖之
	 */
	@Override
	public void doAsyncTask(String serviceNo, Object result, String err) {
	}
}
