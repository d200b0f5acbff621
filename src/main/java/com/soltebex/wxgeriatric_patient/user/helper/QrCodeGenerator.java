/*
 * Renders a string as a QR code bitmap of the requested size, optionally stamping a logo in its
 * centre. createQrCode encodes with ZXing and fills an ARGB pixel array, then hands the result to
 * overlayLogo when a logo is given.
 */
package com.soltebex.wxgeriatric_patient.user.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeGenerator {
    public static Bitmap createQrCode(String data, int widthPix, int heightPix, Bitmap logo) {
        try {
            // Null or empty data, and any encoding failure, yield null instead of a bitmap.
            if (data != null) {
                if (!"".equals(data)) {
                    Hashtable hashtable = new Hashtable();
                    hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    // Level H, the highest error correction, keeps the code readable even though
                    // the centre logo hides some modules.
                    hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                    BitMatrix bitMatrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, widthPix, heightPix, hashtable);
                    int[] pixels = new int[(widthPix * heightPix)];
                    for (int y = 0; y < heightPix; y++) {
                        for (int x = 0; x < widthPix; x++) {
                            if (bitMatrix.get(x, y)) {
                                // Pixels are stored row by row: for width 200, module (x=3, y=2)
                                // lands at index 403. Set and unset modules each get one fixed
                                // colour value.
                                pixels[(y * widthPix) + x] = -8805754;
                            } else {
                                pixels[(y * widthPix) + x] = 16777215;
                            }
                        }
                    }
                    Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                    if (logo != null) {
                        return overlayLogo(bitmap, logo);
                    }
                    return bitmap;
                }
            }
            return null;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap overlayLogo(Bitmap qrcode, Bitmap logo) {
        if (qrcode == null) {
            return null;
        }
        if (logo == null) {
            return qrcode;
        }
        int srcWidth = qrcode.getWidth();
        int srcHeight = qrcode.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero-size code yields null, while a zero-size logo returns the code without a logo.
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrcode;
        }
        // Logo is scaled to a fifth of the code's width, centered
        float scaleFactor = ((((float) srcWidth) * 1.0f) / 5.0f) / ((float) logoWidth);
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrcode, 0.0f, 0.0f, null);
            // The canvas is scaled about the bitmap centre and the logo is drawn at centred
            // unscaled offsets, so the logo's centre stays on the code's centre after scaling.
            canvas.scale(scaleFactor, scaleFactor, (float) (srcWidth / 2), (float) (srcHeight / 2));
            canvas.drawBitmap(logo, (float) ((srcWidth - logoWidth) / 2), (float) ((srcHeight - logoHeight) / 2), null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
