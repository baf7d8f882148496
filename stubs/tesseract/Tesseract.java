// Stand-in OCR engine shared by the Baidu OCR and ML Kit stand-ins: runs Debian's tesseract command.
package tesseract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Tesseract {

    private Tesseract() {
    }

    /** Runs {@code tesseract <picture> stdout -l chi_sim+eng} and returns what it printed. */
    public static String read(File picture) throws IOException {
        Process process = new ProcessBuilder("tesseract", picture.getPath(), "stdout", "-l", "chi_sim+eng")
                .start();
        process.getOutputStream().close();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        Thread errDrain = new Thread(() -> copy(process.getErrorStream(), err));
        errDrain.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(process.getInputStream(), out);
        int code;
        try {
            code = process.waitFor();
            errDrain.join();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while running tesseract", e);
        }
        if (code != 0) {
            throw new IOException("tesseract exited with " + code + ": "
                    + err.toString(StandardCharsets.UTF_8).trim());
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, ByteArrayOutputStream sink) {
        byte[] buffer = new byte[8192];
        try (InputStream stream = in) {
            int n;
            while ((n = stream.read(buffer)) != -1) {
                sink.write(buffer, 0, n);
            }
        } catch (IOException ignored) {
            // the process ended; keep what was read
        }
    }
}
