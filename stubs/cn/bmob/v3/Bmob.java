// Stand-in for the Bmob backend SDK: rows are kept in JSON files in the app's files folder.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Entry point; also holds the shared store helpers (one JSON array file per table). */
public final class Bmob {
    static final Object LOCK = new Object();
    static final Gson GSON = new Gson();
    private static volatile Context appContext;

    private Bmob() {
    }

    /**
     * appKey is ignored in this stub; Bmob uses it to reach the app's cloud tables.
     */
    public static void initialize(Context context, String appKey) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    static File tableFile(String table) throws BmobException {
        Context context = appContext;
        if (context == null) {
            throw new BmobException(9016, "Bmob is not initialized");
        }
        return new File(new File(context.getFilesDir(), "bmob"), table + ".json");
    }

    /** Reads a table; a missing file is an empty table. Call while holding LOCK. */
    static JsonArray read(File file) throws IOException {
        if (!file.exists()) {
            return new JsonArray();
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonArray();
    }

    /** Writes a whole table. Call while holding LOCK. */
    static void write(File file, JsonArray rows) throws IOException {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Files.write(file.toPath(), GSON.toJson(rows).getBytes(StandardCharsets.UTF_8));
    }

    static BmobException error(Exception e) {
        return e instanceof BmobException ? (BmobException) e : new BmobException(9015, e.toString());
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
