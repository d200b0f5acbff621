/*
 * Glide bitmap transformation that redraws an image with rounded corners whose radius is given in
 * dp. getId folds the rounded pixel radius into the cache key so different radii cache separately.
 * The output keeps the source's own size, ignoring outWidth and outHeight, and comes from Glide's
 * bitmap pool when one of that size is available.
 */
package com.soltebex.wxgeriatric_patient.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransformation extends BitmapTransformation {
    private final float radius;

    public RoundedCornerTransformation(Context context, int dp) {
        super(context);
        // The dp value is converted with the system display density; density 2.0 and 8 dp give a
        // 16px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    public String getId() {
        return getClass().getName() + Math.round(radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Without a pooled bitmap of matching size a new ARGB_8888 bitmap is allocated.
        if (output == null) {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        // The clamp shader paints the source only inside the rounded rectangle drawn below.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }
}
