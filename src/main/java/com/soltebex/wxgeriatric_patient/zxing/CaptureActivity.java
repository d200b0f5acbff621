/*
 * Scans a QR code from the camera preview and returns its text. The camera is opened in onResume
 * and released in onPause, while the surface arrives through the SurfaceHolder callbacks. Preview
 * needs both, so it starts from whichever of onResume and surfaceCreated runs second. Each start
 * registers a one-shot callback, and onPreviewFrame either finishes or registers for the next
 * frame, so only one frame is decoded at a time.
 */
package com.soltebex.wxgeriatric_patient.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.soltebex.wxgeriatric_patient.R;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.IOException;

/**
 * 扫描二维码：识别后置相机预览画面中的二维码，以 RESULT_OK 和字符串 "result" 返回其内容；未识别到时继续等待下一帧
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * 后置相机：界面可见时打开，离开时释放；没有相机或打不开时为 null
     */
    private Camera camera;

    /**
     * 预览画面：创建好之后相机才能开始预览
     */
    private SurfaceHolder surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.sv_capture)).getHolder().addCallback(this);
        // 授权后回到本页时 onResume 打开相机
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // This only asks for the permission; nothing waits for the answer, so onResume tries
            // the camera either way and leaves it null if opening fails.
            EasyPermissions.requestPermissions(this, "扫描二维码需要相机权限，请允许", 101, Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() returns null when there is no back-facing camera and throws a
            // RuntimeException when the camera cannot be connected; both cases leave camera null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return;
        }
        if (surface != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }

    private void startPreview() {
        try {
            // If the surface can't be attached, preview never starts and no frame is scanned until
            // the next onResume or surfaceCreated.
            camera.setPreviewDisplay(surface);
        } catch (IOException e) {
            return;
        }
        camera.startPreview();
        camera.setOneShotPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera from) {
        // The size is read from the camera's current parameters because the byte array alone
        // carries no width or height.
        Camera.Size size = from.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } else {
            from.setOneShotPreviewCallback(this);
        }
    }

    /**
     * 预览帧为 NV21 格式，前 width * height 个字节即亮度
     */
    private static String decode(byte[] frame, int width, int height) {
        // The crop rectangle is the whole frame (offset 0,0 at full width and height), and false
        // means the image is not mirrored.
        LuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // ReaderException covers both "no code found" and unreadable codes, and both give
            // null.
            return null;
        }
    }
}
