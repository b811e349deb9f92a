/*
 * Named group whose getItems hands out its live item list for callers to fill; toString returns
 * the name, which is null until setName runs.
 */
package com.bratetia.ppcar.model;

import java.util.ArrayList;

public class ItemGroup {
    ArrayList items = new ArrayList();
    String name;

    public ArrayList getItems() {
        return this.items;
    }

    public void setName(String val) {
        this.name = val;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
