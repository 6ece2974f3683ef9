package com.jalnorex.zcommon.activity;

import androidx.fragment.app.Fragment;

/**
 * 功能描述：碎片基类
 */
public class FragmentBase extends Fragment implements CxCallBack {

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
