package de.peldevel.apk.protectedapps;

class DrawerToggleRunnable implements Runnable {
    final Main main;

    DrawerToggleRunnable(Main main) {
        this.main = main;
    }

    /**
     * Closes whichever drawer is open. With none open, it opens the left one.
     */
    public void run() {
        // gravity 3 = left drawer, 5 = right drawer
        if (this.main.drawerLayout.isDrawerOpen(3) || this.main.drawerLayout.isDrawerOpen(5)) {
            this.main.drawerLayout.closeDrawers();
        } else {
            this.main.drawerLayout.openDrawer(3);
        }
    }
}
