/*
 * Thin wrapper over one named SharedPreferences file. Every put is committed at once, and each get
 * reads with a default supplied by the caller, except the boolean getter.
 */
package io.renvavio.a4pic1word.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class JPreference {
    Context context;
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    /**
     * The file is opened in private mode, and one editor is kept and reused by every put and by
     * removePreference.
     */
    public JPreference(Context context, String name) {
        this.context = context;
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void removePreference() {
        // Removes every key in this named file, not only the ones written through this object.
        editor.clear().commit();
    }

    /**
     * Each put commits at once, which writes to disk on the calling thread.
     */
    public void putBoolean(String mproperties, Boolean value) {
        this.editor.putBoolean(mproperties, value);
        commit();
    }

    public void putString(String mproperties, String value) {
        this.editor.putString(mproperties, value);
        commit();
    }

    public void putInt(String mproperties, int value) {
        this.editor.putInt(mproperties, value);
        commit();
    }

    public void putFloat(String mproperties, float value) {
        this.editor.putFloat(mproperties, value);
        commit();
    }

    public void putStringArray(String mproperties, Set<String> arr_item) {
        this.editor.putStringSet(mproperties, arr_item);
        commit();
    }

    public void commit() {
        editor.commit();
    }

    /**
     * When the key is absent this returns true, not false.
     */
    public boolean getBoolean(String mproperties) {
        return sp.getBoolean(mproperties, true);
    }

    public String getString(String mproperties, String defaultValue) {

        return sp.getString(mproperties, defaultValue);
    }

    public int getInt(String mproperties, int defaultValue) {
        return sp.getInt(mproperties, defaultValue);
    }

    public Float getFloat(String mproperties, Float defaultValue) {
        return sp.getFloat(mproperties, defaultValue);
    }

    public Set<String> getStringSet(String mproperties, Set<String> defaultValue) {
        return sp.getStringSet(mproperties, defaultValue);
    }

}
