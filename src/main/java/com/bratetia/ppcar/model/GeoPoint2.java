package com.bratetia.ppcar.model;

/**
 * Place with a name and address plus numeric distance and radius, which stay 0.0 until their
 * setters run.
 */
public class GeoPoint2 {
    String address;
    double distance;
    double latitude;
    double longitude;
    String name;
    double radius;

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double val) {
        this.latitude = val;
    }

    public void setName(String val) {
        this.name = val;
    }

    public double getDistance() {
        return this.distance;
    }

    public void setDistance(double i) {
        this.distance = i;
    }

    public void setAddress(String val) {
        this.address = val;
    }

    public String getName() {
        return this.name;
    }

    public void setRadius(double i) {
        this.radius = i;
    }

    public String getAddress() {
        return this.address;
    }

    public void setLongitude(double val) {
        this.longitude = val;
    }

    public double getRadius() {
        return this.radius;
    }

    public double getLongitude() {
        return this.longitude;
    }

    /**
     * Returns the name, so it is null until setName runs and any text built from this object then
     * shows null.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
