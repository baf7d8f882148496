// Stand-in for Google ML Kit's Chinese recognizer options (ML Kit is not available here): nothing to set.
package com.google.mlkit.vision.text.chinese;

public class ChineseTextRecognizerOptions {

    private ChineseTextRecognizerOptions() {
    }

    public static class Builder {

        public ChineseTextRecognizerOptions build() {
            return new ChineseTextRecognizerOptions();
        }
    }
}
