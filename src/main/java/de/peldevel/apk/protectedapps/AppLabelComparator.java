/*
 * Orders AppInfo items by their label when a list of apps is sorted.
 */
package de.peldevel.apk.protectedapps;

import de.peldevel.apk.protectedapps.adapter.AppInfo;

import java.util.Comparator;

public class AppLabelComparator implements Comparator {

  final Main main;

  public AppLabelComparator(Main main) {
    this.main = main;
  }

  // Labels starting with "<" sort before all others; the rest sort case-insensitively.
  public int compareItems(final AppInfo item1, final AppInfo item2) {
    final boolean item1Unnamed = item1.label.startsWith("<");
    final boolean item2Unnamed = item2.label.startsWith("<");
    if (item1Unnamed != item2Unnamed) {
      // For example, "<x>" against "Alpha" gives -1, and "Alpha" against "<x>" gives 1.
      return item1Unnamed ? -1 : 1;
    } else {
      return item1.label.compareToIgnoreCase(item2.label);
    }
  }

  @Override
  public int compare(final Object item1, final Object item2) {
    // Both arguments are cast, so an item that is not an AppInfo throws ClassCastException.
    return compareItems((AppInfo) item1, (AppInfo) item2);
  }
}
