/*
 * Drives speech recognition for a voice screen. The constructor builds a Recognizer whose events
 * reach this class through a ChainRecogListener, fills the shared volumeParams map, optionally
 * loads the offline engine and asks for any missing runtime permissions. startRecongnize passes
 * volumeParams to the recognizer and switches the view to its recording state; stopRecongnize,
 * cancelRecongnize and several finish callbacks switch it back. Results from the callbacks are
 * forwarded to the attached IVoiceView, so setIView must be called before recognition starts,
 * because every view call uses iVoiceView without a null check. release drops the recognizer, and
 * the next start builds a fresh one.
 */
package com.jalnorex.zpubattributes.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnorex.baiduvoice.ChainRecogListener;
import com.jalnorex.baiduvoice.IRecongntionListener;
import com.jalnorex.baiduvoice.RecognitionAdpter;
import com.jalnorex.baiduvoice.Recognizer;
import com.jalnorex.baiduvoice.entity.RecogResult;
import com.jalnorex.baiduvoice.ui.DigitalDialogInput;
import com.jalnorex.zpubattributes.inter.voice.IVoicePresenter;
import com.jalnorex.zpubattributes.inter.voice.IVoiceView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 语音识别presenter
 */
public class VoiceRecognitionPresenter implements IVoicePresenter, IRecongntionListener {
    /**
     * Fixed at true; initParams checks it to decide whether the offline decoder and grammar are
     * loaded.
     */
    private boolean enableOffline = true;
    //百度语音识别
    private DigitalDialogInput input;
    private Recognizer recognizer;
    private WeakReference<Context> weakContext;
    /**
     * iView
     */
    private IVoiceView iVoiceView;
    private static VoiceRecognitionPresenter instance;
    private HashMap<String, Object> volumeParams;
    //识别回调的监听链
    private ChainRecogListener chainRecogListener;

