package com.jalnorex.zpubattributes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalnorex.baiduvoice.ui.BaiduASRDigitalDialog;
import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.pub.CxFilePath;
import com.jalnorex.zcommon.struct.Pnt;
import com.jalnorex.zpubattributes.fragment.AttributeFragment;
import com.jalnorex.zpubattributes.fragment.HandDrawFragment;
import com.jalnorex.zpubattributes.model.AttValueInfo;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubattributes.model.ImageInfo;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubuicontainer.photobrowse.fragment.PhotoBrowseFragment;
import com.jalnorex.zpubuicontrols.popupwindow.colorchoose.ColorCheckBox;
import com.jalnorex.zpubuievent.accident.fragment.AccidentListFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The attribute form, reached as a map row reaches it (MainActivity "setCurrEnt" after a login
 * behind the trial), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributeFormTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.restart();
    }

    @AfterClass
    public static void freshSeedForOthers() throws Exception {
        StubServerProcess.restart();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void formShowsRecordStoresEditsAndShowsThemAgain() throws Exception {
        MainActivity activity = loggedIn();
        AttributeFragment form = open(activity, 101, 1, 1);
        String shown = AppScreen.describe(activity, "attribute-form.png");
        // one row per Fld of gsvalve: edit, spinner (fldvalue 1 = 正常), date, button, hand draw, and the photo field
        for (String row : new String[]{"[  名称:] [城东1号阀门]", "[  状态:] [正常]", "[  安装日期:] [2019-05-12 00:00:00]",
                "[  所属区域:] [510185] [选择]", "[现场草图] [手绘]", "[照片] [拍照] [相册]"}) {
            assertTrue(row + " in " + shown, shown.contains(row));
        }

        form.getContentView().findViewById(R.id.pickdate_dl).performClick();
        PopupWindow picker = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        picker.getContentView().findViewById(R.id.btn_ok).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(field(form, "azrq").getText().toString().startsWith(today));

        field(form, "name").setText("城东1号阀门(检修)");
        form.getAttributeView().getListSpinner().get(0).setSelection(3);
        form.getContentView().findViewById(R.id.att_commit_btn).performClick();
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 10);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

        form = open(activity, 101, 1, 1);
        assertEquals("城东1号阀门(检修)", field(form, "name").getText().toString());
        assertEquals("损坏", form.getAttributeView().getListSpinner().get(0).getSelectedItem());
        assertTrue(field(form, "azrq").getText().toString().startsWith(today));

        // the title's right button (major 1) leads to the device's event list
        form.getContentView().findViewById(R.id.toolbar_rightbtn).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof AccidentListFragment);
    }

    @Test
    public void numberOutsideFldRangeIsRefusedAndNotStored() throws Exception {
        MainActivity activity = loggedIn();
        AttributeFragment form = open(activity, 106, 1, 3);
        field(form, "depth").setText("12.5");
        form.getContentView().findViewById(R.id.att_commit_btn).performClick();
        AppScreen.waitFor(() -> false, 2);
        assertEquals("井深(米)采集信息不符合要求，请重新输入!", ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreen.currentFragment() instanceof AttributeFragment);

        form.getContentView().findViewById(R.id.att_cancel_btn).performClick();
        AppScreen.idle(1);
        assertEquals("1.5", field(open(activity, 106, 1, 3), "depth").getText().toString());
    }

    @Test
    public void photosAreCompressedUploadedListedBrowsedAndDeleted() throws Exception {
        MainActivity activity = loggedIn();
        AttributeFragment form = open(activity, 102, 1, 1);
        ShadowActivity host = shadowOf(activity);
        File photoDir = new File(CxFilePath.getDiskCacheDir(activity) + "/photo/");

        // camera: the code makes the capture file, then asks the media store for a Uri with _data,
        // which SDK 35 refuses, so no camera starts here; the capture comes back as rc 2 would
        form.getContentView().findViewById(R.id.btn_camera).performClick();
        File capture = photoDir.listFiles((d, n) -> n.startsWith("IMG_"))[0];
        jpeg(capture, Color.BLUE);
        form.onActivityResult(2, Activity.RESULT_OK, null);

        form.getContentView().findViewById(R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult gallery = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        jpeg(picked, Color.GREEN);
        host.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(2, form.getAttributeView().getPictureUtil().getImgLayout().getChildCount());
        File[] compressed = photoDir.listFiles((d, n) -> !n.startsWith("IMG_"));
        assertEquals(2, compressed.length);
        for (File f : compressed) {
            assertEquals(200, BitmapFactory.decodeFile(f.getPath()).getWidth());
        }

        form.getContentView().findViewById(R.id.att_commit_btn).performClick();
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 10);
        assertTrue(ShadowToast.showedToast("多媒体文件上传成功！"));

        LinearLayout listed = mediaOf(open(activity, 102, 1, 1), 2);
        listed.getChildAt(0).findViewById(R.id.btn_deletepic).performClick();
        assertEquals(1, listed.getChildCount());
        AttributeFragment.getInstance().getContentView().findViewById(R.id.att_cancel_btn).performClick();
        AppScreen.idle(1);

        listed = mediaOf(open(activity, 102, 1, 1), 1);
        listed.getChildAt(0).findViewById(R.id.img_iv).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof PhotoBrowseFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the drawing is rendered for real
    public void handDrawSavesColouredJpegAndVoiceWithoutSpeechKeepsTheField() throws Exception {
        MainActivity activity = loggedIn();
        AttributeFragment form = open(activity, 101, 1, 1);
        EditText name = field(form, "name");
        String before = name.getText().toString();

        form.getContentView().findViewById(R.id.btn_inputmode).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.input_voice_type).performClick();
        assertEquals("选中语音输入!", ShadowToast.getTextOfLatestToast());
        long t = SystemClock.uptimeMillis();
        name.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Intent voice = shadowOf(activity).getNextStartedActivity();
        ActivityController<BaiduASRDigitalDialog> dialog = Robolectric.buildActivity(BaiduASRDigitalDialog.class, voice).setup();
        AppScreen.idle(2);
        assertTrue(dialog.get().isFinishing());
        assertEquals(before, name.getText().toString());
        dialog.pause().stop().destroy();

        form.getContentView().findViewById(R.id.btn_handdraw).performClick();
        AppScreen.idle(1);
        HandDrawFragment draw = (HandDrawFragment) AppScreen.currentFragment();
        View pad = draw.getView().findViewById(R.id.handdraw_view);
        stroke(pad, 20);
        draw.getView().findViewById(R.id.btn_color_choose).performClick();
        PopupWindow colours = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ColorCheckBox green = findColour(colours.getContentView(), Color.parseColor("#2A7800"));
        green.performClick();
        assertFalse(colours.isShowing());
        stroke(pad, 150);
        draw.getView().findViewById(R.id.handdraw_commit_btn).performClick();
        AppScreen.idle(1);

        assertTrue(AppScreen.currentFragment() instanceof AttributeFragment);
        File[] saved = new File(CxFilePath.getDiskCacheDir(activity) + "/gsvalve/").listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertEquals(saved[0].getPath(), ((ImageInfo) AttributeFragment.getInstance().getObject()).getImagePath());
        // read with the JDK's decoder: the red stroke drawn before the colour pick, the green one after
        BufferedImage jpeg = ImageIO.read(saved[0]);
        assertEquals(pad.getWidth(), jpeg.getWidth());
        java.awt.Color first = new java.awt.Color(jpeg.getRGB(80, 20)), second = new java.awt.Color(jpeg.getRGB(80, 150));
        assertTrue(first.toString(), first.getRed() > 180 && first.getGreen() < 90);
        assertTrue(second.toString(), second.getGreen() > 80 && second.getRed() < 90 && second.getBlue() < 90);
    }

    @Test
    public void newRecordTakesSequenceIdAndCodeAndIsStored() throws Exception {
        MainActivity activity = loggedIn();
        // nothing in the app opens a new record: a caller hands the form a state 1 table with autoCode
        DataSourceEngine ds = new DataSourceEngine((ApplicationBase) activity.getApplication(), true);
        CurrentTableInfo info = new CurrentTableInfo();
        AttributeItemInfo item = new AttributeItemInfo();
        item.setMajor(1);
        item.setMinor(1);
        item.setNamee("gsvalve");
        item.setNamec("阀门");
        AttValueInfo value = new AttValueInfo();
        value.setFldColumList(ds.getFldManagerConstant().queryCurrFldList("gsvalve"));
        value.setFldValueColumFldVal(ds.getFldValuesManagerConstant().queryFldValueListByTabName("gsvalve"));
        value.setMap(new HashMap<>());
        value.setState(1);
        Map<AttributeItemInfo, AttValueInfo> values = new HashMap<>();
        values.put(item, value);
        info.setState(1);
        info.setTabname("gsvalve");
        info.setTabnameC("阀门");
        info.setSurveyitem(item);
        info.setAttValueInfoMap(values);
        info.setFldValueList(value.getFldValueColumFldVal());
        info.setPnt(new com.jalnorex.zpubdb.bean.gis.Pnt());
        info.setAutoCode(true);
        AttributeFragment.getInstance().setIViewStack(MainFragment.getInstance());
        activity.showFragment(AttributeFragment.getInstance(), info);
        AppScreen.waitFor(() -> info.getId() > 0, 10);

        AttributeFragment form = AttributeFragment.getInstance();
        long id = info.getId();
        assertEquals("FM-" + id, field(form, "code").getText().toString());
        field(form, "name").setText("新装阀门");
        form.getContentView().findViewById(R.id.att_commit_btn).performClick();
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 10);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());

        form = open(activity, (int) id, 1, 1);
        assertEquals("FM-" + id, field(form, "code").getText().toString());
        assertEquals("新装阀门", field(form, "name").getText().toString());
    }

    private static MainActivity loggedIn() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30));
        return activity;
    }

    /** What a map row does: MainActivity.doCallBack("setCurrEnt", {id, major, minor, Pnt}). */
    private static AttributeFragment open(MainActivity activity, int id, int major, int minor) throws Exception {
        activity.doCallBack("setCurrEnt", new Object[]{id, major, minor, new Pnt()});
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof AttributeFragment, 20));
        AppScreen.waitFor(() -> false, 1);
        return AttributeFragment.getInstance();
    }

    private static EditText field(AttributeFragment form, String column) throws Exception {
        for (EditText e : form.getAttributeView().getListEditText()) {
            Object tag = e.getTag();
            if (column.equals(tag) || tag instanceof Fld && column.equals(((Fld) tag).getColName())) {
                return e;
            }
        }
        throw new AssertionError("no field " + column);
    }

    /** The photo block of the form once the 10900015 list has shown the given number of images. */
    private static LinearLayout mediaOf(AttributeFragment form, int count) throws Exception {
        LinearLayout images = form.getAttributeView().getPictureUtil().getImgLayout();
        AppScreen.waitFor(() -> images.getChildCount() == count, 10);
        assertEquals(count, images.getChildCount());
        return images;
    }

    private static void stroke(View pad, int y) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 140, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 140, y, 0));
    }

    private static ColorCheckBox findColour(View view, int colour) {
        if (view instanceof ColorCheckBox && ((ColorCheckBox) view).getColor() == colour) {
            return (ColorCheckBox) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ColorCheckBox found = findColour(((ViewGroup) view).getChildAt(i), colour);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void jpeg(File file, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }
}
