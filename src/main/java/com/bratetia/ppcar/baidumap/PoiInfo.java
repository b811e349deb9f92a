/*
 * Plain holder of a place's name, address, uid and selected flag.
 */
package com.bratetia.ppcar.baidumap;

public class PoiInfo {
    public boolean selected;
    public String name;
    public String address;
    public String uid;
}
