package com.soltebex.wxgeriatric_patient.common.manager;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.view.CircleTransformation;
import com.soltebex.wxgeriatric_patient.common.view.RoundedCornerTransformation;

/**
 * 图片加载类
 */

public class ImageLoader {

    /**
     * Created lazily with no synchronization, unlike KeyboardUtils and RxBus.
     */
    private static ImageLoader instance;

    private int loadingRes = R.drawable.tx_loading;
    private int avatarRes = R.mipmap.default_circle_avatar;//默认头像
    private int errorRes = R.drawable.tx_loading;
    private int errorAvatarRes = R.mipmap.default_circle_avatar;

    /**
     * Passed as the radius by loadRounded.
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
        e_2.b(context)
                .a(path).b(defaultRes).a(errorAvatarRes)
                .a(new com.bumptech.glide.load.resource.bitmap.d[]{new CircleTransformation(context)})
                .a(target);
    }

    /**
     * 指定大小和圆角以及错误显示
     */
    public void loadWithSize(Context context, ImageView target, Object path, int radius, int resize, int defaultRes) {
        e_2.b(context)
                .a(path).b(defaultRes).a(errorAvatarRes)
                .a(new com.bumptech.glide.load.resource.bitmap.d[]{new CircleTransformation(context, radius, resize)})
                .a(target);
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
        e_2.b(context).a(path).b(defaultRes).a(errorRes).a(new com.bumptech.glide.load.resource.bitmap.d[]{new RoundedCornerTransformation(context, radius)}).a(target);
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
        e_2.b(context).a(path).a(errorRes).b(defaultErrRes).a(target);
    }

    /**
     * Goes through loadSized, and so CircleTransformation, with radius 2 and width as resize.
     */
    public void loadRounded(Context context, ImageView imageView, Object uri, int width) {
        loadSized(context, imageView, uri, cornerRadius, width);
    }

    /**
     * 边框图片,默认loading
     */
    public void loadRoundedDefault(Context context, ImageView imageView, Object uri) {
        loadBordered(context, imageView, uri, 4, loadingRes);
    }

    /**
     * 边框图片,默认loading
     */
    public void loadBorderedDefault(Context context, ImageView imageView, Object uri, int roundRadius) {
        loadBordered(context, imageView, uri, roundRadius, loadingRes);
    }
}
