/*
 * Caches a row's icon, status badge and label views for AppListAdapter.
 */
package de.peldevel.apk.protectedapps.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {

    ImageView icon;
    ImageView systemIcon;
    TextView label;
}
