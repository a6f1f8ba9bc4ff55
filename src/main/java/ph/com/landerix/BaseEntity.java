package ph.com.landerix;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.jlog.JLog;

/**
 * Base of the entities read from the news API. By default a JSON object fills the fields of the
 * same names; entities with their own reading override parseEntity(JSONObject).
 */
public class BaseEntity implements Serializable {

    public void parseEntity(JSONObject jsonObject) {
        Object parsed = new Gson().fromJson(jsonObject.toString(), getClass());
        try {
            for (Class<?> c = getClass(); c != BaseEntity.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(this, f.get(parsed));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a JSON object string; an empty or malformed string leaves this as it is. */
    public BaseEntity parseEntity(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                parseEntity(new JSONObject(json));
            } catch (JSONException e) {
                JLog.e("parseEntity " + e);
            }
        }
        return this;
    }

    /** The entities of the array under key; empty when the object or the key is missing. */
    public <E extends BaseEntity> List<E> parseEntityList(Class<E> cls, JSONObject jsonObject, String key) {
        List<E> list = new ArrayList<>();
        JSONArray array = jsonObject == null ? null : jsonObject.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(create(cls, item));
            }
        }
        return list;
    }

    /** A new entity of the given class read from one JSON object. */
    public static <E extends BaseEntity> E create(Class<E> cls, JSONObject jsonObject) {
        try {
            E entity = cls.getDeclaredConstructor().newInstance();
            entity.parseEntity(jsonObject);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
