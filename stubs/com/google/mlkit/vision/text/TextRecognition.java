// Stand-in for Google ML Kit's TextRecognition entry point (ML Kit is not available here).
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;

public final class TextRecognition {

    private TextRecognition() {
    }

    public static TextRecognizer getClient(ChineseTextRecognizerOptions options) {
        // The options are ignored, unlike in ML Kit.
        return new TextRecognizer();
    }
}
