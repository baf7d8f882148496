/*
 * Each rec method wraps the image path in the params type its OCR call takes. It passes a listener
 * that turns either outcome into one string. The general and accurate modes take GeneralParams;
 * the basic, accurate-basic, enhanced, web-image and handwriting modes take GeneralBasicParams.
 * Success and error both arrive through the same onResult, so a caller can tell them apart only
 * from the text itself.
 */
package company.szkj.metadiscern.ocr;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.File;

/**
 * Text recognition of a picture file through the OCR service, one method per recognition mode.
 * The listener gets the service's JSON answer, or its error message, on the main thread.
 */
public class RecognizeService {

    /**
     * The one callback for both outcomes: the JSON answer on success, the error message on
     * failure.
     */
    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recGeneral(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeGeneral(generalParams(filePath), resultListener(listener));
    }

    public static void recAccurate(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeAccurate(generalParams(filePath), resultListener(listener));
    }

    public static void recGeneralBasic(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeGeneralBasic(basicParams(filePath), resultListener(listener));
    }

    public static void recAccurateBasic(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeAccurateBasic(basicParams(filePath), resultListener(listener));
    }

    public static void recGeneralEnhanced(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeGeneralEnhanced(basicParams(filePath), resultListener(listener));
    }

    public static void recWebimage(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeWebimage(basicParams(filePath), resultListener(listener));
    }

    public static void recHandwriting(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeHandwriting(basicParams(filePath), resultListener(listener));
    }

    private static GeneralParams generalParams(String filePath) {
        GeneralParams params = new GeneralParams();
        // The path is only wrapped in a File here; whether it exists is left to the OCR call.
        params.setImageFile(new File(filePath));
        return params;
    }

    private static GeneralBasicParams basicParams(String filePath) {
        GeneralBasicParams params = new GeneralBasicParams();
        params.setImageFile(new File(filePath));
        return params;
    }

    private static OnResultListener<GeneralResult> resultListener(ServiceListener listener) {
        // A new adapter per request, holding that request's listener.
        return new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                // The error message goes to the same onResult as a success, with nothing else to
                // mark it as an error.
                listener.onResult(error.getMessage());
            }
        };
    }
}
