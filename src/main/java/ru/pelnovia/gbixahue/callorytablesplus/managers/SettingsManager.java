/*
 * Keeps named settings in an in-memory map mirrored to TinyDB storage. A name must be registered
 * before put will store it. put writes storage first and then memory. get and refresh pull stored
 * values back in for registered names only, so an unregistered name reads as null or the given
 * default.
 */
package ru.pelnovia.gbixahue.callorytablesplus.managers;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.Log;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.TinyDB;

public class SettingsManager {

    public static final String DRAWER_POSITION = "drawer_position";

    private static SettingsManager instance;

    private Map<String, Object> settings = new HashMap<>();
    private TinyDB tinyDB;

    private SettingsManager(Context context) {
        this.tinyDB = new TinyDB(context);
    }

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    // Built on first use from ApplicationHelper's application context.
                    instance = new SettingsManager(ApplicationHelper.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Writes each default to storage as well as memory, replacing what was stored under that key.
     * Values of unsupported types stay in memory only.
     */
    public void initDefaultsSettings(Map<String, Object> defaultSettings) {
        for (Map.Entry<String, Object> defEntry : defaultSettings.entrySet()) {
            register(defEntry.getKey());
            put(defEntry.getKey(), defEntry.getValue());
        }
    }

    public void put(String name, Object value) {
        // Checks containsKey rather than null, so a name registered with a null value counts as
        // registered.
        if (settings.containsKey(name)) {
            Log.w(this, "Save setting [" + name + "]");
            saveToSharedPreferences(name, value);
            settings.put(name, value);
        } else {
            Log.w(this, "Cant save, because [" + name + "] not exist in scope");
        }
    }

    public Object get(String name) {
        return get(name, null);
    }

    public Object get(String name, Object defaultValue) {
        // Example: with last_launch registered but never saved, get("last_launch", 0L) returns 0L.
        // After put("last_launch", 5L), it returns 5L.
        refresh(name);
        final Object result = settings.get(name);
        if (result == null) {
            Log.w(this, "Setting [" + name + "] return default value");
        } else {
            defaultValue = result;
        }
        return defaultValue;
    }

    public void refresh() {
        Map<String, Object> all = (Map<String, Object>) tinyDB.getAll();
        for (Map.Entry<String, Object> entryAll : all.entrySet()) {
            for (Map.Entry<String, Object> entrySetting : settings.entrySet()) {
                if (entrySetting.getKey().equals(entryAll.getKey())) {
                    // This replaces the value of an existing key, which is not a structural change
                    // to the HashMap. So writing to settings while iterating it does not throw.
                    settings.put(entrySetting.getKey(), entryAll.getValue());
                }
            }
        }
    }

    public void refresh(String name) {
        if (settings.containsKey(name)) {
            Map<String, Object> all = (Map<String, Object>) tinyDB.getAll();
            Object resultFromPreferences = all.get(name);
            // A missing stored value leaves the in-memory value, possibly null, as it is.
            if (resultFromPreferences != null) settings.put(name, resultFromPreferences);
        }
    }

    private void saveToSharedPreferences(String key, Object value) {
        // An empty key or null value is only logged; put still records the value in memory
        // afterwards.
        if (StringUtils.isEmpty(key) || value == null) {
            Log.w(this, "Cant save");
            return;
        }
        if (value instanceof Boolean) {
            tinyDB.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            tinyDB.putString(key, (String) value);
        } else if (value instanceof List) {
            // List and Map values are not written. Any type not matched below, such as Short,
            // reaches the last branch.
            Log.w(this, "Cant save [" + key + "], because List not realized now");
        } else if (value instanceof Map) {
            Log.w(this, "Cant save [" + key + "], because Map not realized now");
        } else if (value instanceof Integer) {
            tinyDB.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            tinyDB.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            tinyDB.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            tinyDB.putDouble(key, (Double) value);
        } else {
            Log.w(this, "Cant save [" + key + "], because value have unsupported type");
        }
    }

    public void register(String name) {
        if (name == null) return;
        Object value = settings.get(name);
        // Only a non-null value blocks registration; re-registering a name that holds null stores
        // null again.
        if (value != null) {
            Log.w(this, "Setting [" + name + "] already exists");
            return;
        }
        settings.put(name, null);
    }

    public void registerDefault() {
        // Unlike register, this overwrites any value already in memory with null. Stored values
        // return on the next get or refresh.
        settings.put(DRAWER_POSITION, null);
        settings.put("first_app_launch", null);
        settings.put("last_launch", null);
        settings.put(ApplicationHelper.getPrefDefaultLangKey(), null);
        settings.put(ApplicationHelper.getPrefUserLangKey(), null);
    }
}
