/*
 * Drives the glucose meter screens under Robolectric: the chart's Bluetooth entry, the device
 * screen's permission and Bluetooth prompts, scanning for a meter and saving it, writing commands
 * to a connected meter, and turning a readings frame into list rows and an upload. Every test
 * starts from bluetooth(). It turns service binding on, grants the scan and connect permissions,
 * reports BLE as supported, enables the adapter and logs in. plain() clears the binding property
 * afterwards. Meters are StandInMeter objects that advertise on the shadow adapter and answer on
 * the characteristic in DATA. Readings are added with reading() and come back as one frame from
 * readingsFrame().
 */
package com.soltebex.wxgeriatric_patient.healthy.ble;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.standin.StandInMeter;
import com.soltebex.standin.StandInServer;
import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.healthy.activity.ChatsActivity;
import com.soltebex.wxgeriatric_patient.healthy.ble.activity.BLEDeviceActivity;
import com.soltebex.wxgeriatric_patient.healthy.ble.activity.BLESearchActivity;
import com.soltebex.wxgeriatric_patient.healthy.ble.activity.BleAllDataActivity;
import com.soltebex.wxgeriatric_patient.healthy.ble.fragment.BLE1Fragment;
import com.soltebex.wxgeriatric_patient.healthy.ble.fragment.BLE2Fragment;
import com.soltebex.wxgeriatric_patient.healthy.ble.protocol.BleDeviceInfo;
import com.soltebex.wxgeriatric_patient.healthy.ble.server.BluetoothLeService;
import com.soltebex.wxgeriatric_patient.healthy.api.HealthApi;
import com.soltebex.wxgeriatric_patient.healthy.model.DataListAll;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthType;
import com.soltebex.wxgeriatric_patient.setting.activity.DeviceIntroduceActivity;
import com.soltebex.wxgeriatric_patient.setting.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The glucose meter jobs, with StandInMeter playing the meter over Robolectric's Bluetooth shadows.
 */
public class BleMeterTest extends AppTestBase {
    /**
     * The characteristic UUID the app reads and writes, handed to StandInMeter so the meter
     * answers there; a device built with another UUID is refused on connect, as the search test
     * shows.
     */
    static final UUID DATA = UUID.fromString(BleDeviceInfo.characteristicUuid);
    /**
     * The glucose health type as JSON, parsed into a HealthType.HealthListBean either for the
     * chart's healthyQuery extra or for AppCache's health list; its default unit mmol/L is the
     * unit the readings rows display.
     */
    static final String GLUCOSE = "{\"id\":\"1\",\"name\":\"血糖\",\"default_unit\":\"mmol/L\","
            + "\"common_units\":[\"mmol/L\",\"mg/dL\"],\"child\":[]}";
    Application app;

    @Before
    public void bluetooth() throws Exception {
        // Set as a system property before any screen is launched, and cleared again in plain() so
        // it does not carry over into other test classes.
        System.setProperty("robolectric.bindRealServices", "true");
        app = RuntimeEnvironment.getApplication();
        // Only scan and connect are granted here; location is left out so each test chooses
        // whether the device screen must ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // BLE present and the adapter on are the baseline;
        // deviceScreenAsksForThePermissionAndForBluetooth turns each one off to reach its prompt.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        login("13900000001", "secret1");
    }

