// Stand-in for the Bmob backend SDK: rows are kept in JSON files in the app's files folder.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.Serializable;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Base of stored entities; the table is the subclass's simple name. */
public class BmobObject implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /** Appends this object as a new row and reports its new objectId. */
    public void save(SaveListener<String> listener) {
        // The objectId is made here on the device from ten random letters and digits, whereas the
        // real Bmob SDK saves over the network and takes the objectId from the server's reply.
        String id = null;
        BmobException error = null;
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
            }
            String newId = sb.toString();
            String now = now();
            JsonObject row = Bmob.GSON.toJsonTree(this).getAsJsonObject();
            row.addProperty("objectId", newId);
            row.addProperty("createdAt", now);
            row.addProperty("updatedAt", now);
            synchronized (Bmob.LOCK) {
                File file = Bmob.tableFile(getClass().getSimpleName());
                JsonArray rows = Bmob.read(file);
                rows.add(row);
                Bmob.write(file, rows);
            }
            objectId = newId;
            createdAt = now;
            updatedAt = now;
            id = newId;
        } catch (Exception e) {
            error = Bmob.error(e);
        }
        String result = id;
        BmobException failure = error;
        Bmob.post(() -> listener.done(result, failure));
    }

    public void update(UpdateListener listener) {
        update(getObjectId(), listener);
    }

    /** Replaces the stored row with this objectId by this object's fields. */
    public void update(String objectId, UpdateListener listener) {
        BmobException error = null;
        try {
            String now = now();
            JsonObject row = Bmob.GSON.toJsonTree(this).getAsJsonObject();
            String created;
            synchronized (Bmob.LOCK) {
                File file = Bmob.tableFile(getClass().getSimpleName());
                JsonArray rows = Bmob.read(file);
                int index = -1;
                for (int i = 0; i < rows.size() && index < 0; i++) {
                    JsonElement id = rows.get(i).getAsJsonObject().get("objectId");
                    if (objectId != null && id != null && id.isJsonPrimitive()
                            && objectId.equals(id.getAsString())) {
                        index = i;
                    }
                }
                if (index < 0) {
                    throw new BmobException(101, "object not found for " + objectId);
                }
                JsonElement old = rows.get(index).getAsJsonObject().get("createdAt");
                created = old == null || old.isJsonNull() ? null : old.getAsString();
                row.addProperty("objectId", objectId);
                row.addProperty("createdAt", created);
                row.addProperty("updatedAt", now);
                rows.set(index, row);
                Bmob.write(file, rows);
            }
            this.objectId = objectId;
            createdAt = created;
            updatedAt = now;
        } catch (Exception e) {
            error = Bmob.error(e);
        }
        BmobException failure = error;
        Bmob.post(() -> listener.done(failure));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
