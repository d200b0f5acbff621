/*
 * Asks a remote service for the latest app record, offers a newer version to the user, downloads
 * the APK behind a progress dialog and starts the system installer. requestUpdate builds the
 * query, and its callback passes the app record to showUpdateDialog. That method compares version
 * codes, and its confirm button calls downloadApk, whose success callback calls installApk.
 * showDialog marks a user-triggered check. Only such a check reports errors and the already-newest
 * case; a silent check shows UI only when an update exists.
 */
package com.soltebex.wxgeriatric_patient.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.soltebex.txutils.FileHelper;
import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.callback.DownloadListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.TxUpdateResult;
import com.soltebex.txutils.util.AppUtil;
import com.soltebex.txutils.util.NetworkUtil;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppUpdater {

    /**
     * Starts false, so checks run on any network. When true, a check without Wi-Fi returns before
     * any request is made.
     */
    private boolean enabled = false;

    public void requestUpdate(final Context context, boolean showDialog, String app_type, String hospital) {

        if (enabled) {
            // 开关打开时仅在Wifi环境更新
            if (!NetworkUtil.isWifiConnected(context)) {
                return;
            }
        }
        UpdateService updateService = ServiceFactory.createService(UpdateService.class);
        Map<String, String> requestBody = new HashMap<>();
        // Null or empty values are left out of the query instead of being sent blank.
        if (!TextUtils.isEmpty(app_type)) {
            requestBody.put("app_type", app_type);
        }
        if (!TextUtils.isEmpty(hospital)) {
            requestBody.put("hospital", hospital);
        }

        // 回调继承的 context 字段会遮住参数 context
        final Context updateContext = context;
        updateService.checkUpdate(requestBody).enqueue(

                new ErrorHandlingCallback<TxUpdateResult>(showDialog) {
                    @Override
                    public void onSuccess(TxUpdateResult txUpdateResult) {
                        TxUpdateResult.AppBean app = txUpdateResult.getApp();
                        showUpdateDialog(updateContext, app, showDialog);
                    }

                    @Override
                    public void onError(TxException e) {
                        if (showDialog) {
                            ToastUtil.show(updateContext, e.getMessage());
                        }
                    }
                }

        );
    }

    final void showUpdateDialog(final Context context, final TxUpdateResult.AppBean app, boolean showDialog) {
        // A response without an app record is ignored without any message, even for a manual
        // check.
        if (app == null) {
            return;
        } else if (AppUtil.getVersionCode(context) < app.getVersion_code()) {
            new AlertDialog.Builder(context).
                    setTitle("检测到新版本 " + app.getVersion()).
                    setMessage(TextUtils.concat("更新内容：\n", app.getDesc())).
                    setNegativeButton(R.string.tx_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).
                    setPositiveButton(R.string.tx_update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The saved file name joins app name and version, so "patient" and
                            // "1.2" give patient_1.2.apk in the download directory.
                            downloadApk(context, app.getApp_name(), app.getVersion(), app.getUrl());
                        }
                    }).create().show();
        } else {
            if (showDialog) {
                ToastUtil.show(context, context.getString(R.string.tx_already_newest_version));
            }
        }
    }

    private void downloadApk(final Context context, final String fileName, final String version, final String url) {
        final ProgressDialog progressDialog;
        // Not cancelable by back or outside touch, so only the Cancel button or a download outcome
        // closes it; the bar runs from 0 to 100.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMax(100);
        progressDialog.setTitle(context.getString(R.string.tx_software_update));
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancellation uses the URL as the request tag, so it stops the transfer only if
                // the download was tagged with the same URL.
                com.zhy.http.okhttp.OkHttpUtils.getInstance().cancelTag(url);
            }
        });
        progressDialog.show();

        if (StorageUtils.isExternalStorageMounted()) {

            File downloadDir = StorageUtils.getDownloadDir(context);
            if (!downloadDir.exists()) {
                downloadDir.mkdir();
            }
            FileHelper.downloadFile(url, downloadDir.getAbsolutePath(),
                    fileName + "_" + version + ".apk", new DownloadListener() {
                        @Override
                        public void onProgress(int progress, long total) {
                            // The value is passed through unchanged, so it must be on the same
                            // 0–100 scale set by setMax.
                            progressDialog.setProgress(progress);
                        }

                        @Override
                        public void onSuccess(File file) {
                            progressDialog.dismiss();
                            installApk(context, file);
                        }

                        @Override
                        public void onError(TxException e) {
                            // Result code 0 returns without dismissing the dialog or showing a
                            // toast. Any other code closes the dialog and reports the update as
                            // cancelled.
                            if (e.getResultCode() == 0) {
                                return;
                            }
                            progressDialog.dismiss();
                            ToastUtil.show(context, context.getString(R.string.tx_cancel_update));
                        }
                    });
        } else {
            // Without mounted external storage no download starts, and the dialog that was just
            // shown is closed again.
            Logger.log("sd card not mounted!");
            progressDialog.dismiss();
            ToastUtil.show(context, context.getString(R.string.tx_cancel_update));
        }
    }

    final void installApk(Context context, File file) {
        // A missing file ends the install without any message.
        if (!file.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    } else {
        Uri apkUri = FileProvider.getUriForFile(context,CustomApplication.getInstance().getPackageName(),file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    }
}
