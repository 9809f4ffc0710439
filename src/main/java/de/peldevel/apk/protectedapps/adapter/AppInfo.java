/*
 * Holds one listed app's icon, label, package name, and its system and protected flags.
 */
package de.peldevel.apk.protectedapps.adapter;

import android.graphics.drawable.Drawable;

public class AppInfo {

    public Drawable icon;
    public String label;
    public String packageName;
    public boolean isSystem;
    public boolean isProtected;
}
