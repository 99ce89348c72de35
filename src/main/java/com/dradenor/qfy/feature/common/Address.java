package com.dradenor.qfy.feature.common;

import java.io.Serializable;

/**
 * A place found on the map search: name, address, city, distance from here in metres,
 * position.
 */
public class Address implements Serializable {
    /**
     * Every field is a String or a primitive, so the object can go through Java serialization as
     * it is; a new field of another type must be Serializable too.
     */
    private String name;
    private String address;
    private String city;
    /**
     * Metres from the current position; 0 until set.
     */
    private int distance;
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
