/*
 * Wraps Glide in a lazily created singleton that loads images into ImageViews with a placeholder,
 * an error image and an optional circle or rounded-corner transformation. The simpler methods fill
 * in defaults and delegate. loadAvatar calls loadCircle, loadRounded calls loadSized, which calls
 * loadWithSize, and both default bordered methods call loadBordered. The default drawables and the
 * radius are fixed field values.
 */
package com.soltebex.wxgeriatric_patient.common.manager;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.view.CircleTransformation;
import com.soltebex.wxgeriatric_patient.common.view.RoundedCornerTransformation;

/**
 * 图片加载类
 */

public class ImageLoader {

    private static ImageLoader instance;

    private int loadingRes = R.drawable.tx_loading;
    private int avatarRes = R.mipmap.default_circle_avatar;//默认头像
    private int errorRes = R.drawable.tx_loading;
    private int errorAvatarRes = R.mipmap.default_circle_avatar;

    /**
     * This is the radius loadRounded passes down to CircleTransformation.
     */
    private int cornerRadius = 2; //圆角大小
    private int colorRes = R.color.colorPrimary; //圆角颜色

    private ImageLoader() {

    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 圆形头像
     */
    public void loadCircle(Context context, ImageView target, Object path, int defaultRes) {
        // The placeholder is the caller's, but a failed load shows the default circle avatar.
        Glide.with(context)
                .load(path).placeholder(defaultRes).error(errorAvatarRes)
                .transform(new BitmapTransformation[]{new CircleTransformation(context)})
                .into(target);
    }

    /**
     * 指定大小和圆角以及错误显示
     */
    public void loadWithSize(Context context, ImageView target, Object path, int radius, int resize, int defaultRes) {
        // Uses the same avatar error image; radius and resize go to CircleTransformation
        // unchanged.
        Glide.with(context)
                .load(path).placeholder(defaultRes).error(errorAvatarRes)
                .transform(new BitmapTransformation[]{new CircleTransformation(context, radius, resize)})
                .into(target);
    }

    /**
     * 指定大小和圆角
     */
    public void loadSized(Context context, ImageView target, Object path, int radius, int resize) {
        loadWithSize(context, target, path, radius, resize, avatarRes);
    }

    /**
     * 头像
     */
    public void loadAvatar(Context context, ImageView target, Object path) {
        loadCircle(context, target, path, avatarRes);
    }

    /**
     * 圆角边框图片
     */
    public void loadBordered(Context context, ImageView target, Object path, int radius, int defaultRes) {
        // Uses the loading drawable as the error image, not the avatar, and
        // RoundedCornerTransformation instead of a circle.
        Glide.with(context).load(path).placeholder(defaultRes).error(errorRes).transform(new BitmapTransformation[]{new RoundedCornerTransformation(context, radius)}).into(target);
    }

    /**
     * 加载图片错误时候提示图片
     *
     * @param context       上下文
     * @param target        显示图片控件
     * @param path          图片路径
     * @param defaultErrRes 错误提示图片.
     */
    public void loadWithError(Context context, ImageView target, Object path, int defaultErrRes) {
        // Applies no transformation; the caller picks the error image, and the loading drawable is
        // the placeholder.
        Glide.with(context).load(path).error(defaultErrRes).placeholder(loadingRes).into(target);
    }

    public void loadRounded(Context context, ImageView imageView, Object uri, int width) {
        // Uses the fixed cornerRadius of 2 and the avatar placeholder, and width is passed as the
        // resize value.
        loadSized(context, imageView, uri, cornerRadius, width);
    }

    /**
     * 边框图片,默认loading
     */
    public void loadRoundedDefault(Context context, ImageView imageView, Object uri) {
        // A fixed radius of 4, with the loading drawable as both placeholder and error image.
        loadBordered(context, imageView, uri, 4, loadingRes);
    }

    /**
     * 边框图片,默认loading
     */
    public void loadBorderedDefault(Context context, ImageView imageView, Object uri, int roundRadius) {
        // Same as loadRoundedDefault, except that the caller picks the radius.
        loadBordered(context, imageView, uri, roundRadius, loadingRes);
    }
}
