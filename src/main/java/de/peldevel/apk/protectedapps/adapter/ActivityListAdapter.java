/*
 * Shows a list of strings of the form package/activity as two text views per row. Recycled rows
 * reuse a view holder stored in the row tag instead of looking their views up again.
 */
package de.peldevel.apk.protectedapps.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.peldevel.apk.protectedapps.R;

import java.util.ArrayList;

public class ActivityListAdapter extends ArrayAdapter {

    ArrayList items = null;
    Context context;
    int layoutResId;

    @SuppressWarnings("unchecked")
    public ActivityListAdapter(final Context context,
            final int layoutResourceId, final ArrayList items) {
        super(context, layoutResourceId, items);

        this.context = context;
        this.layoutResId = layoutResourceId;
        this.items = items;
    }

    @Override
    public View getView(final int position, View row, final ViewGroup parent) {
        ActivityViewHolder holder = null;

        // Inflation and view lookup happen only when no recycled row is passed in.
        if (row == null) {
            // The context must be an Activity, because the cast fails otherwise.
            final LayoutInflater inflater = ((Activity) context)
                    .getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new ActivityViewHolder();
            
            holder.packageText = (TextView) row.findViewById(R.id.txt_package);
            holder.activityText = (TextView) row.findViewById(R.id.txt_activity);
            row.setTag(holder);

        } else {
            holder = (ActivityViewHolder) row.getTag();
        }
        
        try {
            // Splits at '/', so "com.a/.Main" shows "com.a" and ".Main". A string without '/'
            // throws on comp[1] after the package text is set, and the exception is swallowed with
            // the activity text left unchanged.
            String[] comp = ((String) items.get(position)).split("/");
            holder.packageText.setText(comp[0]);
            holder.activityText.setText(comp[1]);
        } catch (final Exception e) {
        }

        return row;
    }
}
