package de.peldevel.apk.resources.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of a side menu: the title with its icon. The left menu shows the icon before the title,
 * the right menu after it, aligned to the outer edge.
 */
public class MenuAdapter extends ArrayAdapter<String> {

	private final int[] icons;
	private final boolean left;

	public MenuAdapter(Context context, int resource, String[] titles, int[] icons, boolean left) {
		super(context, resource, android.R.id.text1, titles);
		this.icons = icons;
		this.left = left;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView text = (TextView) view.findViewById(android.R.id.text1);
		int icon = (icons != null && position < icons.length) ? icons[position] : 0;
		if (left) {
			text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
			text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		} else {
			text.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
			text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}
		text.setCompoundDrawablePadding((int) (8 * getContext().getResources().getDisplayMetrics().density));
		return view;
	}
}
