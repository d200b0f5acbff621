/*
 * Lets a subclass get photos from the camera or the gallery, shrink them and upload them.
 * takePhoto and pickPhoto start the outside activity with request codes 101 and 102, and
 * onActivityResult turns the answer into a file path. compressImage then writes a smaller copy
 * into the download folder through Luban and passes its path to onPhotoReady. uploadImages later
 * sends a list of paths, hands the returned file ids to onImagesUploaded and then clears the image
 * files. A blocking progress dialog covers both compression and upload.
 */
package com.soltebex.wxgeriatric_patient.question.activity;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.soltebex.txutils.FileHelper;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.callback.UploadListener;
import com.soltebex.txutils.network.model.TxMultiFile;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.common.manager.StorageUtils;
import com.soltebex.wxgeriatric_patient.question.util.ImageFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供拍照、相册（压缩放在此步）和上传照片的功能
 *
 */
public abstract class BasePhotoActivity extends BaseActivity {
    /**
     * Holds the camera output target between takePhoto and onActivityResult, because the camera
     * returns no data when EXTRA_OUTPUT is set. It is kept in the saved state, as the screen may be
     * rebuilt while the camera is open.
     */
    private Uri imageUri;

    /**
     * Local file paths of the chosen images. The screen's picture grid is built on this same list,
     * which is also sent to BrowseImgActivity, so changes to it show after notifyDataSetChanged. It
     * is kept in the saved state too, and given back through onPhotoReady.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        outState.putStringArrayList("imagePaths", imagePaths);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageUri = savedInstanceState.getParcelable("imageUri");
        // The restored Bundle must hold the imagePaths list, which onSaveInstanceState writes on
        // every save, even when it is empty.
        for (String path : savedInstanceState.getStringArrayList("imagePaths")) {
            onPhotoReady(path);
        }
    }

    /**
     * 拍照
     */
    protected void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //获取图片路径

        imageUri = StorageUtils.getUriForFile(this, ImageFileUtils.createImageFile(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 101);
    }

    /**
     * 相册
     */
    protected void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results, unknown request codes and unresolved paths all end here
        // without any callback or message.
        if (resultCode == RESULT_OK) {
            String photoPath = null;
            if (requestCode == 102) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // A file-path Uri is used directly. Otherwise the path is read from the
                    // MediaStore DATA column of the first row, when the provider has one.
                    File file = new File(selectedImage.getPath());
                    if (file.exists()) {
                        photoPath = selectedImage.getPath();
                    } else {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // moveToFirst fails on an empty result, and getColumnIndex gives -1
                            // when the provider has no DATA column; in both cases photoPath stays
                            // null.
                            if (cursor.moveToFirst() && columnIndex >= 0) {
                                photoPath = cursor.getString(columnIndex);
                            }
                            cursor.close();
                        }
                    }
                }
            } else if (requestCode == 101) {
                photoPath = StorageUtils.getPathFromUri(this, imageUri);
            }

            if (photoPath != null) {
                compressImage(new File(photoPath));
            }
        }
    }

    /**
     * 压缩图片
     */
    private void compressImage(File imageFile) {
        // The dialog cannot be cancelled, so the user waits until Luban reports success or error,
        // and both callbacks dismiss it; ignoreBy(100) sets Luban's size limit under which a file
        // is not compressed.
        final ProgressDialog dialog = ProgressDialog.show(this, "提示", "压缩图片中...", false, false);
        // 压缩图片
        Luban.with(this)
                .load(imageFile)
                .ignoreBy(100)
                .setTargetDir(StorageUtils.getDownloadDir(this).getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        dialog.dismiss();
                        // The path handed on is that of the compressed copy in the download
                        // folder, not the original picked or taken file.
                        onPhotoReady(file.getPath());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dialog.dismiss();
                        // On failure the photo is dropped, and the user only sees a toast.
                        ToastUtil.show(BasePhotoActivity.this, "图片压缩失败");
                    }

                    @Override
                    public void onStart() {
                    }
                })
                .launch();
    }

    /**
     * 获得了可以上传到服务器的图片（压缩后的图片）
     */
    protected abstract void onPhotoReady(String path);

    /**
     * 图片上传成功
     *
     * @param fileIds 图片的fileId
     */
    protected void onImagesUploaded(List<String> fileIds) {
    }

    /**
     * 上传照片到服务器
     *
     * @param filePaths 要上传的所有图片的本地路径
     */
    protected void uploadImages(List<String> filePaths) {
        // 转菊花准备上传
        final ProgressDialog dialog = ProgressDialog.show(this, null, "加载中...", false, false);

        File root = StorageUtils.getQuestionDir(this);
        if (!root.exists()) {
            root.mkdirs();
        }

        FileHelper.uploadFiles(this, filePaths, new UploadListener() {
            @Override
            public void onSuccess(TxMultiFile txMultiFile) {
                Logger.debug(txMultiFile.getResult());
                dialog.dismiss();
                List<String> fileIds = txMultiFile.getResult();
                // Subclasses get the server file ids first; ImageFileUtils.clearImageFiles runs
                // only after onImagesUploaded returns.
                onImagesUploaded(fileIds);
                ImageFileUtils.clearImageFiles(BasePhotoActivity.this);
            }

            @Override
            public void onProgress(int progress, long total) {
                dialog.setProgress(progress);
                Log.e("pic", "" + progress);
            }

            @Override
            public void onError(TxException e) {
                // Only one exact detail message turns into the no-network toast; every error is
                // logged with its result code and closes the dialog, with no callback to the
                // subclass.
                if (e.getDetailMessage().equals("Unable to resolve host \"media.example\": No address associated with hostname")) {
                    ToastUtil.show("网络未连接，请检查网络设置");
                }
                Logger.error(e.getDetailMessage() + e.getResultCode());
                dialog.dismiss();
            }
        });
    }
}
