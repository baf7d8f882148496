/*
 * Runs ML Kit's Chinese text recognizer on a bitmap and turns the result into ScanWords. The
 * constructor creates one recognizer, and each analyze call reuses it. analyze starts an
 * asynchronous task. When the task completes, it reports through onSuccess with one ScanWord per
 * text block, or through onFailure when nothing is found, the task fails, or setting it up throws.
 */
package company.szkj.metadiscern.ocr;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.vellatec.platform.utils.LogUtil;

import company.szkj.metadiscern.common.OnScanDataListener;

import java.util.ArrayList;
import java.util.List;

public class TextRecognitionAnalyzer {

    /**
     * Built once in the constructor and reused by every analyze call on this instance.
     */
    private TextRecognizer mTextRecognizer;

    public TextRecognitionAnalyzer(){
        // When using Chinese script library
        ChineseTextRecognizerOptions options =
                new ChineseTextRecognizerOptions.Builder().build();
        mTextRecognizer = TextRecognition.getClient(options);
    }

    public void analyze(Bitmap bitmap,OnScanDataListener<ScanWords> onScanListener){
        try {
            // Rotation 0 means the bitmap is taken as already upright; no orientation correction
            // happens here.
            InputImage image = InputImage.fromBitmap(bitmap, 0);
            // Task listeners added without an executor run on the main thread, so onScanListener
            // is called there.
            mTextRecognizer.process(image)
                    .addOnSuccessListener(new OnSuccessListener<Text>() {
                        @Override
                        public void onSuccess(Text result) {
                            // An empty or missing result counts as failure, so onSuccess never
                            // receives an empty list.
                            if(result != null && result.getTextBlocks() != null && result.getTextBlocks().size() > 0) {
                                ScanWords scanWords = new ScanWords();
                                scanWords.words_result = new ArrayList<>();
                                LogUtil.e("Meta", "sentences-->" + result.getText());
                                List<Text.TextBlock> textBlocks = result.getTextBlocks();
                                for (int i = 0; i < textBlocks.size(); i++) {
                                    ScanWord scanWord = new ScanWord();
                                    // Text is taken per block, not per line, so one ScanWord may
                                    // hold several lines of text.
                                    scanWord.words = textBlocks.get(i).getText();
                                    scanWords.words_result.add(scanWord);
                                }
                                onScanListener.onSuccess(scanWords);
                            }else{
                                onScanListener.onFailure();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The exception is dropped; the listener learns only that recognition
                            // failed.
                            onScanListener.onFailure();
                        }
                    });
        }catch (Exception e){
            // Covers exceptions thrown before the task starts, such as while building the image;
            // getMessage() can be null, and appending "" keeps the log argument a String.
            LogUtil.w("Meta", e.getMessage()+"");
            onScanListener.onFailure();
        }
    }


}
