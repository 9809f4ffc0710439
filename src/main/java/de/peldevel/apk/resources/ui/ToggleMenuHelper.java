package de.peldevel.apk.resources.ui;

import android.view.MenuItem;

/**
 * Puts menu items into the action bar where the SDK level has one (11 and above); below that the
 * items stay in the options menu.
 */
public class ToggleMenuHelper {

	public final int sdkVersion;

	/** Shown in the action bar when there is room, with its title on wide screens. */
	public final int showAction = MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT;

	public ToggleMenuHelper(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setShowAsAction(MenuItem item, int action) {
		if (sdkVersion >= 11) item.setShowAsAction(action);
	}
}
