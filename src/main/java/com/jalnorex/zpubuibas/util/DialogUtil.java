/*
 * Builds and shows AlertDialogs for an Activity, fragment, presenter, popup window or custom
 * dialog. One group shows bottom-anchored sheets with a custom layout whose rows pick an image or
 * video, start the camera through WindowsUtil, or record through CxDevice, and each row dismisses
 * the sheet first; the picks report back through startActivityForResult with request code 1003 for
 * images and 103 for videos. Another group shows a title, a message and two buttons whose clicks
 * go to one listener, which is either the caller's Activity, fragment, presenter or popup window
 * or is passed in. The tips dialogs offer a route to the app settings screen.
 */
package com.jalnorex.zpubuibas.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnorex.zpub_ui_bas.R;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.CxDevice;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.view.Dialog.base.CxBaseDialog;
import com.jalnorex.zpubuibas.view.popwindow.base.BasePopupWindow;

import java.io.File;

public class DialogUtil {

    /**
     * Sheet with two rows: pick an existing image, or take a new photo into a fresh timestamped
     * file under DCIM/Camera. The dialog is created without builder content, so the inflated
     * layout becomes its whole window content.
     */
    public static void showCameraDialog(final Activity activity) throws Exception {
        final AlertDialog m_dlgPhotoSelect = new AlertDialog.Builder(activity).create();
        final Window window = m_dlgPhotoSelect.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog_style);
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, and that would replace a view set earlier.
        m_dlgPhotoSelect.show();

