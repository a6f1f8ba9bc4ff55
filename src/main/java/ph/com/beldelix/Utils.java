package ph.com.beldelix;

import com.google.gson.Gson;

import java.util.HashMap;

public class Utils {

    /** The map as a JSON object string; "" for null. */
    public static String mapToJson(HashMap<String, Object> map) {
        return map == null ? "" : new Gson().toJson(map);
    }
}
