// Stand-in for Google ML Kit's text recognizer (ML Kit is not available here): recognition runs Debian's tesseract on the picture.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import tesseract.Tesseract;

/**
 * Finds text with Debian's tesseract (Chinese and English) rather than ML Kit's on-device model:
 * each call writes the bitmap to a temporary PNG on one shared daemon thread and runs tesseract on
 * it.
 */
public class TextRecognizer {

    private static final Executor WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "text-recognizer-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    TextRecognizer() {
    }

    /** Recognizes the image off the main thread; listeners without an executor run on the main thread. */
    public Task<Text> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        TaskCompletionSource<Text> source = new TaskCompletionSource<>();
        WORKER.execute(() -> {
            File png = null;
            try {
                png = File.createTempFile("ocr", ".png");
                try (OutputStream out = new FileOutputStream(png)) {
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("could not write the bitmap as PNG");
                    }
                }
                source.setResult(toText(Tesseract.read(png)));
            } catch (Exception e) {
                source.setException(e);
            } finally {
                if (png != null) {
                    png.delete();
                }
            }
        });
        return source.getTask();
    }

    /**
     * Blocks are runs of non-blank, trimmed output lines split at blank lines; unlike ML Kit's,
     * they carry no lines or bounding boxes.
     */
    private static Text toText(String output) {
        List<Text.TextBlock> blocks = new ArrayList<>();
        StringBuilder paragraph = new StringBuilder();
        for (String line : (output + "\n").split("\n", -1)) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty()) {
                if (paragraph.length() > 0) {
                    paragraph.append('\n');
                }
                paragraph.append(trimmed);
            } else if (paragraph.length() > 0) {
                blocks.add(new Text.TextBlock(paragraph.toString()));
                paragraph.setLength(0);
            }
        }
        StringBuilder all = new StringBuilder();
        for (Text.TextBlock block : blocks) {
            if (all.length() > 0) {
                all.append('\n');
            }
            all.append(block.getText());
        }
        return new Text(all.toString(), blocks);
    }
}
