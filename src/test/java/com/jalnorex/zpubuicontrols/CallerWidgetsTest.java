package com.jalnorex.zpubuicontrols;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubattributes.utils.DateViewUtil;
import com.jalnorex.zpubuicontrols.bluetooth.BluetoothDialog;
import com.jalnorex.zpubuicontrols.bluetooth.method.BluetoothMethod;
import com.jalnorex.zpubuicontrols.bluetooth.method.GpsAnalysis;
import com.jalnorex.zpubuicontrols.customview.datepicker.TimePicker;
import com.jalnorex.zpubuicontrols.customview.datepicker.WheelView;
import com.jalnorex.zpubuicontrols.popupwindow.colorchoose.ColorCheckBox;
import com.jalnorex.zpubuicontrols.popupwindow.colorchoose.ColorPickDailog;
import com.jalnorex.zpubuicontrols.serverconfig.IPEditText;
import com.jalnorex.zpubuicontrols.serverconfig.ServerConfigDialog;
import com.jalnorex.zpubuicontrols.tree.listviewtree.SimpleTreeAdapter;
import com.jalnorex.zpubuicontrols.tree.listviewtree.TreeNode;
import com.jalnorex.zpubuicontrols.tree.listviewtree.TreeNodeId;
import com.jalnorex.zpubuicontrols.tree.listviewtree.TreeNodeIsClick;
import com.jalnorex.zpubuicontrols.tree.listviewtree.TreeNodeLabel;
import com.jalnorex.zpubuicontrols.tree.listviewtree.TreeNodePid;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Controls: each shown in the started app through the public calls a caller makes. */
@RunWith(RobolectricTestRunner.class)
public class CallerWidgetsTest {