    /**
     * Lazily creates one shared presenter; once it exists, later calls return it and the context
     * they pass is not used.
     */
    public static VoiceRecognitionPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecognitionPresenter(context);
        }
        return instance;
    }

    public VoiceRecognitionPresenter(Context context) {
        // Held weakly so a presenter kept in the static instance does not keep the Context alive;
        // each use calls get() again.
        weakContext = new WeakReference<>(context);
        //识别参数
        volumeParams = new HashMap<>();
        // initRecong must run before initParams, because initParams calls loadOffLineEngine on the
        // recognizer created here; in the other order that call would hit a null recognizer and
        // the catch would only print the exception.
        initRecong();
        initParams();
        initPermission();
    }

    public DigitalDialogInput getInput() {
        return input;
    }

    private void initParams() {
        try {
            //VAD策略设置为深度神经网络DNN
            volumeParams.put("vad", "dnn");
            //识别模型PID
            volumeParams.put("pid", "15362");
            //不接收音量回调
            volumeParams.put("accept-audio-volume", false);
            //加载离线引擎
            if (enableOffline) {
                // Offline settings go in their own map and are handed to the engine once, apart
                // from volumeParams, which is passed on every start.
                HashMap<String, Object> params = new HashMap<>();
                //离线解码器
                params.put("decoder", 2);
                //离线语法本地加载路径
                params.put("grammar", "assets:///baidu_speech_grammar.bsg");
                recognizer.loadOffLineEngine(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIView(IVoiceView iVoiceView) {
        this.iVoiceView = iVoiceView;
    }

    /**
     * 6.0以上需要进行申请权限
     */
    @Override
    public void initPermission() {
        try {
            String permissions[] = {Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            ArrayList<String> needPermissions = new ArrayList<>();
            for (String permission : permissions) {
                // Collects only the permissions not yet granted, so an empty list means nothing is
                // requested.
                if (ContextCompat.checkSelfPermission(weakContext.get(), permission) != PackageManager.PERMISSION_GRANTED) {
                    //添加所有需要申请的权限
                    needPermissions.add(permission);
                }
            }

            // Sized to the list so toArray fills this array instead of allocating another.
            String tmpList[] = new String[needPermissions.size()];
            //有未授权的权限则申请
            if (!needPermissions.isEmpty()) {
                // The stored context is cast to Activity; a non-Activity context throws here and
                // the catch prints it. The answer arrives in that Activity's permission-result
                // callback with request code 123.
                ActivityCompat.requestPermissions((Activity) weakContext.get(), needPermissions.toArray(tmpList), 123);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化识别引擎
     */
    @Override
    public void initRecong() {
        try {
            // The same chain is handed to the adapter that wraps the recognizer's events and to
            // DigitalDialogInput; adding this presenter makes it a receiver of those events.
            chainRecogListener = new ChainRecogListener();
            //添加识别监听
            chainRecogListener.addListener(this);
            RecognitionAdpter listener = new RecognitionAdpter(chainRecogListener);
            recognizer = new Recognizer(weakContext.get(), listener);
            input = new DigitalDialogInput(recognizer, chainRecogListener, volumeParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始识别主方法
     */
    @Override
    public void startRecongnize() {
        try {
            // A null recognizer means release has run, for example after a cancel, so a new one is
            // built before starting.
            if(null == recognizer){
                initRecong();
            }
            //开始识别
            recognizer.start(volumeParams);
            //隐藏录音按钮
            iVoiceView.showOrHideRecordBtn(false);
            //显示停止识别的按钮
            iVoiceView.showOrHideStopRecordBtn(true);
            //重置voice文本
            iVoiceView.resetVoiceResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 停止识别
     */
    @Override
    public void stopRecongnize() {
        // After release the recognizer is null and this returns before touching the view, so the
        // buttons are switched only while a recognizer exists.
        if (null == recognizer) {
            return;
        }
        //显示录音按钮
        iVoiceView.showOrHideRecordBtn(true);
        //隐藏停止识别的按钮
        iVoiceView.showOrHideStopRecordBtn(false);
        //停止识别
        recognizer.stop();
    }

    @Override
    public void cancelRecongnize() {
        try {
            if (null != recognizer) {
                //取消识别
                recognizer.cancel();
            }
            //显示录音按钮
            iVoiceView.showOrHideRecordBtn(true);
            //隐藏停止识别的按钮
            iVoiceView.showOrHideStopRecordBtn(false);
            //释放资源
            release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Nulling the field makes the next startRecongnize rebuild the engine and turns
        // stopRecongnize into a no-op until then.
        if (null != recognizer) {
            recognizer.release();
            recognizer = null;
        }
    }

    //-------------------------百度语音识别回调---------------------------------
    @Override
    public void onAsrExit() {

    }

    @Override
    public void onAsrOnlineNluResult(String result) {
        try {
            iVoiceView.showDataSuccess("onAsrOnlineNluResult", result);
            // The online NLU result is shown first, then the session is stopped and the record
            // button comes back.
            stopRecongnize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOfflineLoaded() {

    }

    @Override
    public void onOfflineUnLoaded() {

    }

    @Override
    public void onAsrReady() {

    }

    @Override
    public void onAsrBegin() {

    }

    @Override
    public void onAsrEnd() {
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
        try {
            // Only the first candidate is shown, with a trailing newline, under the same tag as
            // final results; a null candidate array becomes an empty string.
            String data = (recogResult.getResultsRecognition() == null ? "" : recogResult.getResultsRecognition()[0]);
            iVoiceView.showDataSuccess("onAsrFinalResult", data + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsrFinish(RecogResult recogResult) {
        try {
            // Finishing, an error and the long-speech finish all go through stopRecongnize, so
            // each restores the record button.
            stopRecongnize();
            if (null != recogResult.getResultsRecognition()) {
                String result = (null != recogResult.getResultsRecognition()) ? recogResult.getResultsRecognition()[0] : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsrFinishError(int errorType, int errorCode, String errorMessage, String descMessage, RecogResult recogResult) {
        stopRecongnize();
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        try {
            // The first candidate is sent without a newline; a null candidate array is sent as an
            // empty string.
            String data = (null == recogResult.getResultsRecognition()) ? "" : recogResult.getResultsRecognition()[0];
            iVoiceView.showDataSuccess("onAsrFinalResult", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsrLongFinish() {
        stopRecongnize();
    }

    @Override
    public void onAsrVolume(int volumePercent, int volume) {

    }

    @Override
    public void onAsrAudio(byte[] data, int offset, int length) {

    }


}
