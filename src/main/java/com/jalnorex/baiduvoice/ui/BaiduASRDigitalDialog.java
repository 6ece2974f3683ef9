package com.jalnorex.baiduvoice.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorex.baiduvoice.entity.RecogResult;

/**
 * 语音识别弹窗：用给定的输入启动识别器，显示识别状态与中间结果；
 * 识别结果由监听链交给其它监听（如属性界面的输入框），识别结束后关闭
 */
public class BaiduASRDigitalDialog extends BaseVoiceActivity {
	/**
	 * 识别器与监听链不能放进Intent，由actionStart交给新打开的弹窗
	 */
	private static DigitalDialogInput s_Input;

	private DigitalDialogInput m_Input;
	private TextView m_TipsView;
	private TextView m_ResultView;
	// 识别已结束（结果、出错或退出），关闭时不再取消识别
	private boolean m_bEnded = false;

	/**
	 * 打开语音识别弹窗
	 * @param activity 调用Activity
	 * @param input 识别器、监听链与识别参数
	 */
	public static void actionStart(Activity activity, DigitalDialogInput input) {
		s_Input = input;
		Intent intent = new Intent(activity, BaiduASRDigitalDialog.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Input = s_Input;
		s_Input = null;
		if (m_Input == null || m_Input.getRecognizer() == null || m_Input.getListener() == null) {
			finish();
			return;
		}
		setTitle("语音输入");
		initView();
		m_Input.getListener().addListener(this);
		m_Input.getRecognizer().start(m_Input.getParams());
	}

	private void initView() {
		int pad = dp(16);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setMinimumWidth(dp(280));

		m_TipsView = new TextView(this);
		m_TipsView.setText("正在初始化...");
		m_TipsView.setTextColor(Color.DKGRAY);
		m_TipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		m_TipsView.setGravity(Gravity.CENTER);
		root.addView(m_TipsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		m_ResultView = new TextView(this);
		m_ResultView.setTextColor(Color.BLACK);
		m_ResultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		m_ResultView.setGravity(Gravity.CENTER);
		m_ResultView.setMinHeight(dp(60));
		root.addView(m_ResultView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button btnCancel = new Button(this);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		Button btnDone = new Button(this);
		btnDone.setText("说完了");
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 停止录音，等待最终结果
				m_TipsView.setText("正在识别...");
				m_Input.getRecognizer().stop();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(btnCancel, lp);
		buttons.addView(btnDone, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 取消识别并关闭
	 */
	private void cancel() {
		if (!m_bEnded) {
			m_bEnded = true;
			m_Input.getRecognizer().cancel();
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	@Override
	protected void onDestroy() {
		if (m_Input != null && m_Input.getListener() != null) {
			m_Input.getListener().removeListener(this);
			if (!m_bEnded && m_Input.getRecognizer() != null) {
				m_bEnded = true;
				m_Input.getRecognizer().cancel();
			}
		}
		super.onDestroy();
	}

	private void showTips(final String tips) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_TipsView.setText(tips);
			}
		});
	}

	private void showResult(final String[] results) {
		final String text = (results == null || results.length == 0) ? "" : results[0];
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_ResultView.setText(text);
			}
		});
	}

	/**
	 * 识别结束：关闭弹窗
	 */
	private void end() {
		m_bEnded = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	public void onAsrReady() {
		showTips("请说话");
	}

	@Override
	public void onAsrBegin() {
		showTips("正在聆听...");
	}

	@Override
	public void onAsrEnd() {
		showTips("正在识别...");
	}

	@Override
	public void onAsrPartialResult(String[] results, RecogResult recogResult) {
		showResult(results);
	}

	@Override
	public void onAsrFinalResult(String[] results, RecogResult recogResult) {
		showResult(results);
	}

	@Override
	public void onAsrFinish(RecogResult recogResult) {
		end();
	}

	@Override
	public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, String lastRequestJson, RecogResult recogResult) {
		final String msg = "未能识别（" + errorCode + "）" + (descMessage == null ? "" : descMessage);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
		end();
	}

	@Override
	public void onAsrLongFinish() {
		end();
	}

	@Override
	public void onAsrExit() {
		end();
	}
}
