// Stand-in for the Bmob backend SDK: queries scan the table's JSON file in the app's files folder.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Equality query over one table; the table's class comes from the listener's type argument. */
public class BmobQuery<T> {
    private final List<Map.Entry<String, JsonElement>> conditions = new ArrayList<>();

    public BmobQuery() {
    }

    public void addWhereEqualTo(String key, Object value) {
        conditions.add(new AbstractMap.SimpleEntry<>(key, Bmob.GSON.toJsonTree(value)));
    }

    public void findObjects(FindListener<T> listener) {
        List<T> found = null;
        BmobException error = null;
        try {
            found = find(listener);
        } catch (Exception e) {
            error = Bmob.error(e);
        }
        List<T> list = found;
        BmobException failure = error;
        Bmob.post(() -> listener.done(list, failure));
    }

    private List<T> find(FindListener<T> listener) throws Exception {
        Class<T> type = entityClass(listener);
        Iterable<JsonElement> rows;
        synchronized (Bmob.LOCK) {
            rows = Bmob.read(Bmob.tableFile(type.getSimpleName()));
        }
        List<T> list = new ArrayList<>();
        for (JsonElement row : rows) {
            if (matches(row.getAsJsonObject())) {
                list.add(Bmob.GSON.fromJson(row, type));
            }
        }
        return list;
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, JsonElement> c : conditions) {
            JsonElement v = row.get(c.getKey());
            if (!same(v == null ? JsonNull.INSTANCE : v, c.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** JSON equality, with numbers compared by value (so 5 equals 5.0). */
    private static boolean same(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && b.isJsonPrimitive()
                && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return a.getAsBigDecimal().compareTo(b.getAsBigDecimal()) == 0;
        }
        return a.equals(b);
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> entityClass(FindListener<T> listener) throws BmobException {
        Type sup = listener.getClass().getGenericSuperclass();
        if (sup instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType) {
                arg = ((ParameterizedType) arg).getRawType();
            }
            if (arg instanceof Class) {
                return (Class<T>) arg;
            }
        }
        throw new BmobException(9015, "cannot tell the table from " + listener.getClass());
    }
}
