/*
 * Writes a bitmap to a JPEG file in a given directory, and checks whether a file of a given name
 * exists there. Both methods build the path as directory + "/" + name, so a name checked with one
 * matches the file the other writes.
 */
package com.vellatec.platform.photopicker.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    /**
     * Returns the written file's path, or null when a file of that name already exists, which is
     * then left untouched.
     */
    public static String SaveBitmap(Bitmap bmp,String IMAGE_PATH,String name) throws Exception {
        File file = new File(IMAGE_PATH +"/" + name);
        String result=null;
        if (!file.exists()) {
            file.createNewFile();
            result = file.getPath();
            FileOutputStream fos = new FileOutputStream(result);
            try {
                // Quality 90 on JPEG's 0–100 scale.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            } catch (Exception e) {
                // No picture, e.g. no thumbnail: the empty file would pass for a cached one.
                file.delete();
                throw e;
            } finally {
                fos.close();
            }
        }
        return result;
    }

    public static boolean isExistImage(String IMAGE_PATH,String name)throws Exception{
        File file=new File(IMAGE_PATH +"/" + name);
        return file.exists();
    }
}
