package com.galvedex.stylish.name.maker.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the editor's captures in a temporary folder on external storage until the save screen
 * returns.
 */
public class TempStorageUtil {
    public static final String FOLDER_NAME = "StylishNameTemp";

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
    }

    /**
     * Writes the bitmap as a full-quality JPEG with a new name and returns its absolute path.
     */
    public static String save(Bitmap bitmap, Context context) throws IOException {
        File folder = folder();
        folder.mkdirs();
        File file = new File(folder, "TMP_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } finally {
            fileOutputStream.close();
        }
        return file.getAbsolutePath();
    }

    public static void deleteFolder() {
        File[] files = folder().listFiles();
        if (files != null)
            for (File file : files)
                file.delete();
        folder().delete();
    }
}
