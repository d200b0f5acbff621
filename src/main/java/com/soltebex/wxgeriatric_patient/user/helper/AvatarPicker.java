/*
 * Lets the user replace their profile picture: a bottom popup offers camera, gallery or cancel,
 * and the chosen image travels through crop, file upload and a profile update. The hosting
 * activity receives results under request codes 1 (camera), 2 (gallery) and 3 (crop). From there,
 * cropImage takes a photo Uri and saveCroppedBitmap takes the cropped bitmap. A successful upload
 * yields an image URL that uploadAvatar writes to the profile, then shows in avatarView and stores
 * in the locally saved user. photoFile is the state shared between takePhoto and whoever handles
 * the camera result.
 */
package com.soltebex.wxgeriatric_patient.user.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.callback.ResultListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.model.TxFile;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.manager.RxBus;
import com.soltebex.wxgeriatric_patient.common.manager.StorageUtils;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.user.api.UserModifyApi;
import com.soltebex.wxgeriatric_patient.user.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Serves as the click listener for the three option views of its own popup.
 */
public class AvatarPicker implements View.OnClickListener {
    Activity activity;
    ImageView avatarView;
    /**
     * Target file for the camera capture, set by takePhoto or setPhotoFile and read back after the
     * camera returns.
     */
    private File photoFile;
    PopupWindow popupWindow;
    private UserModifyApi userApi;