    private MainActivity activity;
    private BluetoothMethod bluetooth;

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        if (bluetooth != null) {
            bluetooth.onDestroy();
        }
        AppScreen.stop();
    }

    @Test
    public void bluetoothDialogListsDevicesAndGpsGetsTheFix() throws Exception {
        activity = AppScreen.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice bonded = device("C4:AC:59:49:16:63", "RTK-GPS");
        shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));

        BluetoothDialog dialog = new BluetoothDialog(activity);
        bluetooth = new BluetoothMethod(activity, dialog);
        dialog.setListenerOk(bluetooth);
        List<GpsAnalysis> reads = new ArrayList<>();
        boolean[] connected = {false};
        bluetooth.setReadListener(new BluetoothMethod.Listener() {
            @Override
            public void onRead(GpsAnalysis gpsAnalysis) {
                reads.add(gpsAnalysis);
            }

            @Override
            public void bluetoothState(boolean state) {
                connected[0] = state;
            }
        });
        dialog.show();
        bluetooth.startDiscovery();
        // the scan finds one more device
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device("00:11:22:33:44:55", "Phone")));
        AppScreen.idle(1);

        ListView list = dialog.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("RTK-GPS", ((TextView) row.findViewById(R.id.tv_bluetooth_name)).getText().toString());
        assertEquals("C4:AC:59:49:16:63", ((TextView) row.findViewById(R.id.tv_bluetooth_macaddr)).getText().toString());

        row.findViewById(R.id.bluetooth_item).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppScreen.waitFor(() -> connected[0], 10));

        // the receiver sends its NMEA lines over the serial link
        BluetoothSocket socket = bonded.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        OutputStream feed = shadowOf(socket).getInputStreamFeeder();
        feed.write((nmea("GPGSA,A,3,01,02,,,,,,,,,,,2.5,1.3,2.1")
                + nmea("GPGSV,1,1,03,01,40,083,46,02,17,308,41,12,07,344,39")
                + nmea("GPGGA,123519,3024.000,N,10430.000,E,1,08,0.9,545.4,M,46.9,M,,")).getBytes(StandardCharsets.US_ASCII));
        feed.flush();
        assertTrue(AppScreen.waitFor(() -> reads.size() >= 3, 10));

        GpsAnalysis gps = reads.get(reads.size() - 1);
        assertTrue(gps.isFixed());
        assertEquals(30.4, gps.getLatitude(), 1e-9);
        assertEquals(104.5, gps.getLongitude(), 1e-9);
        assertEquals(8, gps.getSatellitesInUse());
        assertEquals(3, gps.getSatellites().size());
        assertTrue(gps.getSatellites().get(0).isbUsed());
        assertFalse(gps.getSatellites().get(2).isbUsed());
    }

    @Test
    public void serverConfigDialogStoresTheEditedAddress() throws Exception {
        activity = AppScreen.start();
        ApplicationBase app = (ApplicationBase) activity.getApplication();
        String port = System.getProperty("stub.server.port", "8080");
        ServerConfigDialog dialog = new ServerConfigDialog(activity);
        dialog.show();
        IPEditText ip = dialog.findViewById(R.id.ip_text);
        EditText portText = dialog.findViewById(R.id.port_text);
        EditText site = dialog.findViewById(R.id.website_text);
        assertEquals("127.0.0.1", ip.getText(activity));
        assertEquals(port, portText.getText().toString());
        assertEquals("gis", site.getText().toString());

        // an incomplete address is refused with the dialog's own message
        ip.setText("127.0.0");
        dialog.findViewById(R.id.commit_btn).performClick();
        assertEquals("当前输入IP为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ip.setText("127.0.0.1");
        portText.setText("18999");
        site.setText("gis2");
        dialog.findViewById(R.id.commit_btn).performClick();
        assertEquals("服务修改成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        SharedPreferences sp = activity.getSharedPreferences("sp_common", Context.MODE_PRIVATE);
        assertEquals("127.0.0.1", sp.getString("website_ip", null));
        assertEquals("18999", sp.getString("website_port", null));
        assertEquals("gis2", sp.getString("website_name", null));
        assertTrue(app.getServiceCfg().getServiceUrl("10100001").startsWith("http://127.0.0.1:18999/gis2/"));
    }

    @Test
    public void colourPickerReturnsThePickedColour() throws Exception {
        activity = AppScreen.start();
        int[] colours = {Color.parseColor("#E20000"), Color.parseColor("#FEA300"), Color.parseColor("#93551E"),
                Color.parseColor("#5AD800"), Color.RED, Color.BLUE, Color.BLACK};
        List<Integer> picked = new ArrayList<>();
        // as the hand-draw screen builds and shows it
        ColorPickDailog picker = new ColorPickDailog(activity, picked::add).build(colours, Color.RED, 5);
        View anchor = activity.getWindow().getDecorView();
        picker.showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, 0);
        AppScreen.idle(1);
        List<ColorCheckBox> boxes = new ArrayList<>();
        collect(picker.getContentView(), boxes);
        assertEquals(7, boxes.size());
        assertTrue(boxes.get(4).getChecked());

        boxes.get(5).performClick();
        assertEquals(Collections.singletonList(Color.BLUE), picked);
        assertTrue(boxes.get(5).getChecked());
        assertFalse(boxes.get(4).getChecked());
        assertFalse(picker.isShowing());
    }

    @Test
    public void treeShowsRootsAndExpandsANode() throws Exception {
        activity = AppScreen.start();
        ListView listView = new ListView(activity);
        List<Org> orgs = Arrays.asList(new Org("1", "0", "燃气公司", false), new Org("2", "1", "巡检一队", true),
                new Org("3", "1", "巡检二队", true), new Org("4", "2", "张三", true), new Org("5", "0", "客服中心", false));
        SimpleTreeAdapter<Org> adapter = new SimpleTreeAdapter<>(listView, activity, orgs, 1);
        listView.setAdapter(adapter);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(listView);
        AppScreen.idle(1);

        // roots open one level: the company, its two teams, the service centre
        assertEquals(Arrays.asList("燃气公司", "巡检一队", "巡检二队", "客服中心"), labels(adapter));
        assertEquals(R.mipmap.ic_tree_node_up, ((TreeNode) adapter.getItem(1)).getIcon());
        listView.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("燃气公司", "巡检一队", "张三", "巡检二队", "客服中心"), labels(adapter));
        assertEquals(R.mipmap.ic_tree_node_down, ((TreeNode) adapter.getItem(1)).getIcon());
        View person = adapter.getView(2, null, listView);
        assertEquals("张三", ((TextView) person.findViewById(R.id.id_treenode_label)).getText().toString());
        assertTrue(person.getPaddingLeft() > adapter.getView(1, null, listView).getPaddingLeft());
        // collapsing the company hides every node under it
        listView.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("燃气公司", "客服中心"), labels(adapter));
    }

    @Test
    public void dateWheelReturnsThePickedDateAndTime() throws Exception {
        activity = AppScreen.start();
        // a form row as the attribute form lays it out: the value field the picker fills
        LinearLayout row = new LinearLayout(activity);
        EditText field = new EditText(activity);
        field.setId(com.jalnorex.zpubattributes.R.id.edit_dl);
        row.addView(field);
        activity.setContentView(row);
        AppScreen.idle(1);
        DateViewUtil.getInstance().initView(row, activity);
        AppScreen.idle(1);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TimePicker picker = popup.getContentView().findViewById(com.jalnorex.zpubattributes.R.id.time_pick_content);
        String[] shown = new String[5];
        int[] turns = {1, 2, 3, 4, 5};
        for (int i = 0; i < 5; i++) {
            WheelView wheel = (WheelView) picker.getChildAt(i);
            wheel.setCurrentItem(turns[i]);
            shown[i] = wheel.getAdapter().getItem(turns[i]);
        }
        popup.getContentView().findViewById(com.jalnorex.zpubattributes.R.id.btn_ok).performClick();

        // 2027年 3月 9日 07时 05分 → 2027-03-09 07:05
        String expected = String.format("%s-%02d-%02d %s:%s", num(shown[0]), Integer.parseInt(num(shown[1])),
                Integer.parseInt(num(shown[2])), num(shown[3]), num(shown[4]));
        assertEquals(expected, field.getText().toString());
        assertFalse(popup.isShowing());

        // February picked after a longer month: the day wheel holds February's days only
        DateViewUtil.getInstance().initView(row, activity);
        AppScreen.idle(1);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker = popup.getContentView().findViewById(com.jalnorex.zpubattributes.R.id.time_pick_content);
        ((WheelView) picker.getChildAt(1)).setCurrentItem((2 - picker.getMonth() + 12) % 12); // index 0 is this month
        assertEquals(2, picker.getMonth());
        assertEquals(YearMonth.of(picker.getYear(), 2).lengthOfMonth(), ((WheelView) picker.getChildAt(2)).getAdapter().getItemsCount());
    }

    private static String num(String wheelText) {
        return wheelText.replaceAll("[^0-9]", "");
    }

    private static List<String> labels(SimpleTreeAdapter<?> adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((TreeNode) adapter.getItem(i)).getName());
        }
        return out;
    }

    private static void collect(View view, List<ColorCheckBox> out) {
        if (view instanceof ColorCheckBox) {
            out.add((ColorCheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        return d;
    }

    private static String nmea(String body) {
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return String.format("$%s*%02X\r\n", body, sum);
    }

    /** An organisation row as a tree's caller would hand it: annotated id, parent, label, click flag. */
    public static class Org {
        @TreeNodeId
        private final String id;
        @TreeNodePid
        private final String pid;
        @TreeNodeLabel
        private final String name;
        @TreeNodeIsClick
        private final boolean clickable;

        Org(String id, String pid, String name, boolean clickable) {
            this.id = id;
            this.pid = pid;
            this.name = name;
            this.clickable = clickable;
        }

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }
    }
}
