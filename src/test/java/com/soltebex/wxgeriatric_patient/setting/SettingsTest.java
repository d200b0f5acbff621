/*
 * Tests device binding on SettingActivity. The blood-pressure meter is bound by scanning a code in
 * CaptureActivity, whose camera is fed a generated NV21 frame of a QR code, and is unbound after a
 * confirm dialog. A code unknown to `server.settings.devices`, a device already bound to another
 * user and an empty scan result are refused with toasts. The glucose meter model is picked from a
 * popup and kept per user, and it survives relaunching the settings screen.
 */
package com.soltebex.wxgeriatric_patient.setting;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.setting.activity.SettingActivity;
import com.soltebex.wxgeriatric_patient.zxing.CaptureActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /** A camera preview frame (NV21) showing the code, or nothing when it is null. */
    private static byte[] frame(String code, int width, int height) throws Exception {
        // A null code leaves no matrix, so the frame is all white and holds nothing to decode.
        BitMatrix matrix = code == null ? null : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds a full luma plane of width×height bytes followed by a chroma plane of half
        // that. For 640×480 that is 307200 + 153600 = 460800 bytes. Only the luma plane is
        // written; chroma stays zero.
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules get luma 0 and light ones 255, giving the decoder full contrast.
                nv21[y * width + x] = (byte) (matrix != null && matrix.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    /** Taps the blood-pressure row, shows the scanner's camera the code and hands its result back. */
    private static Intent scan(SettingActivity settings, String code) throws Exception {
        click(settings, R.id.ll_binding_device_xueya);
        Intent scanner = shadowOf(settings).getNextStartedActivity();
        // The camera permission must be granted before the scanner is built, or it cannot open its
        // camera.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scanner).setup();
        CaptureActivity capture = controller.get();
        // Called directly so the activity opens its camera now, as it would once a real surface
        // exists.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.sv_capture)).getHolder());
        // The scanner's private `camera` field is read to get its preview size and to feed its
        // preview callback.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
        // A decoded code finishes the scanner with RESULT_OK; its result Intent is handed back to
        // settings, and pausing must release the camera.
        if (code != null) {
            assertTrue(capture.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
            shadowOf(settings).receiveResult(scanner, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
            controller.pause();
            assertTrue(shadowOf(camera).isReleased());
        } else {
            // A blank frame leaves the scanner running and waiting for another frame.
            assertFalse(capture.isFinishing());
        }
        // The scanner Intent is returned so a caller can hand settings a result of its own, as
        // wrongOrTakenCodesAreRefused does.
        return scanner;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void bloodPressureDeviceIsBoundByScanningAndUnbound() throws Exception {
        // Maps a scannable code to the serial the settings screen shows once bound.
        server.settings.devices.put("BP-0001-ADDR", "SN0001");
        login("13800000004", "secret4");
        final SettingActivity settings = launch(SettingActivity.class);
        waitUntil(() -> "未绑定".equals(text(settings, R.id.tv_binding_device_xueya)));
        scan(settings, "BP-0001-ADDR");
        waitUntil(() -> "SN0001".equals(text(settings, R.id.tv_binding_device_xueya)));
        assertEquals("绑定成功", lastToast());

        final SettingActivity again = launch(SettingActivity.class);
        waitUntil(() -> "SN0001".equals(text(again, R.id.tv_binding_device_xueya)));
        // Tapping a bound row asks first; `confirm` presses the positive button.
        click(again, R.id.ll_binding_device_xueya);
        confirm();
        waitUntil(() -> "未绑定".equals(text(again, R.id.tv_binding_device_xueya)));
        assertEquals("解绑成功", lastToast());
    }

    @Test
    public void wrongOrTakenCodesAreRefused() throws Exception {
        server.settings.devices.put("BP-0002-ADDR", "SN0002");
        login("13800000005", "secret5");
        SettingActivity settings = launch(SettingActivity.class);
        scan(settings, "NOT-A-DEVICE");
        waitUntil(() -> "绑定失败，请扫描正确的设备二维码进行绑定。".equals(lastToast()));
        scan(settings, "BP-0002-ADDR");
        waitUntil(() -> "绑定成功".equals(lastToast()));

        login("13800000006", "secret6");
        settings = launch(SettingActivity.class);
        // A second user scanning the same code is refused because the first user holds that
        // device.
        scan(settings, "BP-0002-ADDR");
        waitUntil(() -> "该设备已被其他用户绑定".equals(lastToast()));
        // After a frame with nothing in it, an empty "result" extra makes settings show a scan
        // error.
        shadowOf(settings).receiveResult(scan(settings, null), Activity.RESULT_OK, new Intent().putExtra("result", ""));
        assertEquals("扫描错误", lastToast());
    }

    @Test
    public void glucoseMeterModelIsKeptPerUser() throws Exception {
        login("13800000007", "secret7");
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.ll_binding_device_xuetang);
        Field field = SettingActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(settings);
        assertTrue(popup.isShowing());
        RecyclerView models = (RecyclerView) popup.getContentView().findViewById(R.id.lv_popwindow_content);
        // A measure spec of 0 is UNSPECIFIED; with layout it creates the view holders so position
        // 1 can be tapped.
        models.measure(0, 0);
        models.layout(0, 0, 1000, 1000);
        models.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(popup.isShowing());
        // Picking position 1 closes the popup and shows that model on the row.
        assertEquals("OGM-112", text(settings, R.id.tv_binding_device_xuetang));

        login("13800000008", "secret8");
        // A different user sees no glucose meter, so the model is stored per user.
        assertEquals("未绑定", text(launch(SettingActivity.class), R.id.tv_binding_device_xuetang));
        login("13800000007", "secret7");
        settings = launch(SettingActivity.class);
        click(settings, R.id.ll_binding_device_xuetang);
        confirm();
        assertEquals("未绑定", text(settings, R.id.tv_binding_device_xuetang));
        // Unbinding holds after a relaunch, so it was stored, not only shown.
        assertEquals("未绑定", text(launch(SettingActivity.class), R.id.tv_binding_device_xuetang));
    }
}
