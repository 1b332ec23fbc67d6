/*
 * Wraps the app's default SharedPreferences in a singleton and picks the typed getter or setter
 * from the runtime class of the value. Because prefs stays null until init runs, put and get need
 * init to be called first.
 */
package com.peldevia.talking.fairy.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

	private static PreferenceStore instance = null;
	private SharedPreferences prefs = null;
	
	public static PreferenceStore getInstance(){
		if (PreferenceStore.instance == null){
			PreferenceStore.instance = new PreferenceStore();
		}
		
		return PreferenceStore.instance;
	}
	
	public void init(Context context){
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public void put(String key, Object value){
		SharedPreferences.Editor editor = prefs.edit();

		// Values of any other type, including null, write nothing, but commit still runs.
		if (value instanceof Boolean){
			editor.putBoolean(key, (Boolean) value);
		}else if (value instanceof Integer){
			editor.putInt(key, (Integer) value);
		}else if (value instanceof Float){
			editor.putFloat(key, (Float) value);
		}else if (value instanceof Long){
			editor.putLong(key, (Long) value);
		}else if (value instanceof String){
			editor.putString(key, (String) value);
		}
		// commit writes synchronously before put returns.
		editor.commit();
	}
	
	public Object get(String key, Object defaultValue){
		if (defaultValue instanceof Boolean){
			return prefs.getBoolean(key, (Boolean) defaultValue);
		}else if (defaultValue instanceof Integer){
			return prefs.getInt(key, (Integer) defaultValue);
		}else if (defaultValue instanceof Float){
			return prefs.getFloat(key, (Float) defaultValue);
		}else if (defaultValue instanceof Long){
			return prefs.getLong(key, (Long) defaultValue);
		}else if (defaultValue instanceof String){
			// If the key holds a non-String value, SharedPreferences throws ClassCastException
			// here.
			return prefs.getString(key, (String) defaultValue);
		}
		
		// A default of any other type, including null, is returned unchanged, and the store is
		// never read.
		return defaultValue;
	}
}
