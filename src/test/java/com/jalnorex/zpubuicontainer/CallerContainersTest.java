package com.jalnorex.zpubuicontainer;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zpubbas.model.Pager;
import com.jalnorex.zpubuicontainer.filereadonline.FileReadOnlineFragment;
import com.jalnorex.zpubuicontainer.photobrowse.fragment.PhotoBrowseFragment;
import com.jalnorex.zpubuicontainer.pulltorefresh.fragment.PullToRefreshListViewBaseFragment;
import com.jalnorex.zpubuicontainer.videoplay.fragment.VideoPlayFragment;
import com.jalnorex.zpubuicontainer.webview.fragment.CxWebViewFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Containers: each opened behind the login the way its callers open it (FragmentStack with
 * the caller's map), against files the server stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerContainersTest {

    private static final String SITE = "http://127.0.0.1:" + System.getProperty("stub.server.port", "8080") + "/gis";

    private MainActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @AfterClass
    public static void freshSeedForOthers() throws Exception {
        StubServerProcess.restart(); // this class stores uploaded files
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    private void loggedIn() throws Exception {
        activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30));
    }

    private void show(Fragment fragment, Object object) {
        FragmentStack.getInstance().showFragment(R.id.container_main, activity.getSupportFragmentManager(), fragment, object);
        AppScreen.idle(1);
    }

    @Test
    public void photoBrowserPagesThroughServedPictures() throws Exception {
        loggedIn();
        // as the event screens pass their media: the stand-in's ids, the tapped one as position
        List<String> ids = new ArrayList<>();
        int[] widths = {64, 80, 96};
        for (int w : widths) {
            ids.add(upload("p" + w + ".png", png(w, 48)).getString("id"));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("list", ids);
        map.put("position", 1);
        show(PhotoBrowseFragment.getInstance(), map);

        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView num = activity.findViewById(R.id.tv_num);
        assertEquals("2/3", num.getText().toString());
        assertEquals("相片浏览", ((TextView) AppScreen.currentFragment().getView().findViewById(R.id.toolbar_context)).getText().toString());
        assertTrue("page 2 shows the stand-in's picture", AppScreen.waitFor(() -> shownWidth(pager) == 80, 20));

        pager.setCurrentItem(2, false);
        assertEquals("3/3", num.getText().toString());
        assertTrue("page 3 shows the stand-in's picture", AppScreen.waitFor(() -> shownWidth(pager) == 96, 20));
    }

    @Test
    public void videoPlayerPlaysAServedFile() throws Exception {
        loggedIn();
        byte[] clip = "not really mp4, served back as it was stored".getBytes(StandardCharsets.UTF_8);
        String fileName = upload("clip.mp4", clip).getString("filename");
        Map<String, Object> map = new HashMap<>();
        map.put("url", fileName);
        show(VideoPlayFragment.getInstance(), map);

        VideoView video = activity.findViewById(R.id.introduce_video_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(SITE + "/uploadfile/" + fileName, shadow.getVideoPath());
        assertArrayEquals(clip, get(shadow.getVideoPath()));

        View start = activity.findViewById(R.id.video_start_btn);
        assertEquals(View.GONE, start.getVisibility());
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_pause_btn).getVisibility());
    }

    @Test
    public void webViewAndPdfViewerShowTheirPage() throws Exception {
        loggedIn();
        Map<String, Object> page = new HashMap<>();
        page.put("title", "后台权限设置");
        page.put("url", SITE + "/uploadfile/help.html");
        show(CxWebViewFragment.getInstance(), page);
        CxWebViewFragment web = (CxWebViewFragment) AppScreen.currentFragment();
        ShadowWebView shadowWeb = shadowOf((WebView) web.getView().findViewById(R.id.webView));
        assertEquals(SITE + "/uploadfile/help.html", shadowWeb.getLastLoadedUrl());
        assertEquals("后台权限设置", ((TextView) web.getView().findViewById(R.id.toolbar_context)).getText().toString());
        shadowWeb.getWebViewClient().onPageStarted(null, SITE, null);
        assertTrue(web.m_PDialog.isShowing());
        shadowWeb.getWebViewClient().onPageFinished(null, SITE);
        assertFalse(web.m_PDialog.isShowing());

        String pdf = upload("manual.pdf", "%PDF-1.4".getBytes(StandardCharsets.US_ASCII)).getString("filename");
        Map<String, Object> doc = new HashMap<>();
        doc.put("title", "说明书");
        doc.put("url", pdf);
        show(FileReadOnlineFragment.getInstance(), doc);
        View view = AppScreen.currentFragment().getView();
        String loaded = shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl();
        String prefix = "file:///android_asset/pdfjs/web/viewer.html?file=";
        assertTrue(loaded, loaded.startsWith(prefix));
        assertEquals(SITE + "/uploadfile/" + pdf,
                new String(android.util.Base64.decode(loaded.substring(prefix.length()), 0), StandardCharsets.UTF_8));
        assertEquals("说明书", ((TextView) view.findViewById(R.id.toolbar_context)).getText().toString());
        // the page, and PDF.js beside it, are in the app's built assets
        try (InputStream in = activity.getAssets().open("pdfjs/web/viewer.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("../build/pdf.min.js") && html.contains("../build/pdf.worker.min.js"));
        }
        for (String script : new String[]{"pdf.min.js", "pdf.worker.min.js"}) {
            try (InputStream in = activity.getAssets().open("pdfjs/build/" + script)) {
                assertTrue(script, new String(in.readNBytes(400), StandardCharsets.UTF_8).contains("Mozilla Foundation"));
            }
        }
    }

    @Test
    public void pullUpLoadsTheNextPage() throws Exception {
        loggedIn();
        Rows rows = new Rows();
        show(rows, null);
        PullToRefreshListView refresh = activity.findViewById(R.id.refreshListView);
        ListView list = refresh.getRefreshableView();
        assertEquals(15, list.getAdapter().getCount() - 2);

        pullUp(refresh);
        assertEquals(30, list.getAdapter().getCount() - 2);
        assertEquals("row 30", list.getAdapter().getItem(30));
        pullUp(refresh);
        assertEquals(35, list.getAdapter().getCount() - 2);
        assertEquals(Arrays.asList(1, 2, 3), rows.asked);

        // past the last page nothing more is asked; the label tells the totals
        pullUp(refresh);
        assertEquals(Arrays.asList(1, 2, 3), rows.asked);
        assertTrue(AppScreen.describe(activity, "pull-last.png").contains("总页数：3  总数据量：35"));
        AppScreen.idle(2);
    }

    /** A list screen as the app's list fragments build it: pages of 15 from 35 rows. */
    public static class Rows extends PullToRefreshListViewBaseFragment<String> {
        final List<Integer> asked = new ArrayList<>();

        @Override
        public BaseAdapter getAdapter() {
            return new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, m_listData);
        }

        @Override
        public void queryNetWorkData(int page) {
            asked.add(page);
            List<String> list = new ArrayList<>();
            for (int i = (page - 1) * 15 + 1; i <= Math.min(35, page * 15); i++) {
                list.add("row " + i);
            }
            Pager pager = new Pager();
            pager.setPageNo(page);
            pager.setPageSize(15);
            pager.setTotalCount(35);
            pager.setTotalPage(3);
            HashMap<String, Object> map = new HashMap<>();
            map.put("list", list);
            map.put("pager", pager);
            showData(map);
        }
    }

    /** A finger drag upward at the bottom of the list, let go far enough. */
    private static void pullUp(PullToRefreshListView refresh) {
        ListView list = refresh.getRefreshableView();
        // the last row (the footer label after it is not selectable)
        list.setSelection(list.getAdapter().getCount() - 2);
        AppScreen.idle(1);
        float x = refresh.getWidth() / 2f, y = refresh.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y - 30, y - 150, y - 300, y - 300};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0);
            refresh.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Width of the picture on the page in sight (-1 while none is shown). */
    private static int shownWidth(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            Drawable d = ((ImageView) page.findViewById(R.id.photoView)).getDrawable();
            if (page.getLeft() == pager.getScrollX() && d instanceof BitmapDrawable) {
                return ((BitmapDrawable) d).getBitmap().getWidth();
            }
        }
        return -1;
    }

    private static byte[] png(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Stores a file in the stand-in as the app's media upload does (DocSvr upload). */
    private static JSONObject upload(String name, byte[] data) throws Exception {
        String boundary = "----upload";
        HttpURLConnection c = (HttpURLConnection) new URL(SITE + "/DocSvr?cmd=upload&major=61&minor=1&entityid=1&username=xunjian&sys=21&glid=0&bustype=1").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0);
        }
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
