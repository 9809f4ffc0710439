/*
 * Toggles the Main activity's drawers: if either the left or right drawer is open, it closes all
 * of them; otherwise it opens the left one.
 */
package de.peldevel.apk.protectedapps;

import android.view.Gravity;

class DrawerToggleRunnable implements Runnable {
    final Main main;

    DrawerToggleRunnable(Main main) {
        this.main = main;
    }

    public void run() {
        if (this.main.drawerLayout.isDrawerOpen(Gravity.LEFT) || this.main.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            this.main.drawerLayout.closeDrawers();
        } else {
            this.main.drawerLayout.openDrawer(Gravity.LEFT);
        }
    }
}
