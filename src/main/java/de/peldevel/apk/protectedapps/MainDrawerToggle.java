/*
 * Ties drawer open and close events to the Main activity's menu and search state. Each event sets
 * firstMenuPrepare and asks for the options menu to be rebuilt through the reflected
 * invalidateOptionsMenuMethod, ignoring failures. Opening a drawer also clears the app list
 * search.
 */
package de.peldevel.apk.protectedapps;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.EditText;

import de.peldevel.apk.protectedapps.adapter.AppListAdapter;

class MainDrawerToggle extends ActionBarDrawerToggle {

    final Main main;

    MainDrawerToggle(Main main, Activity activity, DrawerLayout drawerLayout, int openDescriptionRes, int closeDescriptionRes) {
        super(activity, drawerLayout, openDescriptionRes, closeDescriptionRes);
        this.main = main;
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        this.main.firstMenuPrepare = true;
        try {
            this.main.invalidateOptionsMenuMethod.invoke(this.main, new Object[0]);
        } catch (Throwable th) {
        }
        EditText searchText = (EditText) this.main.findViewById(R.id.search_edittext);
        // If the box holds text, only the box is emptied and the adapter is not touched here. If
        // the box is empty, filter(null) goes to the current adapter, if there is one.
        if (searchText.getText().length() > 0) {
            searchText.setText("");
        } else {
            // The cast expects currentAdapter to return an AppListAdapter or null; any other type
            // throws here.
            AppListAdapter appListAdapter = (AppListAdapter) this.main.currentAdapter();
            if (appListAdapter != null) {
                appListAdapter.filter(null);
            }
        }
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        this.main.firstMenuPrepare = true;
        try {
            this.main.invalidateOptionsMenuMethod.invoke(this.main, new Object[0]);
        } catch (Throwable th) {
        }
    }
}
