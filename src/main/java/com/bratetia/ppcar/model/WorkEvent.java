/*
 * Holds one event's data: start and end places with text and double coordinates, sponsor details,
 * car details, people counts and string codes for type, subtype, mode and state. Each value is
 * stored and returned through plain accessors. Two methods derive values: getSubtypeResId turns
 * the subtype code into a string resource id, and getStateText turns the state code into display
 * text. Both call equals on their field, so they depend on the non-null defaults unless a setter
 * stores null.
 */
package com.bratetia.ppcar.model;

import com.bratetia.ppcar.R;

/**
 * Event record where most text fields default to "" so string calls on them do not hit null, but
 * birthday and company start null.
 */
public class WorkEvent {
    String dataSource = "";
    String smallCarBrandUrl = "";
    String startTime = "";
    String birthday;
    String telephone = "";
    String eventCode = "";
    String remark = "";
    /**
     * Separate from eventSubTypeCode; getSubtypeResId reads only the subtype.
     */
    String eventTypeCode = "";
    String endCity = "";
    String sponsorGender = "";
    /**
     * Read by getSubtypeResId, getEventKind and getEventSubTypeCode; the "" default gives the
     * normal subtype resource.
     */
    String eventSubTypeCode = "";
    boolean deleted = false;
    String middleStop = "";
    /**
     * A text latitude with its own string setter and getter, separate from the double depLatitude
     * and destLatitude; nothing converts between them.
     */
    String latitude = "";
    int sponsorCode = 0;
    String departure = "";
    String telephoneImageUrl = "";
    String isMember = "";
    String photoUrl = "";
    String nickname = "";
    String updatedAt = "";
    String destination = "";
    /**
     * isFavorite and isMember are strings, not booleans, and whatever text the setter stores comes
     * back unchanged.
     */
    String isFavorite = "";
    /**
     * carBrand, carBrandUrl, smallCarBrandUrl, carModel and carType are separate fields here,
     * unlike BaseRecord, where the car details share generic fields.
     */
    String carBrand = "";
    String carType = "";
    String roomJid = "";
    String company;
    String carBrandUrl = "";
    /**
     * Read by getStateText; the "" default matches none of its three codes, so a new event's state
     * text is "".
     */
    String state = "";
    String carModel = "";
    String period = "";
    int currentPeopleCount = 0;
    /**
     * Departure and destination coordinates start at 0.0, so an event whose setters never ran
     * reports the point 0,0 rather than a missing value.
     */
    double depLatitude = 0.0;
    double depLongitude = 0.0;
    String eventMode = "";
    int maxPeopleCount = 0;
    double destLatitude = 0.0;
    double destLongitude = 0.0;
    /**
     * Relation defaults to the text "0", not an empty string.
     */
    String relation = "0";

    public WorkEvent() {
    }

    public String getTelephoneImageUrl() {
        return this.telephoneImageUrl;
    }