    @After
    public void plain() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void bluetoothEntryOfTheGlucoseChartOpensThePanelOfTheBoundModel() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ChatsActivity chart = launch(new Intent(app, ChatsActivity.class)
                .putExtra("healthyQuery", JsonUtils.fromJson(GLUCOSE, HealthType.HealthListBean.class)));
        // No meter model is saved yet, so the Bluetooth entry shows a dialog, and its positive
        // button sends the user to SettingActivity.
        click(chart, R.id.ll_chats_activity_ble);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SettingActivity.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());

        // Once the first model is saved, the same entry opens BLEDeviceActivity with BLE1Fragment,
        // and its title action opens DeviceIntroduceActivity with key_1 equal to the model index
        // 0.
        AppCache.getInstance(app).saveBleModel(SettingActivity.DEVICE_MODELS[0]);
        click(chart, R.id.ll_chats_activity_ble);
        BLEDeviceActivity device = follow(chart);
        assertTrue(device.getSupportFragmentManager().findFragmentById(R.id.fl_ble_device) instanceof BLE1Fragment);
        device.findViewById(R.id.title_righttext).performClick();
        Intent about = shadowOf(device).getNextStartedActivity();
        assertEquals(DeviceIntroduceActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(0, about.getIntExtra("key_1", -1));
    }

    @Test
    public void deviceScreenAsksForThePermissionAndForBluetooth() {
        AppCache.getInstance(app).saveBleModel(SettingActivity.DEVICE_MODELS[0]);
        // With the adapter off and location not granted, launching the device screen toasts the
        // permission notice and requests ACCESS_COARSE_LOCATION.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BLEDeviceActivity device = launch(BLEDeviceActivity.class);
        assertEquals("设备的正常使用需要的使用蓝牙权限，请允许", lastToast());
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(device).getLastRequestedPermission().requestedPermissions[0]);
        // a request cut short (the screen rebuilt under the prompt) comes back empty and says nothing
        device.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("设备的正常使用需要的使用蓝牙权限，请允许", lastToast());
        // A real denial toasts a different message and the screen still asks to enable Bluetooth,
        // with no device fragment attached yet.
        device.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("设备权限未通过允许，设备功能无法正常使用。", lastToast());
        Intent enable = shadowOf(device).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        assertEquals(null, device.getSupportFragmentManager().findFragmentById(R.id.fl_ble_device));
        // declining Bluetooth closes the screen instead of asking again
        shadowOf(device).receiveResult(enable, Activity.RESULT_CANCELED, null);
        assertTrue(device.isFinishing());

        // With location granted but BLE reported missing, a fresh device screen stops at the
        // unsupported toast.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        launch(BLEDeviceActivity.class);
        assertEquals("设备不支持BLE", lastToast());
    }

    @Test
    public void searchSavesTheMeterAndThePanelReadsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The meter carries the expected characteristic and one reading; the other device uses a
        // different characteristic UUID and has control set to false.
        StandInMeter meter = new StandInMeter("00:11:22:33:44:55", "OGM-112", DATA).reading("0315260930", "90", "0");
        StandInMeter other = new StandInMeter("00:11:22:33:44:66", "OGM-200",
                UUID.fromString("00002a4d-0000-1000-8000-00805f9b34fb"));
        other.control = false;
        // With model index 1 saved, the device screen starts the search screen at once; its intent
        // is kept so the result can be fed back later.
        AppCache.getInstance(app).saveBleModel(SettingActivity.DEVICE_MODELS[1]);
        BLEDeviceActivity device = launch(BLEDeviceActivity.class);
        Intent searchIntent = shadowOf(device).getNextStartedActivity();
        ActivityController<BLESearchActivity> searching = Robolectric.buildActivity(BLESearchActivity.class, searchIntent).setup();
        BLESearchActivity search = searching.get();
        // stopped and started again, the scan runs its own ten seconds
        TextView action = search.findViewById(R.id.title_righttext);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        action.performClick();
        action.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals("停止", action.getText().toString());
        // The meter advertises twice but the list holds two rows, so a repeated advertisement from
        // the same address is not listed again.
        meter.advertise();
        other.advertise();
        meter.advertise();
        idle();
        ListView list = search.findViewById(R.id.lv_main);
        assertEquals(2, list.getAdapter().getCount());
        // The restart came at 5 s, and 6 + 4 s after it is exactly ten, so the scan ends now; had
        // the first timer kept running, the scan would already have stopped at the 5 + 6 = 11 s
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals("搜索", action.getText().toString());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

        // a device without the meter's characteristics, tapped twice: each time it connects and is refused
        for (int tap = 0; tap < 2; tap++) {
            // Row 1 is the other device. Each tap connects, finds no usable characteristic, toasts
            // the connection error, closes the progress dialog and leaves the search screen open,
            // so the second try behaves the same.
            shadowOf(list).performItemClick(1);
            idle();
            assertEquals("设备连接错误", lastToast());
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        }
        assertTrue(!search.isFinishing());
        // Tapping the meter connects, stores its address in AppCache, sets result code 10 and
        // finishes the search screen.
        shadowOf(list).performItemClick(0);
        idle();
        assertEquals("设备连接成功", lastToast());
        assertEquals(meter.device.getAddress(), AppCache.getInstance(app).getBleDeviceAddress());
        assertEquals(10, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
        // Tearing the search screen down must leave no bound service connection behind.
        searching.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // Result code 10 fed back to the device screen swaps in BLE2Fragment for model 1; the
        // meter advertises again so the panel has a device to reach before the new-data button is
        // pressed.
        shadowOf(device).receiveResult(searchIntent, 10, null);
        idle();
        assertTrue(device.getSupportFragmentManager().findFragmentById(R.id.fl_ble_device) instanceof BLE2Fragment);
        meter.advertise();
        idle();
        click(device, R.id.bt_ble1_new_data);
        idle();
        // The readings screen gets type 2 and the raw frame exactly as readingsFrame() builds it.
        Intent readings = shadowOf(device).getNextStartedActivity();
        assertEquals("2", readings.getStringExtra("type"));
        assertEquals(meter.readingsFrame(), readings.getStringExtra("data"));
        device.findViewById(R.id.title_righttext).performClick();
        assertEquals(1, shadowOf(device).getNextStartedActivity().getIntExtra("key_1", -1));
    }

    @Test
    public void panelWritesTheMeterCommands() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        StandInMeter meter = new StandInMeter("00:11:22:33:44:55", "OGM-161", DATA)
                .reading("0315260930", "90", "0").reading("0316262105", "126", "1");
        AppCache.getInstance(app).saveBleModel(SettingActivity.DEVICE_MODELS[0]);
        BLEDeviceActivity device = launch(BLEDeviceActivity.class);
        meter.advertise();
        idle();
        // Setting the time writes a ten-character clock string to the meter; powering off then
        // stops it.
        click(device, R.id.bt_ble1_new_time);
        assertEquals(10, meter.clock.length());
        click(device, R.id.bt_ble1_power_off);
        idle();
        assertTrue(meter.poweredOff);
        // Runs of the same broadcast action are collapsed, so the check sees only the order of
        // state changes: connected, services discovered, disconnected, with no reconnect after
        // power-off.
        List<String> events = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (events.isEmpty() || !events.get(events.size() - 1).equals(broadcast.getAction())) {
                events.add(broadcast.getAction());
            }
        }
        assertEquals(Arrays.asList(BluetoothLeService.ACTION_GATT_CONNECTED, BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED,
                BluetoothLeService.ACTION_GATT_DISCONNECTED), events);
        // After the disconnect the data command is refused with a toast, and the meter has
        // received only the two frames written above.
        click(device, R.id.bt_ble1_new_data);
        assertEquals("设备未连接", lastToast());
        assertEquals(2, meter.frames);
    }

    @Test
    public void readingsListUploadsARow() throws Exception {
        // The health list must hold glucose so the rows can show its default unit.
        AppCache.getInstance(app).saveHealthList(JsonUtils.fromJson(GLUCOSE, HealthType.HealthListBean.class));
        StandInMeter meter = new StandInMeter("00:11:22:33:44:55", "OGM-112", DATA)
                .reading("0315260930", "90", "0").reading("0316262105", "117", "1");
        BleAllDataActivity list = launch(new Intent(app, BleAllDataActivity.class)
                .putExtra("type", "2").putExtra("data", meter.readingsFrame()));
        // A RecyclerView creates no children until it is measured and laid out, so the test sizes
        // it by hand before reading rows.
        RecyclerView rows = list.findViewById(R.id.rv);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Raw values 90 and 117 show as 5.0 and 6.5 mmol/L, and the time 0315260930 (month, day,
        // two-digit year, hour, minute) shows as 2026-03-15 09:30.
        assertEquals("5.0 mmol/L", row(rows, 0, R.id.tv_adapter_text1));
        assertEquals("2026-03-15 09:30", row(rows, 0, R.id.tv_adapter_text2));
        assertEquals("6.5 mmol/L", row(rows, 1, R.id.tv_adapter_text1));

        // The create endpoint blocks on this semaphore, which keeps the upload pending while the
        // second row is tapped; the array lets the lambda delegate to the endpoint that server.api
        // returned.
        Semaphore reply = new Semaphore(0);
        StandInServer.Endpoint[] create = {null};
        create[0] = server.api("health/create.jsp", request -> {
            reply.acquireUninterruptibly();
            return create[0].handle(request);
        });
        rows.getChildAt(0).findViewById(R.id.bt_adapter_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the next row's button, tapped before the reply, leaves the uploaded row the one marked
        rows.getChildAt(1).findViewById(R.id.bt_adapter_button).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        reply.release();
        // A flag sum of 1 means one row is marked uploaded, and the next line checks that it is
        // row 0, not the row tapped last.
        waitUntil(() -> list.dataList.get(0).getFlag() + list.dataList.get(1).getFlag() == 1);
        assertEquals(1, list.dataList.get(0).getFlag());
        // Laying out again rebinds the rows, so row 0's button shows the icon that is checked at
        // the end.
        rows.layout(0, 0, 1000, 2000);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_result)).length() > 0);
        Map<String, String> query = new HashMap<>();
        query.put("health_name", "血糖");
        final DataListAll[] stored = {null};
        // Querying the server's stored glucose list confirms one record carrying the uploaded
        // row's time.
        ServiceFactory.createService(HealthApi.class).getDataListAll(query).enqueue(new ErrorHandlingCallback<DataListAll>() {
            @Override
            public void onSuccess(DataListAll data) {
                stored[0] = data;
            }

            @Override
            public void onError(TxException e) {
            }
        });
        waitUntil(() -> stored[0] != null);
        assertEquals(1, stored[0].getData_list().size());
        assertEquals("2026-03-15 09:30", stored[0].getData_list().get(0).getTime());
        ImageView button = rows.getChildAt(0).findViewById(R.id.bt_adapter_button);
        assertEquals(R.mipmap.ble_down, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void meterFormatsAndFramesFollowTheProtocol() throws Exception {
        AppCache.getInstance(app).saveHealthList(JsonUtils.fromJson(GLUCOSE, HealthType.HealthListBean.class));
        // Type 1 parses the same frame layout: 1231251805 becomes 2025-12-31 18:05 and raw 100
        // becomes result 5.6.
        StandInMeter meter = new StandInMeter("00:11:22:33:44:55", "OGM-161", DATA)
                .reading("1231251805", "90", "0").reading("0101260700", "100", "1");
        BleAllDataActivity list = launch(new Intent(app, BleAllDataActivity.class)
                .putExtra("type", "1").putExtra("data", meter.readingsFrame()));
        assertEquals(2, list.dataList.size());
        assertEquals("2025-12-31 18:05", list.dataList.get(0).getTime());
        assertEquals("5.6", list.dataList.get(1).getResult());
    }

    /**
     * Position counts attached children rather than adapter positions, so the list must already be
     * laid out with the row visible.
     */
    private static String row(RecyclerView rows, int position, int id) {
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }
}
