package company.szkj.metadiscern.ocr;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /**
     * The file where the camera saves the picture to recognise.
     */
    public static File getSaveFile(Context context) {
        // The name is fixed, so each new picture overwrites the last one.
        return new File(context.getFilesDir(), "ocr_picture.jpg");
    }
}
