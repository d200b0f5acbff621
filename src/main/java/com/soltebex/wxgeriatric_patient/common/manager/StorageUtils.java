/*
 * Maps between files and Uris across the API 24 FileProvider change, and builds the app's
 * "wxgeriatric" directory tree. getAppDir prefers external storage, and falls back to the internal
 * files dir when storage is not mounted or mkdirs fails. The sub-directory getters build on its
 * path. From API 24, getPathFromUri turns a Uri from getUriForFile back into a path by stripping
 * the provider path name and joining the rest to the external storage root.
 */
package com.soltebex.wxgeriatric_patient.common.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.soltebex.wxgeriatric_patient.CustomApplication;

import java.io.File;

/**
 * 存储工具类
 */


public class StorageUtils {

    /**
     * Read once when the class loads, so CustomApplication must already have an instance; it
     * serves as the FileProvider authority.
     */
    private static final String packageName = CustomApplication.getInstance().getPackageName();

    /**
     * Below API 24, uses the Uri path if that file exists, otherwise the media store DATA column.
     * From API 24, rebuilds the path under external storage from a Uri of the app's own
     * FileProvider (getUriForFile); other Uris are not mapped.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String filePath;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // For a file Uri whose path exists, that path is used directly.
            File file = new File(uri.getPath());
            if (file.exists()) {
                filePath = uri.getPath();
            } else {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Otherwise the MediaStore DATA column of the first row gives the path, and the
                // cursor is closed in finally even if reading fails.
                Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();
                    int column = cursor.getColumnIndex(filePathColumn[0]);
                    filePath = cursor.getString(column);
                } finally {
                    cursor.close();
                }
            }
        } else {
            //获取外部存储Environment.getExternalStorageDirectory()可见目录
            if (uri != null && isExternalStorageMounted()) {
                File file = new File(Environment.getExternalStorageDirectory().getPath());
                //Uri的路径：/wxgeriatric/photos_path/IMG_20170309_175633.jpg（本应用 FileProvider 的 uri）
                //-----去除开头的"/wxgeriatric"(file_paths 中的 name)-----共需要去除12位
                int prefixLength = "wxgeriatric".length();// 存储文件夹 wxgeriatric
                int pathLength = uri.getPath().length();
                // Index prefixLength + 1 skips the leading slash and the name, and keeps the slash
                // after it, so the remainder can be appended to the root path.
                String sub = uri.getPath().substring(prefixLength + 1, pathLength);//结果：/photos_path/IMG_20170309_175633.jpg
                filePath = file.getPath() + sub;//结果：/storage/emulated/0/photos_path/IMG_20170309_175633.jpg
            } else {//SD卡不可用
                // On API 24 and up, the result is null when external storage is not mounted, or when
                // getUriForFile gave no Uri for a file in the internal fallback of getAppDir.
                filePath = null;
            }
        }
        return filePath;
    }

    //获取文件Uri，兼容7.0
    public static Uri getUriForFile(Context context, File file) {
        // From API 24 this stays null when storage is not mounted or FileProvider throws, for
        // example for a file outside its configured paths; the exception is only printed.
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below API 24 a plain file Uri is returned.
            fileUri = Uri.fromFile(file);
        } else {
            //获取外部存储Environment.getExternalStorageDirectory()可见目录
            if (isExternalStorageMounted()) {
                try {
                    fileUri = FileProvider.getUriForFile(context, packageName, file);//自定义的provider
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fileUri;
    }

    /**
     * 应用目录
     */
    public static File getAppDir(Context context) {
        File dir = null;
        try {
            // The folder is named "wxgeriatric" in both branches, so only the base directory
            // differs.
            if (isExternalStorageMounted()) {// 可以读写的sdcard
                File baseDir = Environment.getExternalStorageDirectory();
                dir = new File(baseDir, "wxgeriatric");//应用文件夹
            } else {// 手机自带内存
                File baseDir = context.getFilesDir();
                dir = new File(baseDir, "wxgeriatric");//应用文件夹
            }
            if (!dir.exists()) {
                if (!dir.mkdirs()) {// 无法在sdcard建文件夹时(如未授予存储权限)用手机自带内存
                    dir = new File(context.getFilesDir(), "wxgeriatric");
                    dir.mkdirs();
                }
            }
        } catch (Exception e) {
            // The exception is printed and dir is returned as it stands, so it is null if the
            // exception came before dir was assigned.
            e.printStackTrace();
        }
        return dir;
    }

    public static String getAppDirPath(Context context) {
        return getAppDir(context).getPath();
    }

    /**
     * Each sub-directory getter calls getAppDir again, so the base folder is resolved, and made if
     * missing, on every call before one level is added with mkdir.
     */
    public static File getAvatarDir(Context context) {
        File avatarDir = new File(getAppDirPath(context), "avatar");
        if (!avatarDir.exists()) {
            avatarDir.mkdir();
        }
        return avatarDir;
    }

    public static File getDownloadDir(Context context) {
        File downloadDir = new File(getAppDirPath(context), "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        return downloadDir;
    }

    public static File getDocumentDir(Context context) {
        File documentDir = new File(getAppDirPath(context), "document");
        if (!documentDir.exists()) {
            documentDir.mkdir();
        }
        return documentDir;
    }
    public static File getQuestionDir(Context context) {
        File downloadDir = new File(getAppDirPath(context), "Question");
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        return downloadDir;
    }

    /**
     * 判断是否有存储介质
     */
    public static boolean isStorageAvailable() {
        // Mounted, existing external storage counts as available; otherwise only devices below API
        // 24 report true.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (Environment.getExternalStorageDirectory().exists()) return true;
        }
        //android7.0之前视为可用
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * 外部存储SD卡是否可用
     */
    public static boolean isExternalStorageMounted() {
        // The state must be MEDIA_MOUNTED and the directory must exist; unlike isStorageAvailable
        // there is no version fallback.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().exists();
    }
}
