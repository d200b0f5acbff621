/*
 * Creates and clears JPEG files in the question storage directory provided by StorageUtils.
 */
package com.soltebex.wxgeriatric_patient.question.util;

import android.content.Context;

import com.soltebex.wxgeriatric_patient.common.manager.StorageUtils;

import java.io.File;
import java.util.UUID;

public class ImageFileUtils {

    public static File createImageFile(Context context) {
        File dir = StorageUtils.getQuestionDir(context);
        String fileName = UUID.randomUUID().toString();
        // The random UUID name gives each call a distinct path; only the File object is built,
        // nothing is written to disk.
        return new File(dir.getPath() + File.separator + fileName + ".jpg");
    }

    public static void clearImageFiles(Context context) {
        File[] files = StorageUtils.getQuestionDir(context).listFiles();
        // Every entry in the directory is deleted, and the result of each delete is not checked.
        for (File file : files) {
            file.delete();
        }
    }
}
