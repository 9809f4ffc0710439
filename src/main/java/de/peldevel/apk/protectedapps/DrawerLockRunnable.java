package de.peldevel.apk.protectedapps;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

/**
 * Tablet layout: posted by Main.updateSidemenu. The left menu stays open for good and the right
 * one stays closed, so onKeyDown no longer toggles them.
 */
class DrawerLockRunnable implements Runnable {
    final Main main;

    DrawerLockRunnable(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        this.main.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, Gravity.LEFT);
        this.main.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
    }
}
