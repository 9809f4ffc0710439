package de.peldevel.apk.protectedapps;

import android.text.Editable;
import android.text.TextWatcher;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Stores the value added to the time PIN under "settings__time_add_" plus the mode. The text is
 * kept as typed; HourLimit counts an unparsable value as 0.
 */
class AddValueWatcher implements TextWatcher {
	final Modifiers modifiers;
	
	AddValueWatcher(Modifiers modifiers) {
		this.modifiers = modifiers;
	}
	
	public void afterTextChanged(Editable s) {
		modifiers.prefs.edit().putString("settings__time_add_" + modifiers.mode, s.toString()).commit();
		PrefsHelper.persist(AppConstants.prefsName, modifiers.context);
		modifiers.needsRefresh = true;
		modifiers.updateExample();
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
