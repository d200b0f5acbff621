/*
 * Static file helpers. uploadFiles checks every local path, then posts all files in one multipart
 * form through OkHttpUtils. uploadImage turns a Uri into a file path, falling back to a MediaStore
 * lookup. It then sends the file through a Retrofit FileOperateService built on a fresh
 * long-timeout client. downloadFile streams a URL into a named file through OkHttpUtils.
 * createFileName makes the timestamped name that uploadImage uses.
 */
package com.soltebex.txutils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.callback.DownloadListener;
import com.soltebex.txutils.network.callback.ErrorHandlingCallback;
import com.soltebex.txutils.network.callback.UploadListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.TxFile;
import com.soltebex.txutils.network.service.FileOperateService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class FileHelper {

    private static final String TAG = "k";

    /**
     * upload files to the cloud server
     */
    public static void uploadFiles(Context context, List<String> filePaths, UploadListener callback) {

        // "act" = "multi" is sent as an ordinary form field next to the files.
        Map<String, String> params = new HashMap<>();
        params.put("act", "multi");

        PostFormBuilder builder = OkHttpUtils.post();

        // Every path is checked before anything is sent. The first missing file triggers a single
        // onError, and the builder is never executed. An empty list sends a request with no files.
        for (int i = 0, size = filePaths.size(); i < size; i++) {
            String url = filePaths.get(i);
            File file = new File(url);
            if (!file.exists()) {
                Logger.log(context.getString(R.string.file_not_exist));
                callback.onError(new TxException(context.getString(R.string.file_not_exist)));
                return;
            }
            // All files share the field name "file[]", so they arrive at the server as one array.
            builder.addFile("file[]", file.getName(), file);
        }

        PostFormBuilder dBuilder = builder.url("https://files.example/pu/upload.php");
        dBuilder.params(params)
                .build()
                .execute(new UploadCallback(callback));

    }

    public static void uploadImage(Uri uri, ErrorHandlingCallback<TxFile> callback) {

        String realPath = uri.getPath();
        if (!new File(realPath).exists()) {
            realPath = getFilePathFromUri(uri);
        }
        // A null path (nothing found in MediaStore) is reported through callback.handleError and
        // no request is made.
        if (realPath == null) {
            callback.handleError(new TxException(AppContext.getInstance().getContext().getString(R.string.file_not_exist)));
            return;
        }
        // A new client and service are built on every call and never cached. ServiceFactory adds a
        // user-agent interceptor to this client, but no token, encryption or cache interceptors.
        // The base URL comes from the config.
        FileOperateService service = ServiceFactory.createService(FileOperateService.class,
                new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                        .build());
        // The timestamped name is used both as the first service argument and as the multipart
        // filename.
        String fileName = createFileName(realPath);
        File file = new File(realPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        service.uploadFile(fileName, "file", MultipartBody.Part.createFormData("file", fileName, requestBody))
                .enqueue(callback);
    }

    /**
     * The URL doubles as the OkHttpUtils request tag, so the download can be looked up by that
     * URL.
     */
    public static void downloadFile(String fileUrl, String fileDirPath, String fileName, DownloadListener callback) {

        OkHttpUtils.get()
                .url(fileUrl)
                .tag(fileUrl)
                .build()
                .execute(new DownloadCallback(fileDirPath, fileName, callback));

    }

    /**
     * Reads the MediaStore DATA column for the Uri. It returns null when the resolver gives no
     * cursor or the cursor has no rows. getColumnIndexOrThrow throws IllegalArgumentException if
     * the column is missing. The finally block closes the cursor on every path, including the
     * early return.
     */
    public static String getFilePathFromUri(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        ContentResolver resolver = AppContext.getInstance().getContext().getContentResolver();
        Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    return cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 根据当前的时间创建新的图片名字
     * @param path
     * @return
     */
    public static String createFileName(String path) {
        // A 14-digit local timestamp is put directly before the base name, with no separator, so
        // "/sdcard/a/pic.jpg" becomes "<14 digits>pic.jpg". Two calls for the same name within one
        // second give the same result.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String time = sdf.format(new Date());
        return TextUtils.concat(time, new File(path).getName()).toString();
    }

}
