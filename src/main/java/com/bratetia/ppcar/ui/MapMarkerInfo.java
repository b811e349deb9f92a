/*
 * Plain data for one map marker. A count above 1 draws a number badge instead of the type's icon.
 */
package com.bratetia.ppcar.ui;

public class MapMarkerInfo
{
    public int id;
    public String type;
    public double latitude;
    public double longitude;
    public String label;
    public int count;
}
