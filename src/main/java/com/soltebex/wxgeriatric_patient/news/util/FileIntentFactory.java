/*
 * Builds ACTION_VIEW intents for a local file. Every public method passes the file and one MIME
 * type to viewIntent, which turns the file into a content URI through StorageUtils and grants the
 * viewer read access.
 */
package com.soltebex.wxgeriatric_patient.news.util;

import android.content.Intent;

import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.common.manager.StorageUtils;

import java.io.File;

/**
 * 按文件类型生成查看文件的 Intent（Android 7.0 起经 FileProvider 授权读取）
 */
public class FileIntentFactory {

    private static Intent viewIntent(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Without this grant, the app receiving the content URI could not open the file. The
        // permission reaches only the activity that handles this intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Uses the application context, so the intents can be built from anywhere. Starting one
        // throws ActivityNotFoundException when no installed app handles the type, so the caller
        // has to handle that.
        intent.setDataAndType(StorageUtils.getUriForFile(CustomApplication.getInstance(), file), type);
        return intent;
    }

    public static Intent imageIntent(File file) {
        return viewIntent(file, "image/*");
    }

    public static Intent webTextIntent(File file) {
        return viewIntent(file, "text/html");
    }

    public static Intent packageIntent(File file) {
        return viewIntent(file, "application/vnd.android.package-archive");
    }

    public static Intent audioIntent(File file) {
        return viewIntent(file, "audio/*");
    }

    public static Intent videoIntent(File file) {
        return viewIntent(file, "video/*");
    }

    public static Intent textIntent(File file) {
        return viewIntent(file, "text/plain");
    }

    public static Intent pdfIntent(File file) {
        return viewIntent(file, "application/pdf");
    }

    public static Intent wordIntent(File file) {
        return viewIntent(file, "application/msword");
    }

    public static Intent excelIntent(File file) {
        return viewIntent(file, "application/vnd.ms-excel");
    }

    public static Intent pptIntent(File file) {
        return viewIntent(file, "application/vnd.ms-powerpoint");
    }
}
