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
        if (this.main.drawerLayout.g(3) || this.main.drawerLayout.g(5)) {
            this.main.drawerLayout.b();
        } else {
            this.main.drawerLayout.e(3);
        }
    }
}
