// Stand-in for the Bluetooth glucose meter (OGM-112, OGM-161), a device: it plays the meter over Robolectric's
// Bluetooth shadows.
package com.soltebex.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.soltebex.wxgeriatric_patient.healthy.ble.protocol.BleChecksum;
import com.soltebex.wxgeriatric_patient.healthy.ble.protocol.BleDeviceInfo;
import com.soltebex.wxgeriatric_patient.healthy.ble.protocol.BleFrameCodec;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * A glucose meter played over Robolectric's Bluetooth shadows. It advertises the meter's service,
 * serves the service with the data characteristic (notify and write) and, unless control is false,
 * a control characteristic, tells a closed connection nothing more, and answers the frames written
 * to it: an empty frame with its readings, "TIME..." by setting its clock, "OFF" by powering off.
 * The OGM-161 puts each field on a line of its own, the OGM-112 one reading a line; both end
 * records with the record separator.
 */
public class StandInMeter {
    static final UUID CONTROL = UUID.fromString("6c1cef07-3377-410e-b231-47f76c5a39e1");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    final String model;
    final UUID dataUuid;
    /** Readings: time MMddyyHHmm, value in mg/dL, sign. */
    final List<String[]> readings = new ArrayList<>();
    public String clock = "";
    public boolean poweredOff;
    public int frames;
    public boolean control = true;
    private ShadowBluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic rx;

    public StandInMeter(String address, String model, UUID dataUuid) {
        this.model = model;
        this.dataUuid = dataUuid;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(model);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
    }

    public StandInMeter reading(String time, String mgdl, String sign) {
        readings.add(new String[]{time, mgdl, sign});
        return this;
    }

    /** Shows the advertisement (flags, complete list of 128-bit service UUIDs) to every running scan. */
    public void advertise() {
        UUID service = UUID.fromString(BleDeviceInfo.serviceUuid);
        byte[] record = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN).put(new byte[]{2, 1, 6, 17, 7})
                .putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits()).array();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, -60, record);
        }
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, record));
        ScanResult result = new ScanResult(device, scanRecord, -60, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The reply to an empty frame, as the meter sends it. */
    public String readingsFrame() {
        StringBuilder text = new StringBuilder(BleFrameCodec.START + model + BleFrameCodec.RECORD_SEPARATOR);
        for (String[] r : readings) {
            text.append(model.equals("OGM-161") ? String.join(BleFrameCodec.RECORD_SEPARATOR, r) : String.join(" ", r))
                    .append(BleFrameCodec.RECORD_SEPARATOR);
        }
        return new String(BleFrameCodec.buildFrame(text.toString().getBytes()));
    }

    private void attach(BluetoothGatt connection) {
        gatt = shadowOf(connection);
        app = gatt.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BleDeviceInfo.serviceUuid),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        rx = notifying(dataUuid);
        service.addCharacteristic(rx);
        service.addCharacteristic(new BluetoothGattCharacteristic(dataUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        if (control) {
            service.addCharacteristic(notifying(CONTROL));
        }
        gatt.addDiscoverableService(service);
        gatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (!shadowOf(g).isClosed()) {
                    app.onConnectionStateChange(g, status, newState);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                answer(g, c.getValue());
            }
        });
        post(() -> gatt.notifyConnection(device.getAddress()));
    }

    private BluetoothGattCharacteristic notifying(UUID uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        gatt.allowCharacteristicNotification(c);
        return c;
    }

    /** Checks the frame (data, 6, checksum digits, 13) and carries out its command. */
    private void answer(BluetoothGatt g, byte[] frame) {
        String text = new String(frame);
        int separator = text.lastIndexOf(6);
        byte[] data = Arrays.copyOf(frame, separator);
        if (!text.endsWith("\r") || !text.substring(separator + 1, text.length() - 1)
                .equals(String.valueOf(BleChecksum.calculate(data)))) {
            return;
        }
        frames++;
        String command = new String(data);
        if (command.isEmpty()) {
            byte[] reply = readingsFrame().getBytes();
            for (int i = 0; i < reply.length; i += 20) {
                byte[] piece = Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20));
                post(() -> {
                    rx.setValue(piece);
                    app.onCharacteristicChanged(g, rx);
                });
            }
        } else if (command.startsWith(BleFrameCodec.START + BleFrameCodec.SET_TIME)) {
            clock = command.substring(5).trim();
        } else if (command.equals(BleFrameCodec.START + BleFrameCodec.POWER_OFF + " ")) {
            poweredOff = true;
            post(() -> gatt.notifyDisconnection(device.getAddress()));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
