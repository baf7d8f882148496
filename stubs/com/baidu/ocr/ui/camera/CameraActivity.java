// Stand-in for Baidu's OCR camera screen (there is no camera here): a picture already at the output path counts as taken.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;

public class CameraActivity extends Activity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        boolean taken = path != null && new File(path).isFile() && new File(path).length() > 0;
        setResult(taken ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
