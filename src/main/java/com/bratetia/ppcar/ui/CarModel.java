/*
 * Plain data for one car or brand row: display name, logo URL, the initial used for letter
 * grouping, and a note.
 */
package com.bratetia.ppcar.ui;

public class CarModel{
    public String name;
    public String logoUrl;
    public String initial;
    public String note;
}
