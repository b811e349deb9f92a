/*
 * Named entry with an item list and a lower and an upper bound, all set through setters. setItems
 * keeps the list reference it is given, so the caller and the region share one list. getItems
 * returns null until setItems runs, and toString returns the name.
 */
package com.bratetia.ppcar.model;

import java.util.ArrayList;

public class Region {
    ArrayList items;
    double lowerBound;
    String name;
    double upperBound;

    public double getLowerBound() {
        return this.lowerBound;
    }

    public void setLowerBound(double lowerBound) {
        this.lowerBound = lowerBound;
    }

    public void setName(String val) {
        this.name = val;
    }

    public void setItems(ArrayList items2) {
        this.items = items2;
    }

    public double getUpperBound() {
        return this.upperBound;
    }

    public void setUpperBound(double upperBound) {
        this.upperBound = upperBound;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList getItems() {
        return this.items;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
