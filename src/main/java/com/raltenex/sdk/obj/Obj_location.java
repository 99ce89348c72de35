package com.raltenex.sdk.obj;

/**
 * A point on the map, in degrees.
 */
public class Obj_location {
    private double lon;
    private double lat;

    public Obj_location() {
    }

    public Obj_location(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
