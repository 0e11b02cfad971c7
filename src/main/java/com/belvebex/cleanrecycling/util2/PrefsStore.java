/*
 * Stores strings in one private SharedPreferences file through a single editor created in the
 * constructor. Writes are synchronized and committed at once; reads go straight to the
 * preferences.
 */
package com.belvebex.cleanrecycling.util2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

	private final String prefName = "BUDDHISM";
	/**
	 * Fixed key used by clearFixKey and saveFixKey.
	 */
	private final String keyName = "FIX_KEY";
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;

	public PrefsStore(Application application) {
		prefs = application.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}




	
	
	public synchronized void clearFixKey() {
		editor.remove(keyName);
		editor.commit();
	}

	public synchronized void saveFixKey(String value) {
		editor.putString(keyName, value);
		editor.commit();
	}
	
	public synchronized void putValue(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public String getValue(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

}
