package com.bratetia.ppcar.model;

/**
 * Contact record; only city has a setter, so the other fields are fixed once the object is
 * constructed.
 */
public class ContactInfo {
    private String address;
    private String city;
    private String name;
    private String phone;
    private String province;
    private String zipCode;

    /**
     * Starts every field as "" so the getters return non-null values.
     */
    public ContactInfo() {
        this.name = "";
        this.address = "";
        this.city = "";
        this.province = "";
        this.zipCode = "";
        this.phone = "";
    }

    /**
     * Six string arguments in the order name, address, city, province, zipCode, phone; they are
     * stored as given, so a null passed here comes back from the getter.
     */
    public ContactInfo(String name2, String address2, String city2, String province2, String zipCode2, String phone2) {
        this.name = name2;
        this.address = address2;
        this.city = city2;
        this.province = province2;
        this.zipCode = zipCode2;
        this.phone = phone2;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setCity(String city2) {
        this.city = city2;
    }

    public String getAddress() {
        return this.address;
    }

    public String getName() {
        return this.name;
    }

    public String getCity() {
        return this.city;
    }

    public String getZipCode() {
        return this.zipCode;
    }
}
