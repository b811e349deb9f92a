/*
 * Holds list-filter choices as strings, with category, date and status starting as "ALL" and the
 * rest as "". Callers read and write each choice through its getter and setter; keyword has
 * neither.
 */
package com.bratetia.ppcar.model;

public class FilterConditions {
    String category = "ALL";
    String keyword = "";
    String area = "";
    String date = "ALL";
    String time = "";
    String status = "ALL";
    String sort = "";
    String source = "";
    String type = "";

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category2) {
        this.category = category2;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area2) {
        this.area = area2;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date2) {
        this.date = date2;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time2) {
        this.time = time2;
    }

    /**
     * Puts "ALL" into category, date, area and status and "" into time, sort, source and type.
     * After reset, getArea returns "ALL" even though a new object returns "". keyword keeps its
     * value.
     */
    public void reset() {
        this.category = "ALL";
        this.date = "ALL";
        this.time = "";
        this.area = "ALL";
        this.status = "ALL";
        this.sort = "";
        this.source = "";
        this.type = "";
    }

    public void setStatus(String status2) {
        this.status = status2;
    }

    public String getStatus() {
        return this.status;
    }

    public void setSort(String sort2) {
        this.sort = sort2;
    }

    public String getSort() {
        return this.sort;
    }

    public void setSource(String source2) {
        this.source = source2;
    }

    public String getSource() {
        return this.source;
    }

    public void setType(String type2) {
        this.type = type2;
    }

    public String getType() {
        return this.type;
    }
}
