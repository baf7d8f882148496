// Stand-in for Baidu's OCR SDK (a cloud service, not served): recognition runs Debian's tesseract on the picture.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tesseract.Tesseract;

public class OCR {

    private static final int LICENSE_ERROR = 110;
    private static final int RECOGNIZE_ERROR = 216100;

    private static OCR instance;

    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ocr-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR(Context context) {
        this.context = context;
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new OCR(app != null ? app : context);
        }
        return instance;
    }

    /** Always fails: the licence file this call reads is not available. */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        refuse(listener, "no OCR licence: the licence file is not available");
    }

    /** Always fails: the keys cannot be checked without the cloud service. */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context,
                                        String ak, String sk) {
        refuse(listener, "no OCR licence: API key and secret key cannot be verified");
    }

    /**
     * Does nothing in this stub, whereas the real SDK's release frees its resources.
     */
    public void release() {
    }

    /**
     * Every recognize method here runs the same local recognition and reads only the image file
     * from the params, whereas Baidu's service has a separate recognizer for general, accurate,
     * handwriting and web image text.
     */
    public void recognizeGeneral(GeneralParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    public void recognizeAccurate(GeneralParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    public void recognizeAccurateBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    public void recognizeGeneralEnhanced(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    public void recognizeWebimage(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    public void recognizeHandwriting(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    private void refuse(OnResultListener<AccessToken> listener, String message) {
        OCRError error = new OCRError(LICENSE_ERROR, message);
        mainHandler.post(() -> listener.onError(error));
    }

    private void recognize(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        worker.execute(() -> {
            try {
                File image = params.getImageFile();
                if (image == null || !image.isFile()) {
                    throw new OCRError(RECOGNIZE_ERROR, "image file not found: " + image);
                }
                GeneralResult result = new GeneralResult(toJson(Tesseract.read(image)));
                mainHandler.post(() -> listener.onResult(result));
            } catch (OCRError e) {
                mainHandler.post(() -> listener.onError(e));
            } catch (Exception e) {
                OCRError error = new OCRError(RECOGNIZE_ERROR, "recognition failed: " + e.getMessage());
                error.initCause(e);
                mainHandler.post(() -> listener.onError(error));
            }
        });
    }

    private static String toJson(String text) {
        JsonArray words = new JsonArray();
        for (String line : text.split("\n")) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("words", trimmed);
                words.add(entry);
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("log_id", System.currentTimeMillis());
        json.addProperty("words_result_num", words.size());
        json.add("words_result", words);
        return json.toString();
    }
}
