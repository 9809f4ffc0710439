/*
 * Caches a row's package and activity text views for ActivityListAdapter.
 */
package de.peldevel.apk.protectedapps.adapter;

import android.widget.TextView;

class ActivityViewHolder {

    TextView packageText;
    TextView activityText;
}
