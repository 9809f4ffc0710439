/*
 * Closes every open drawer of the Main activity reached through the click listener;
 * DrawerItemClickListener posts it 250 ms after a menu click.
 */
package de.peldevel.apk.protectedapps;

class DrawerCloseRunnable implements Runnable {
    final DrawerItemClickListener drawerItemClick;

    DrawerCloseRunnable(DrawerItemClickListener drawerItemClickListener) {
        this.drawerItemClick = drawerItemClickListener;
    }

    public void run() {
        this.drawerItemClick.main.drawerLayout.closeDrawers();
    }
}
