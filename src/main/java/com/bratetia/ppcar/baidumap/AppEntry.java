package com.bratetia.ppcar.baidumap;

import android.graphics.drawable.Drawable;

/**
 * One menu ad: its image url (label), the link it opens (packageName) and the loaded image.
 */
public class AppEntry {
    public String label = "";
    public String packageName = "";
    public Drawable icon;
}
