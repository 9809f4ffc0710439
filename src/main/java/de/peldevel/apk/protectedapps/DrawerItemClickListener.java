/*
 * Handles a click in either side menu. It vibrates, then checks the same position in both lists so
 * they stay in step. It maps the position to an action code through Main.menuIndexes and calls the
 * matching Main method.
 */
package de.peldevel.apk.protectedapps;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import de.peldevel.apk.protectedapps.util.VibrationSettings;
import de.peldevel.apk.resources.ui.FeatureCheck;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final Main main;

    DrawerItemClickListener(Main main) {
        this.main = main;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        VibrationSettings.vibrate(Main.appContext);
        this.main.leftMenuList.setItemChecked(i, true);
        this.main.rightMenuList.setItemChecked(i, true);
        int menuIndex = -1;
        try {
            // Position 0 has no entry, because i - 1 is then -1 and the exception keeps menuIndex
            // at -1. For example, i = 3 reads menuIndexes[2]; if that holds 6, openSettings runs.
            menuIndex = this.main.menuIndexes[i - 1];
        } catch (Exception e) {
        }
        // Codes outside 1 to 9, including -1, match no case, so nothing opens, but the drawer
        // still closes below.
        switch (menuIndex) {
            case 1:
                this.main.showSelected();
                break;
            case 2:
                this.main.openExceptions();
                break;
            case 3:
                this.main.openTasker();
                break;
            case 4:
                this.main.openHelp();
                break;
            case 5:
                this.main.showLogfile();
                break;
            case 6:
                this.main.openSettings();
                break;
            case 7:
                this.main.confirmReload();
                break;
            case 8:
                this.main.openAbout();
                break;
            case 9:
                this.main.confirmClose();
                break;
        }
        // On small screens the drawer closes 250 ms after the click, after the chosen
        // action has started.
        if (!FeatureCheck.isTablet(Main.appContext)) {
            // new Handler() binds to the current thread's looper, which is the UI thread for a
            // click callback.
            new Handler().postDelayed(new DrawerCloseRunnable(this), 250);
        }
    }
}