        // Inflated with a null parent, so the root element's layout_ attributes are dropped.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_accident_pic_way, null);
        // 很重要，指定view的contentView
        m_dlgPhotoSelect.getWindow().setContentView(view);
        view.findViewById(R.id.photolayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_dlgPhotoSelect.dismiss();
                // The chosen image arrives in the activity's onActivityResult under request code
                // 1003.
                activity.startActivityForResult(WindowsUtil.getImageFileIntent(), 1003);
            }
        });

        view.findViewById(R.id.cameralayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_dlgPhotoSelect.dismiss();
                File file = createIMGFile(activity);
                // The capture path is kept as a String tag on the activity's decor view and is set
                // before the camera starts; a later tap on this row overwrites it.
                activity.getWindow().getDecorView().setTag(file.getAbsolutePath());
                WindowsUtil.openCameraIntent(activity, file);
            }
        });
    }

    /**
     * Works like the photo sheet, plus two video rows: one picks an existing video file under
     * request code 103, and the other records a new one through CxDevice.startVideo with the given
     * length.
     */
    public static void showCameraVideoDialog(final Activity activity, final int length) throws Exception {
        final AlertDialog m_dlgPhotoSelect = new AlertDialog.Builder(activity).create();
        Window window = m_dlgPhotoSelect.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog_style);
        m_dlgPhotoSelect.show();

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_accident_pic_video_way, null);
        // 很重要，指定view的contentView
        m_dlgPhotoSelect.getWindow().setContentView(view);
        view.findViewById(R.id.photolayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_dlgPhotoSelect.dismiss();
                activity.startActivityForResult(WindowsUtil.getImageFileIntent(), 1003);
            }
        });

        view.findViewById(R.id.cameralayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_dlgPhotoSelect.dismiss();
                File file = createIMGFile(activity);
                activity.getWindow().getDecorView().setTag(file.getAbsolutePath());
                WindowsUtil.openCameraIntent(activity, file);
            }
        });

        view.findViewById(R.id.videolayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_dlgPhotoSelect.dismiss();

                activity.startActivityForResult(WindowsUtil.getVideoFileIntent(), 103);
            }
        });
        view.findViewById(R.id.videorlayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    m_dlgPhotoSelect.dismiss();
                    // Any exception from starting the recorder is printed and swallowed, and the
                    // sheet is already dismissed by then.
                    CxDevice.startVideo(activity, length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Video-only sheet that reuses the photo row ids: photolayout picks a video file under request
     * code 103, and cameralayout records one.
     */
    public static void showVideoDialog(final Activity activity, final int length) throws Exception {
        final AlertDialog m_dlgPhotoSelect = new AlertDialog.Builder(activity).create();
        Window window = m_dlgPhotoSelect.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog_style);
        m_dlgPhotoSelect.show();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_accident_video_way, null);
        // 很重要，指定view的contentView
        m_dlgPhotoSelect.getWindow().setContentView(view);
        view.findViewById(R.id.photolayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_dlgPhotoSelect.dismiss();
                activity.startActivityForResult(WindowsUtil.getVideoFileIntent(), 103);
            }
        });

        view.findViewById(R.id.cameralayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    m_dlgPhotoSelect.dismiss();
                    CxDevice.startVideo(activity, length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static File createIMGFile(Activity activity) {
        // The path is the external storage root, then DCIM/Camera/. Missing directories are
        // created, but the image file itself is not; it is only named as IMG_ plus the current
        // time from TimeUtil plus .jpg.
        String ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File baseDir = new File(ROOT_DIR);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        return new File(baseDir.getPath() + File.separator + "IMG_" + TimeUtil.getNowYMDHMSTime() + ".jpg");
    }

    /**
     * Not-logged-in prompt titled with the app name, with register on the positive button and
     * login on the negative one.
     */
    public static void showLoginDialog(Activity activity) throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.app_name));
        builder.setMessage("未登录");
        builder.setCancelable(true);
        // The cast throws ClassCastException unless the activity implements
        // DialogInterface.OnClickListener. Both buttons then share that listener and differ only
        // in the which value passed to onClick.
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) activity;
        builder.setPositiveButton("注册", listener);
        builder.setNegativeButton("登陆", listener);
        builder.create().show();
    }

    /**
     * Confirm/cancel prompt that routes clicks to the activity itself. A null title falls back to
     * the app_name string, while an empty title is shown as given.
     */
    public static void showDialog(Activity activity, String title, String content) throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title == null ? activity.getString(R.string.app_name) : title);
        builder.setMessage(content);
        builder.setCancelable(true);
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) activity;
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", listener);
        builder.create().show();
    }
    /**
     * Same prompt with an icon resource and an explicit listener, so the activity need not
     * implement one.
     */
    public static void showDialog(Activity activity, String title, String content, int  icon, DialogInterface.OnClickListener onClickListener) throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title == null ? activity.getString(R.string.app_name) : title);
        builder.setMessage(content);
        builder.setCancelable(true);
        builder.setIcon(icon);
        builder.setPositiveButton("确定", onClickListener);
        builder.setNegativeButton("取消", onClickListener);
        builder.create().show();
    }

    /**
     * The fragment supplies the activity and is also the click listener for both buttons.
     */
    public static void showDialog(FunctionFragment fragment, String title, String content) throws Exception {
        Activity activity = fragment.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title == null ? activity.getString(R.string.app_name) : title);
        builder.setMessage(content);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", fragment);
        builder.setNegativeButton("取消", fragment);
        builder.create().show();
    }

    /**
     * The fallback title is read through the fragment's own getString, so the fragment must be
     * attached; camera is the icon resource id handed to setIcon.
     */
    public static void showDialog(FunctionFragment fragment, String title, String content, int camera) throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(title == null ? fragment.getString(R.string.app_name) : title);
        builder.setMessage(content);
        builder.setCancelable(true);
        builder.setIcon(camera);
        builder.setPositiveButton("确定", fragment);
        builder.setNegativeButton("取消", fragment);
        builder.create().show();
    }
    /**
     * Variant of the method above that takes a separate listener instead of using the fragment.
     */
    public static void showDialog(FunctionFragment fragment, String title, String content, int camera, DialogInterface.OnClickListener onClickListener) throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(title == null ? fragment.getString(R.string.app_name) : title);
        builder.setMessage(content);
        builder.setCancelable(true);
        builder.setIcon(camera);
        builder.setPositiveButton("确定", onClickListener);
        builder.setNegativeButton("取消", onClickListener);
        builder.create().show();
    }

    public static void showDialog(CommonPresenterBase presenter, String title, String content) throws Exception {
        // The activity comes through the presenter's reference; if get() yields null, the Builder
        // receives null, so the activity must still be alive here.
        Activity activity = (Activity) presenter.getWeakRefActivity().get();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title == null ? activity.getString(R.string.app_name) : title);
        builder.setMessage(content);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", presenter);
        builder.setNegativeButton("取消", presenter);
        builder.create().show();
    }

    /**
     * Yes/no prompt that back presses and outside taps cannot cancel, so it closes only through
     * one of its two buttons, and both are reported to the presenter.
     */
    public static void showDialogSecond(CommonPresenterBase presenter, String title, String content) throws Exception {
        Activity activity = (Activity) presenter.getWeakRefActivity().get();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title == null ? activity.getString(R.string.app_name) : title);
        builder.setMessage(content);
        builder.setCancelable(false);
        builder.setPositiveButton("是", presenter);
        builder.setNegativeButton("否", presenter);
        builder.create().show();
    }

    /**
     * The popup window supplies the activity and receives both button clicks.
     */
    public static void showDialog(BasePopupWindow basePopupWindow, String title, String content) throws Exception {
        Activity activity = basePopupWindow.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title == null ? activity.getString(R.string.app_name) : title);
        builder.setMessage(content);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", basePopupWindow);
        builder.setNegativeButton("取消", basePopupWindow);
        builder.create().show();
    }

    /**
     * Same photo sheet, but the caller supplies the capture file, and no directory is created for
     * it here.
     */
    public static void showCameraDialog(final Activity activity, final File file) throws Exception {
        final AlertDialog m_dlgPhotoSelect = new AlertDialog.Builder(activity).create();
        Window window = m_dlgPhotoSelect.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog_style);
        m_dlgPhotoSelect.show();

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_accident_pic_way, null);
        // 很重要，指定view的contentView
        m_dlgPhotoSelect.getWindow().setContentView(view);
        view.findViewById(R.id.photolayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_dlgPhotoSelect.dismiss();
                activity.startActivityForResult(WindowsUtil.getImageFileIntent(), 1003);
            }
        });

        view.findViewById(R.id.cameralayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_dlgPhotoSelect.dismiss();
                activity.getWindow().getDecorView().setTag(file.getAbsolutePath());
                WindowsUtil.openCameraIntent(activity, file);
            }
        });
    }

    /**
     * Uses the custom dialog's context both for the Builder and for the app_name fallback title.
     */
    public static void showDialog(CxBaseDialog dialog, String title, String content, int camera, DialogInterface.OnClickListener onClickListener) throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());
        builder.setTitle(title == null ? dialog.getContext().getString(R.string.app_name) : title);
        builder.setMessage(content);
        builder.setCancelable(true);
        builder.setIcon(camera);
        builder.setPositiveButton("确定", onClickListener);
        builder.setNegativeButton("取消", onClickListener);
        builder.create().show();
    }

    /**
     * Fixed missing-permission notice: confirm opens the app settings screen through CxDevice, and
     * cancel, with a null listener, just closes the dialog.
     */
    public static void showTipsDialog(Context context) throws Exception {
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The anonymous listener captures context, which Java allows because the
                        // parameter is never reassigned.
                        CxDevice.openAppSettings(context);
                    }
                }).show();
    }
    /**
     * Same settings prompt with caller-supplied text.
     */
    public static void showTipsDialog(Context context, String strTips) throws Exception {
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage(strTips)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CxDevice.openAppSettings(context);
                    }
                }).show();
    }
    /**
     * The caller decides what confirm does; cancel only closes the dialog.
     */
    public static void showTipsDialog(Context context, String strTips, DialogInterface.OnClickListener PositiveOnClickListener) throws Exception {
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage(strTips)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", PositiveOnClickListener).show();
    }
    /**
     * An empty label falls back to the default cancel or confirm label, and a null label throws
     * NullPointerException at length().
     */
    public static void showTipsDialog(Context context, String strTips, String nagetive, String positive, DialogInterface.OnClickListener PositiveOnClickListener) throws Exception {
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage(strTips)
                .setNegativeButton(nagetive.length() == 0 ? "取消" : nagetive, null)
                .setPositiveButton(positive.length() == 0 ? "确定" : positive, PositiveOnClickListener).show();
    }


    /**
     * Centered dialog whose content is the layout given by listViewID. That layout must hold a
     * ListView with id listView, and the delegate builds its adapter; the dialog is returned
     * already showing.
     */
    public static AlertDialog showListViewDialog(final Activity activity, int listViewID ,showListViewDialogDelegate delegate) throws Exception {
        final AlertDialog m_dlgPhotoSelect = new AlertDialog.Builder(activity).create();
        Window window = m_dlgPhotoSelect.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottom_dialog_style);
        m_dlgPhotoSelect.show();

        View view = LayoutInflater.from(activity).inflate(listViewID, null);
        // 很重要，指定view的contentView
        m_dlgPhotoSelect.getWindow().setContentView(view);
        // Looked up through the window after setContentView; if the layout has no listView id, the
        // result is null and setAdapter throws NullPointerException.
        ListView listView = (ListView) window.findViewById(R.id.listView);
        // The delegate is called once, synchronously, with the live ListView.
        listView.setAdapter(delegate.showListViewDialogDelegateAdapter(listView));
        return m_dlgPhotoSelect;

    }


    /**
     * Centered dialog that wraps a caller-built view and is returned already showing. The view
     * must not already have a parent, or setContentView throws IllegalStateException.
     */
    public static AlertDialog showDialog(final Activity activity,  View view) throws Exception {
        final AlertDialog m_dlgPhotoSelect = new AlertDialog.Builder(activity).create();
        Window window = m_dlgPhotoSelect.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottom_dialog_style);
        m_dlgPhotoSelect.show();

        // 很重要，指定view的contentView
        m_dlgPhotoSelect.getWindow().setContentView(view);


        return m_dlgPhotoSelect;

    }
    /**
     * Callback that receives the dialog's ListView and returns the adapter to set on it.
     */
    public interface showListViewDialogDelegate{
        BaseAdapter showListViewDialogDelegateAdapter( ListView listView) ;
    }


    /**
     * Prompt with a single EditText from common_dialog_edit_text. The hint and prefilled text are
     * applied only when non-null and non-empty, tag is stored on the EditText as given (null
     * included), and both buttons go to the fragment.
     */
    public static void showEditTextDialog(FunctionFragment fragment, String title, String content,String tips,String tipsMessage,String tag) throws Exception {
        Activity activity = fragment.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title == null ? activity.getString(R.string.app_name) : title);
        builder.setMessage(content);
        View view = LayoutInflater.from(activity).inflate(R.layout.common_dialog_edit_text, null);
        EditText editText = (EditText)view.findViewById(R.id.et_content);
        if(!TextUtils.isEmpty(tips)){
            editText.setHint(tips);
        }
        if(!TextUtils.isEmpty(tipsMessage)){
            editText.setText(tipsMessage);
        }
        editText.setTag(tag);
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", fragment);
        builder.setNegativeButton("取消", fragment);
        builder.create().show();
    }

}
