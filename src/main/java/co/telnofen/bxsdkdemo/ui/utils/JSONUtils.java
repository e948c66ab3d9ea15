package co.telnofen.bxsdkdemo.ui.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns the bundled JSON into string maps. Nested arrays and objects stay as their JSON text, so a
 * page can parse them again.
 */
public class JSONUtils {

    /** An object's keys to their values as text; empty for empty or broken text. */
    public static Map<String, String> parseKeyAndValueToMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            putAll(new JSONObject(json), map);
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }

    /** An array of objects as such maps; empty for empty or broken text. */
    public static ArrayList<Map<String, String>> parseKeyAndValueToMapList(String json) {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Map<String, String> map = new HashMap<>();
                putAll(array.getJSONObject(i), map);
                list.add(map);
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    private static void putAll(JSONObject object, Map<String, String> map) throws JSONException {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.get(key).toString());
        }
    }
}
