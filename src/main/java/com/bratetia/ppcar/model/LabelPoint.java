/*
 * Point with a latitude, a longitude and a label, each set through plain setters. toString returns
 * the label, so the point prints as that label, or as null before setLabel runs.
 */
package com.bratetia.ppcar.model;

public class LabelPoint {
    double latitude;
    String label;
    double longitude;

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double val) {
        this.longitude = val;
    }

    public void setLabel(String val) {
        this.label = val;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double val) {
        this.latitude = val;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
