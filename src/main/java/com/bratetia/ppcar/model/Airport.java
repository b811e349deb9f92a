/*
 * Holds one airport's name and address with two coordinate pairs, one for the airport itself and
 * one for its downtown. Each is written and read through plain accessors with no checks. toString
 * returns the name, so the object appears as that name wherever it is turned into text, and as
 * null before setName runs.
 */
package com.bratetia.ppcar.model;

/**
 * Airport with a name and address plus the latitude and longitude of it and of its downtown, which
 * stay 0.0 until their setters run.
 */
public class Airport {
    String address;
    double longitude;
    double latitude;
    double downtownLongitude;
    String name;
    double downtownLatitude;

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double val) {
        this.latitude = val;
    }

    public void setName(String val) {
        this.name = val;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double val) {
        this.longitude = val;
    }

    public void setAddress(String val) {
        this.address = val;
    }

    public String getName() {
        return this.name;
    }

    public void setDowntownLatitude(double val) {
        this.downtownLatitude = val;
    }

    public String getAddress() {
        return this.address;
    }

    public void setDowntownLongitude(double val) {
        this.downtownLongitude = val;
    }

    public double getDowntownLatitude() {
        return this.downtownLatitude;
    }

    public double getDowntownLongitude() {
        return this.downtownLongitude;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
