package de.peldevel.apk.protectedapps;

import android.support.v4.widget.DrawerLayout;

/**
 * Mobile layout: posted by Main.updateSidemenu. Both menus can be swiped in again, and any menu
 * left open by the tablet layout is closed.
 */
class DrawerUnlockRunnable implements Runnable {
    final Main main;

    DrawerUnlockRunnable(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        this.main.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        this.main.drawerLayout.closeDrawers();
    }
}
