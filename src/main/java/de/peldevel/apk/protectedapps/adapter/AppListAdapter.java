/*
 * Adapts the full list of AppInfo to a ListView that can be filtered and fast-scrolled by first
 * letter. The adapter never copies items: filter writes matching indices into the static
 * FilterIndex, and getCount, getItem, getItemId and getView all read through it, so visible row n
 * shows the item at FilterIndex.getAt(n). Sections are built once in the constructor from the
 * first letter of each label, in list order. Each row shows the icon, the label and a status badge
 * chosen from the protected and system flags, and it can have a red background.
 */
package de.peldevel.apk.protectedapps.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.peldevel.apk.protectedapps.Main;
import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.FilterIndex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class AppListAdapter extends ArrayAdapter implements SectionIndexer {

    ArrayList items = null;
    Context context;
    int layoutResId;
    LinkedHashMap sectionStarts; // <sectionIndex, rowStart>
    LinkedHashMap positionToSection; // <rowIndex, sectionIndex>
    /**
     * Distinct first letters in order of first appearance. Entry i matches key i in sectionStarts.
     */
    Object[] sections;
    /**
     * When true, getView colours each row by whether its item index is in
     * AppConstants.protectedApps.
     */
    boolean highlightSelected;

    @SuppressWarnings("unchecked")
    public AppListAdapter(final Context context, final int layoutResourceId,
            final ArrayList data, final boolean highlightSelected) {
        super(context, layoutResourceId, data);

        this.context = context;
        this.layoutResId = layoutResourceId;
        this.items = data;
        this.highlightSelected = highlightSelected;

        // filter(null) makes FilterIndex cover every item, so getCount is valid from the start.
        filter(null);
        buildSections(data);
    }

    /**
     * For labels Apple, Bob, Box this gives sections A and B, sectionStarts {0:0, 1:1} and
     * positionToSection {0:0, 1:1, 2:1}. An empty label throws on substring.
     */
    private void buildSections(final ArrayList data) {
        int sectionIndex = 0;
        int rowIndex = 0;
        final ArrayList sectionList = new ArrayList();
        sectionStarts = new LinkedHashMap();
        positionToSection = new LinkedHashMap();

        for (int i = 0; i < data.size(); i++) {
            String ch = ((AppInfo) data.get(i)).label.substring(0, 1).toUpperCase(
                    Locale.ENGLISH);
            // A label starting with '<' is grouped under a blank section.
            if (ch.equals("<"))
                ch = " ";
            // add runs only when contains is false, so each letter is stored once and newSection
            // is true exactly for its first row.
            final boolean newSection = !sectionList.contains(ch) && sectionList.add(ch);
            if (newSection)
                sectionStarts.put(sectionIndex++, rowIndex);

            // sectionIndex has already been advanced for a new section, so sectionIndex - 1 is the
            // current row's section.
            positionToSection.put(rowIndex, sectionIndex - 1);

            rowIndex++;

        }

        sections = sectionList.toArray();

    }

    public AppInfo getAppInfo(final int position) {
        // Position is a visible row, and it is translated to an index into the unfiltered items.
        return (AppInfo) this.items.get(FilterIndex.getAt(position));
    }

    /**
     * Null or blank text makes FilterIndex cover all items. Otherwise FilterIndex is rebuilt with
     * each index whose label or package name contains the text, compared in lower case with the
     * English locale; for example, "cam" matches the label "Camera".
     */
    public void filter(final String text) {

        // Holding FilterIndex.lock across initBuffer and the adds makes the rebuild a single step
        // for any code that synchronizes on the same lock.
        synchronized (FilterIndex.lock) {

            if (text == null || text.trim().length() == 0)
                FilterIndex.useCount(this.items.size());
            else {

                FilterIndex.initBuffer(this.items.size());

                final String search = text.toLowerCase(Locale.ENGLISH);
                for (int i = 0; i < this.items.size(); i++)
                    if (((AppInfo) this.items.get(i)).label.toLowerCase(
                            Locale.ENGLISH).contains(search)
                            || ((AppInfo) this.items.get(i)).packageName
                                    .toLowerCase(Locale.ENGLISH).contains(
                                            search))
                        FilterIndex.add(i);
            }
        }
    }

    @Override
    public int getCount() {
        return FilterIndex.size();
    }

    @Override
    public Object getItem(final int p1) {
        return getAppInfo(p1);
    }

    @Override
    public long getItemId(final int p1) {
        // The id is the index in items, so it stays the same for an app while the filter changes.
        return FilterIndex.getAt(p1);
    }

    @Override
    public int getPositionForSection(final int sectionIndex) {
        // Returns the start row of section sectionIndex - 2, clamped at 0. For example, section 5
        // maps to where section 3 begins, and sections 0 to 2 all map to section 0's start.
        return (Integer) sectionStarts.get(sectionIndex - 2 < 0 ? 0
                : sectionIndex - 2);
    }

    @Override
    public int getSectionForPosition(final int position) {
        int r = 0;
        try {
            // A position with no entry unboxes null and throws, and the catch turns that into
            // section 0.
            r = (Integer) positionToSection.get(position);
        } catch (final Exception e) {
        }
        return r;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public View getView(final int position, View row, final ViewGroup parent) {
        AppViewHolder holder = null;
        // index addresses items, while position is the visible filtered row.
        final int index = FilterIndex.getAt(position);

        if (row == null) {
            final LayoutInflater inflater = ((Activity) context)
                    .getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new AppViewHolder();
            holder.icon = (ImageView) row.findViewById(R.id.icn);
            holder.label = (TextView) row.findViewById(R.id.txt);
            holder.systemIcon = (ImageView) row.findViewById(R.id.sys);
            row.setTag(holder);

        } else {
            holder = (AppViewHolder) row.getTag();
        }

        final AppInfo item = (AppInfo) items.get(index);

        holder.icon.setImageDrawable(item.icon);
        holder.label.setText(item.label);
        // There are four cases: protected and system, protected only, system only, and neither,
        // which gets emptyIcon.
        if (item.isProtected) {
            if (item.isSystem)
                holder.systemIcon.setImageDrawable(Main.yellowBlueIcon);
            else
                holder.systemIcon.setImageDrawable(Main.yellowIcon);
        } else {
            if (item.isSystem)
                holder.systemIcon.setImageDrawable(Main.blueIcon);
            else
                holder.systemIcon.setImageDrawable(Main.emptyIcon);
        }

        // Both branches set a colour, so a recycled row does not keep the red of the row it showed
        // before.
        if (highlightSelected) {
            if (AppConstants.protectedApps.contains(index)) {
                row.setBackgroundColor(Color.RED);
            } else {
                row.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return row;
    }
}
