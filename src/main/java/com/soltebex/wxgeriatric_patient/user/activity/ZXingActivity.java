/*
 * Shows the logged-in user's QR card, built from the user that UserManager holds: avatar, name,
 * age and gender text, plus a QR image of the encrypted phone number. initData writes into the
 * views that initViews found, and it loads the user before generateQrCode reads it. The QR bitmap
 * is kept in a field so onDestroy can recycle it.
 */
package com.soltebex.wxgeriatric_patient.user.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.util.EncryptUtils;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_patient.user.helper.QrCodeGenerator;
import com.soltebex.wxgeriatric_patient.user.model.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZXingActivity extends BaseActivity {
    private ImageView im_avatar_zxing;
    private ImageView zxing_image_myzxing;
    private TextView tv_name_zxing;
    private TextView tv_sex_zxing;
    private TextView tv_age_zxing;

    private User user;
    private Bitmap bmp;

    @Override
    protected void bindViews() {
        // The title bar gets a fixed dark grey background in place of its default.
        titleLayout.setBackgroundColor(Color.parseColor("#343434"));
        titleText.setText(R.string.activity_zxing_title);
    }

    @Override
    public void initViews() {
        tv_name_zxing = findViewById(R.id.tv_zxing_name);
        tv_sex_zxing = findViewById(R.id.tv_zxing_sex);
        tv_age_zxing = findViewById(R.id.tv_zxing_age);
        tv_sex_zxing = findViewById(R.id.tv_zxing_sex);
        im_avatar_zxing = findViewById(R.id.im_zxing_avatar);
        zxing_image_myzxing = findViewById(R.id.im_zxing_myzxing);
        // 字体大小适配
        TextSizeManager.getInstance().applyDefaultSize(tv_name_zxing);
        TextSizeManager.getInstance().applyDefaultSize(tv_sex_zxing);
        TextSizeManager.getInstance().applyDefaultSize(tv_age_zxing);
    }

    @Override
    public void initData() {
        // The user is fetched once here. generateQrCode, through buildQrContent, reads this field,
        // so it must be assigned before that call.
        user = UserManager.getInstance().getUser(User.class);
        generateQrCode();
        //显示信息
        ImageLoader.getInstance().loadAvatar(this, im_avatar_zxing, user.getAvatar());
        tv_name_zxing.setText(user.getName());
        // The age is followed by the Chinese year unit, for example 72 becomes "72岁".
        tv_age_zxing.setText(user.getAge() + "岁");
        // A gender of "0" shows 女 (female). Any other value shows 男 (male), including null,
        // because TextUtils.equals accepts null.
        tv_sex_zxing.setText(TextUtils.equals(user.getGender(), "0") ? "女" : "男");
    }

    void generateQrCode() {
        // The payload is the JSON from buildQrContent passed through EncryptUtils.encrypt, drawn as a
        // 600×600 bitmap. bmp is kept so onDestroy can recycle it.
        bmp = QrCodeGenerator.createQrCode(EncryptUtils.encrypt(buildQrContent()), 600, 600, null);
        zxing_image_myzxing.setImageBitmap(bmp);
    }

    private String buildQrContent() {
        // The map has a single entry keyed "手机号" (phone number). For example, phone "123" produces
        // {"手机号":"123"} before encryption.
        Map<String, String> params = new HashMap<>();
        params.put("手机号", user.getPhone());
        return new JSONObject(params).toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recycle releases the bitmap's pixel memory. The field is then cleared so the recycled
        // bitmap is not used again.
        if (!bmp.isRecycled()) {
            bmp.recycle();
            bmp = null;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zxing;
    }
}