    public File getPhotoFile() {
        return this.photoFile;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    public AvatarPicker(Activity activity, ImageView avatarView) {
        this.activity = activity;
        this.avatarView = avatarView;
        // The popup is built once here and reused by every showPopupWindow call.
        initPopupWindow();
    }

    public void showPopupWindow() {
        // Dims the activity to 70% opacity. The dismiss listener set in initPopupWindow restores
        // 1.0, so every way of closing the popup undoes this.
        setWindowAlpha(0.7f);
        // The popup sits at the bottom edge, centred.
        this.popupWindow.showAtLocation(this.avatarView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initPopupWindow() {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.popupwindow_head, null);
        TextView tvTake = view.findViewById(R.id.take_photo);
        TextView tvAlbum = view.findViewById(R.id.choose_album);
        TextView tvCancel = view.findViewById(R.id.cancel);
        tvTake.setOnClickListener(this);
        tvAlbum.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        TextSizeManager.getInstance().applyDefaultSize(tvTake);
        TextSizeManager.getInstance().applyDefaultSize(tvAlbum);
        TextSizeManager.getInstance().applyDefaultSize(tvCancel);
        // Full width and wrapped height. Being focusable
        // lets the popup take the back key and outside touches.
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background is what lets the popup react to outside touches on older platform
        // versions.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Touches on the popup's own background, meaning those the three option views don't
        // consume, close it. Returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AvatarPicker.this.popupWindow != null && AvatarPicker.this.popupWindow.isShowing()) {
                    AvatarPicker.this.popupWindow.dismiss();
                }
                return false;
            }
        });
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AvatarPicker.this.setWindowAlpha(1.0f);
            }
        });
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        lp.alpha = alpha;
        this.activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo:
                // Dismissing before launching the next screen also resets the window alpha through
                // the dismiss listener.
                this.popupWindow.dismiss();
                takePhoto();
                return;
            case R.id.choose_album:
                this.popupWindow.dismiss();
                pickFromAlbum();
                return;
            case R.id.cancel:
                this.popupWindow.dismiss();
                return;
            default:
                return;
        }
    }

    public void pickFromAlbum() {
        // Gallery pick, whose chosen image Uri comes back under request code 2.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        this.activity.startActivityForResult(intent, 2);
    }

    public void takePhoto() {
        if (StorageUtils.isExternalStorageMounted()) {
            Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
            // The name is avatar_ plus a timestamp to the second, so two captures within the same
            // second map to the same file.
            this.photoFile = new File(StorageUtils.getAvatarDir(this.activity), "avatar_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg");
            // StorageUtils supplies the Uri that the camera app writes into.
            Uri photoURI = StorageUtils.getUriForFile(this.activity, this.photoFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The read grant hands URI access to the receiving app on API 24 and above.
                camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // "output" is the standard extra asking the camera to write the full image to photoURI
            // instead of returning only a thumbnail. The result arrives under request code 1.
            camera.putExtra("output", photoURI);
            this.activity.startActivityForResult(camera, 1);
            return;
        }
        // photoFile keeps its previous value in this branch.
        Toast.makeText(this.activity, "SD卡不可用！", Toast.LENGTH_SHORT).show();
    }

    public void cropImage(Uri photoURI) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(photoURI, "image/*");
        intent.putExtra("crop", "true");
        // Asks for a square crop scaled to 250 by 250 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // return-data makes the crop app put the bitmap itself into the result under request code
        // 3, rather than writing a file; that bitmap is what saveCroppedBitmap takes.
        intent.putExtra("return-data", true);
        this.activity.startActivityForResult(intent, 3);
    }

    public void saveCroppedBitmap(Bitmap bitmap) {
        // A random UUID name gives each crop its own file, so repeated edits don't overwrite
        // earlier ones before clearCacheFiles runs.
        File f = new File(StorageUtils.getAvatarDir(this.activity), UUID.randomUUID().toString() + "_crop.jpg");
        try {
            FileOutputStream out = new FileOutputStream(f);
            // Writes JPEG at quality 80. If writing fails, the method returns before any upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The upload has two stages: the file goes to the file service first, and only its
        // returned image URL is passed to uploadAvatar for the profile update.
        UserManager.getInstance().uploadAvatar(Uri.fromFile(f), new ResultListener<TxFile>(this.activity) {
            @Override
            public void onSuccess(TxFile result) {
                AvatarPicker.this.uploadAvatar(result.getImg());
            }

            @Override
            public void showToast(TxException txException) {
                // Errors with result code 0 are not shown to the user.
                if (txException.getResultCode() != 0) {
                    ToastUtil.show(txException.getDetailMessage());
                }
            }
        });
    }

    private void uploadAvatar(final String avatarUrl) {
        // The API client is created on first use and reused for later uploads.
        if (this.userApi == null) {
            this.userApi = ServiceFactory.createService(UserModifyApi.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("avatar", avatarUrl);
        this.userApi.modify(params).enqueue(new ErrorHandlingCallback<HttpResult>(this.activity) {
            @Override
            public void onSuccess(HttpResult result) {
                // On success the RxBus gets the integer 201, the view loads the new URL, and the
                // stored user copy gets the same URL.
                RxBus.getInstance().post(Integer.valueOf(201));
                ImageLoader.getInstance().loadAvatar(AvatarPicker.this.activity, AvatarPicker.this.avatarView, avatarUrl);
                User user = UserManager.getInstance().getUser(User.class);
                user.setAvatar(avatarUrl);
                UserManager.getInstance().saveUser(user);
            }

            // Both failure hooks are empty, so a failed profile update leaves the view and the
            // stored user unchanged.
            @Override
            public void handleError(TxException e) {
            }

            @Override
            public void onError(TxException e) {
            }
        });
    }

    /**
     * Deletes each direct entry of the avatar directory and then the directory itself. Any
     * exception is swallowed.
     */
    public void clearCacheFiles() {
        File file = StorageUtils.getAvatarDir(this.activity);
        Log.e("file", file.getPath());
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        Log.e("media", files[i].getPath());
                        files[i].delete();
                    }
                }
                // Runs in both the file and the directory case; a directory is only removed once
                // it is empty.
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    public boolean hasPhotoFile() {
        // True only once something exists at that path, which tells the caller whether the capture
        // produced a file.
        return this.photoFile != null ? this.photoFile.exists() : false;
    }
}