    public void setIsFavorite(String val) {
        this.isFavorite = val;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public void setRelation(String val) {
        this.relation = val;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setMiddleStop(String val) {
        this.middleStop = val;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setCarBrandUrl(String val) {
        this.carBrandUrl = val;
    }

    public String getCompany() {
        // Null until setCompany runs, unlike the fields that start as "", so callers need a null
        // check before calling String methods on the result; getBirthday behaves the same way.
        return this.company;
    }

    public void setEndCity(String val) {
        this.endCity = val;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getSmallCarBrandUrl() {
        return this.smallCarBrandUrl;
    }

    public String getIsFavorite() {
        return this.isFavorite;
    }

    public String getRelation() {
        return this.relation;
    }

    public String getCarBrandUrl() {
        return this.carBrandUrl;
    }

    public String getEndCity() {
        return this.endCity;
    }

    public String getEventSubTypeCode() {
        return this.eventSubTypeCode;
    }

    public void setDepLatitude(double depLatitude) {
        this.depLatitude = depLatitude;
    }

    public void setCurrentPeopleCount(int currentPeopleCount) {
        this.currentPeopleCount = currentPeopleCount;
    }

    public void setCarBrand(String val) {
        this.carBrand = val;
    }

    /**
     * Maps eventSubTypeCode to a string resource id and falls back to the normal subtype for any other
     * value, including "". The checks are exact and case sensitive. A null eventSubTypeCode throws
     * NullPointerException because equals is called on it.
     */
    public int getSubtypeResId() {
        // Each check below is independent, and a string equals at most one literal, so at most one
        // branch fires. For "TRAVEL" only the fourth check matches and res becomes
        // evt_subtype_travel.
        int res = R.string.evt_subtype_normal;
        if (this.eventSubTypeCode.equals("GO_WORK")) {
            res = R.string.evt_subtype_gowork;
        }
        if (this.eventSubTypeCode.equals("OFF_WORK")) {
            res = R.string.evt_subtype_offwork;
        }
        if (this.eventSubTypeCode.equals("WORK")) {
            res = R.string.evt_subtype_work;
        }
        if (this.eventSubTypeCode.equals("TRAVEL")) {
            res = R.string.evt_subtype_travel;
        }
        if (this.eventSubTypeCode.equals("GO_AIRPORT")) {
            res = R.string.evt_subtype_goairport;
        }
        if (this.eventSubTypeCode.equals("OFF_AIRPORT")) {
            // Returning here gives the same result as assigning res, since no check follows;
            // "OFF_AIRPORT" yields evt_subtype_offairport.
            return R.string.evt_subtype_offairport;
        }
        return res;
    }

    public void setDepLongitude(double depLongitude) {
        this.depLongitude = depLongitude;
    }

    public void setMaxPeopleCount(int maxPeopleCount) {
        this.maxPeopleCount = maxPeopleCount;
    }

    public void setCarModel(String val) {
        this.carModel = val;
    }

    public String getCarBrand() {
        return this.carBrand;
    }

    /**
     * Stored in destLatitude; getDestLatitude reads the same field.
     */
    public void setDestLatitude(double destLatitude) {
        this.destLatitude = destLatitude;
    }

    public void setSponsorCode(int sponsorCode) {
        this.sponsorCode = sponsorCode;
    }

    public void setCarType(String val) {
        this.carType = val;
    }

    public String getCarModel() {
        return this.carModel;
    }

    /**
     * Stored in destLongitude; getDestLongitude reads the same field.
     */
    public void setDestLongitude(double destLongitude) {
        this.destLongitude = destLongitude;
    }

    public void setDeparture(String val) {
        this.departure = val;
    }

    public String getCarType() {
        return this.carType;
    }

    public void setDestination(String val) {
        this.destination = val;
    }

    public int getCurrentPeopleCount() {
        return this.currentPeopleCount;
    }

    public void setLatitude(String val) {
        this.latitude = val;
    }

    public String getDeparture() {
        return this.departure;
    }

    public void setEventCode(String val) {
        this.eventCode = val;
    }

    public double getDepLatitude() {
        return this.depLatitude;
    }

    public void setDataSource(String val) {
        this.dataSource = val;
    }

    public double getDepLongitude() {
        return this.depLongitude;
    }

    public void setEventMode(String val) {
        this.eventMode = val;
    }

    public String getDestination() {
        return this.destination;
    }

    public void setEventSubTypeCode(String val) {
        this.eventSubTypeCode = val;
    }

    public double getDestLatitude() {
        return this.destLatitude;
    }

    public void setEventTypeCode(String val) {
        this.eventTypeCode = val;
    }

    public double getDestLongitude() {
        return this.destLongitude;
    }

    public void setSponsorGender(String val) {
        this.sponsorGender = val;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setPeriod(String val) {
        this.period = val;
    }

    public String getEventCode() {
        return this.eventCode;
    }

    public void setRemark(String val) {
        this.remark = val;
    }

    public String getDataSource() {
        return this.dataSource;
    }

    public void setRoomJid(String val) {
        this.roomJid = val;
    }

    public String getEventMode() {
        return this.eventMode;
    }

    public void setStartTime(String val) {
        this.startTime = val;
    }

    /**
     * Returns the same field as getEventSubTypeCode.
     */
    public String getEventKind() {
        return this.eventSubTypeCode;
    }

    public void setState(String val) {
        this.state = val;
    }

    public String getSponsorGender() {
        return this.sponsorGender;
    }

    public void setTelephone(String val) {
        this.telephone = val;
    }

    public int getMaxPeopleCount() {
        return this.maxPeopleCount;
    }

    public void setTelephoneImageUrl(String val) {
        this.telephoneImageUrl = val;
    }

    public String getPeriod() {
        return this.period;
    }

    public void setUpdatedAt(String val) {
        this.updatedAt = val;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setNickname(String val) {
        this.nickname = val;
    }

    public int getSponsorCode() {
        return this.sponsorCode;
    }

    public void setPhotoUrl(String val) {
        this.photoUrl = val;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setCompany(String val) {
        this.company = val;
    }

    public String getState() {
        return this.state;
    }

    public void setBirthday(String val) {
        this.birthday = val;
    }

    public String getStateText() {
        // Exact, case-sensitive matches on state: "OPEN", "CLOSE" and "DELETE" each give their own
        // fixed text, and any other value, such as "open" or "", gives "". A null state, possible
        // only through setState(null), throws NullPointerException at this first equals.
        if (this.state.equals("OPEN")) {
            return "进行中";
        }
        if (this.state.equals("CLOSE")) {
            return "已完成";
        }
        if (this.state.equals("DELETE")) {
            return "已删除";
        }
        // Unknown codes give "" rather than null, so callers can show the result directly.
        return "";
    }

    public void setSmallCarBrandUrl(String val) {
        this.smallCarBrandUrl = val;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public void setIsMember(String val) {
        this.isMember = val;
    }
}
