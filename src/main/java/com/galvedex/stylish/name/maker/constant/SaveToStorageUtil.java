package com.galvedex.stylish.name.maker.constant;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class SaveToStorageUtil {
    public static final String FOLDER_NAME = "StylishNameCol";

    /**
     * Writes a full-quality JPEG into StylishNameCol on external storage, named
     * IMG_yyyyMMdd_HHmmss.jpg. Two saves in the same second get the same name, so the later one
     * overwrites the earlier. A failed write, or no bitmap, throws IOException.
     */
    public static void saveBitmap(Bitmap bitmap) throws IOException {
        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_HHmmss", new Date()).toString() + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
        if (!file.exists()) {
            // mkdir creates this single level only.
            file.mkdir();
        }
        String filePath = file.getPath() + "/" + fileName;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            try {
                fileOutputStream.flush();
            } catch (Exception ignored) {
            }
            fileOutputStream.close();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
