/*
 * Implements a Glide bitmap transformation that center-crops the source to a square of its shorter
 * side and paints it as a circle through a BitmapShader. When a border width is given, it also
 * draws a stroked ring. The result size depends only on the source, not on outWidth or outHeight.
 * The border settings are part of getId, so Glide caches each border style separately.
 */
package com.soltebex.wxgeriatric_patient.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 把图片裁成圆形，可带一圈边框
 */
public class CircleTransformation extends BitmapTransformation {

    /**
     * Border stroke width in pixels; 0 means no border is drawn.
     */
    private final float borderWidth;
    private final int borderColor;

    public CircleTransformation(Context context) {
        this(context, 0, 0);
    }

    /**
     * @param borderDp    边框宽度(dp)
     * @param borderColor 边框颜色
     */
    public CircleTransformation(Context context, int borderDp, int borderColor) {
        super(context);
        // Converts dp to pixels with the system density; for example, 2 dp at density 3.0 gives 6
        // px.
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderDp;
        this.borderColor = borderColor;
    }

    @Override
    public String getId() {
        // The id includes the border width and color so circles with different borders get
        // different cache entries.
        return getClass().getName() + borderWidth + borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // For example, a 400×300 source gives size 300.
        int size = Math.min(source.getWidth(), source.getHeight());
        // A pooled bitmap is reused when available; otherwise a new one is allocated.
        Bitmap output = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (output == null) {
            output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Crops the centered square: for 400×300 the x offset is (400-300)/2 = 50 and the y offset
        // is 0.
        paint.setShader(new BitmapShader(Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
            // A stroke is centered on its path, so the radius is reduced by half the width to keep
            // the whole ring inside the bitmap.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2, border);
        }
        return output;
    }
}
