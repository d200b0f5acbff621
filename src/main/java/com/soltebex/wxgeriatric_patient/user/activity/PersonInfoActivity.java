/*
 * Shows the signed-in user's profile, read once in initViews from UserManager, with the ID card
 * and phone numbers masked. It also lets the user replace the avatar. Tapping the avatar asks
 * AvatarPicker to show its chooser. The result comes back through onActivityResult, which hands it
 * to AvatarPicker for cropping and then for saving the cropped bitmap. The title-bar edit icon
 * opens a full-width popup menu whose four buttons share one PopupMenuClickListener. The window is
 * dimmed while the popup is open and restored when it closes.
 */
package com.soltebex.wxgeriatric_patient.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.manager.StorageUtils;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.user.helper.AvatarPicker;
import com.soltebex.wxgeriatric_patient.user.model.User;

public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.tv_personalinfo_name) TextView tv_personalinfo_name;
    @BindView(R.id.tv_personalinfo_sex) TextView tv_personalinfo_sex;
    @BindView(R.id.tv_personalinfo_age) TextView tv_personalinfo_age;
    @BindView(R.id.tv_personalinfo_date) TextView tv_personalinfo_date;
    @BindView(R.id.tv_personalinfo_cardid) TextView tv_personalinfo_cardid;
    @BindView(R.id.tv_personalinfo_phone) TextView tv_personalinfo_phone;
    @BindView(R.id.iv_personalinfo_avatar) ImageView iv_personalinfo_avatar;
    User user;
    private AvatarPicker avatarHelper;
    PopupWindow popupWindow;
    /**
     * Status bar height, used as the popup's y position on newer platforms. A value of 0 means it
     * has not been measured yet.
     */
    int popupOffset = 0;

    @Override public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override protected void bindViews() {
        titleText.setText(R.string.activity_personalinfo_myinfo);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.ic_edit);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Measures again on click if the earlier measurement gave 0.
                if (popupOffset == 0)
                    popupOffset = getStatusBarHeight();
                // Dims the window while the popup shows; the dismiss listener puts it back to 1.0.
                setWindowAlpha(0.7f);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On N and later, the popup is placed at an absolute y just under the icon:
                    // status bar height plus icon height. Older versions anchor it below the icon
                    // instead.
                    popupWindow.showAtLocation(rightIcon, Gravity.NO_GRAVITY, 0, popupOffset
                            + rightIcon.getHeight());
                } else {
                    popupWindow.showAsDropDown(rightIcon, 0, 0);
                }
            }
        });
    }

    @Override public void initData() {

    }

    @Override public void initViews() {
        // The popup must exist before the edit icon can be used, since the icon's listener calls
        // popupWindow directly.
        popupOffset = getStatusBarHeight();
        avatarHelper = new AvatarPicker(this, iv_personalinfo_avatar);
        initPopupMenu();
        user = UserManager.getInstance().getUser(User.class);
        ImageLoader.getInstance().loadAvatar(this, iv_personalinfo_avatar, user.getAvatar());
        tv_personalinfo_name.setText(user.getName());
        // A null gender shows nothing, "0" shows female (女), and any other value shows male (男).
        tv_personalinfo_sex.setText(user.getGender() == null ? "" : user.getGender()
                .equals("0") ? "女" : "男");
        // The age is followed by 岁 ("years old").
        tv_personalinfo_age.setText(user.getAge() + "岁");
        tv_personalinfo_date.setText(user.getBirthday());

        tv_personalinfo_cardid.setText(maskIdCard(user.getCard_number()));
        tv_personalinfo_phone.setText(maskPhone(user.getPhone()));
        applyStyles();
    }

    /**
     * Keeps the first and last characters and stars the rest, so the length stays the same. An
     * 18-character number gets 16 stars and a 15-character one gets 13. A null value or any other
     * length shows as an empty string.
     */
    private String maskIdCard(String card_number) {
        return card_number != null && (card_number.length() == 15 || card_number.length() == 18) ?
                card_number.substring(0, 1) + (card_number.length() == 15 ? "*************" : "****************") + card_number.substring(
                        card_number.length() - 1, card_number.length()) :
                "";
    }

    /**
     * An 11-digit number keeps its first 3 and last 4 digits, so 13812345678 becomes 138****5678.
     * A null value or any other length gives an empty string.
     */
    private String maskPhone(String phone) {
        return phone != null && phone.length() == 11 ?
                phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4,
                        phone.length()) :
                "";
    }

    private void initPopupMenu() {
        View menuView = getLayoutInflater().inflate(R.layout.popupwindow_menu, null);
        Button startButton1 = menuView.findViewById(R.id.pop_bt1);
        Button startButton2 = menuView.findViewById(R.id.pop_bt2);
        Button startButton3 = menuView.findViewById(R.id.pop_bt3);
        Button startButton4 = menuView.findViewById(R.id.pop_bt4);

        // One listener, given this activity, serves all four menu buttons.
        PopupMenuClickListener menuClickListener = new PopupMenuClickListener(this);
        startButton1.setOnClickListener(menuClickListener);
        startButton2.setOnClickListener(menuClickListener);
        startButton3.setOnClickListener(menuClickListener);
        startButton4.setOnClickListener(menuClickListener);

        TextSizeManager.getInstance().applyDefaultSize(startButton1);
        TextSizeManager.getInstance().applyDefaultSize(startButton2);
        TextSizeManager.getInstance().applyDefaultSize(startButton3);
        TextSizeManager.getInstance().applyDefaultSize(startButton4);

        // Full width and focusable, so the popup takes input while it is open.
        popupWindow = new PopupWindow(menuView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.AnimMenu_sizeChange);
        // Any touch that reaches the menu's own view dismisses the popup. Returning false leaves
        // the event unconsumed.
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * Changes the opacity of the whole activity window, not only one view.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 修改头像
     */

    @OnClick(R.id.iv_personalinfo_avatar)
    public void onClick() {
        avatarHelper.showPopupWindow();
    }

    /**
     * Logs out through the application with a false flag, then closes this screen.
     */
    final void logout() {
        CustomApplication.getInstance().onLogout(this, false);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled or failed returns are ignored.
        if (resultCode == RESULT_OK) {
            // For request 2, the returned content URI goes straight to cropping.
            if (requestCode == 2) {
                if (data != null) {
                    avatarHelper.cropImage(data.getData());
                }
            } else if (requestCode == 3) {
                if (data != null) {
                    Bitmap photo = data.getParcelableExtra("data");
                    if (photo != null) {
                        avatarHelper.saveCroppedBitmap(photo);
                    }
                }
            } else if (requestCode == 1) {
                // For request 1, this goes ahead when data is present along with a photo file, or
                // when AvatarPicker reports a photo file even without data. The file is turned
                // into a URI for cropping, then cleared so a later result cannot reuse it.
                if ((data != null && avatarHelper.getPhotoFile() != null) || (avatarHelper.hasPhotoFile())) {
                    Uri imageUri = StorageUtils.getUriForFile(this, avatarHelper.getPhotoFile());
                    avatarHelper.cropImage(imageUri);
                    avatarHelper.setPhotoFile(null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes AvatarPicker's cached image files once the activity is destroyed.
        avatarHelper.clearCacheFiles();
    }


    /**
     * Sizes the fixed label views, found by id, and the value fields bound above to the default
     * text size.
     */
    private void applyStyles() {
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_per_inf_tx));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_per_inf_xm));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_per_inf_xb));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_per_inf_nn));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_per_inf_csrq));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_per_inf_sfzh));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_per_inf_sjhm));

        TextSizeManager.getInstance().applyDefaultSize(tv_personalinfo_name);
        TextSizeManager.getInstance().applyDefaultSize(tv_personalinfo_sex);
        TextSizeManager.getInstance().applyDefaultSize(tv_personalinfo_age);
        TextSizeManager.getInstance().applyDefaultSize(tv_personalinfo_date);
        TextSizeManager.getInstance().applyDefaultSize(tv_personalinfo_cardid);
        TextSizeManager.getInstance().applyDefaultSize(tv_personalinfo_phone);
    }
}
