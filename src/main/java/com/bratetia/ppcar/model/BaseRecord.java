/*
 * Holds a generic record: text fields start as "", numbers as 0 and the four lists as empty
 * ArrayLists, except that unit starts as "M" and sortOrder as "0". Many fields are reached through
 * several names, because the profile accessors near the end read and write the same generic fields
 * as the plain accessors. A value set under one name is therefore read under every other name for
 * that field. lat and lng are volatile, written under the object's lock and read without it. reset
 * restores a subset of fields, and AppConfig extends it to clear the rest of a signed-in session.
 */
package com.bratetia.ppcar.model;

import java.util.ArrayList;

public class BaseRecord {
    String avatar = "";
    String bio = "";
    String category = "";
    String code = "";
    String comment = "";
    String content = "";
    String cover = "";
    String email = "";
    String endDate = "";
    String extra = "";
    /**
     * favorites, historyItems and recentItems have no accessor in this class, and reset does not
     * clear them.
     */
    ArrayList favorites = new ArrayList<>();
    String groupName = "";
    ArrayList historyItems = new ArrayList<>();
    String imageUrl = "";
    String key = "";
    String kind = "";
    String label = "";
    /**
     * volatile makes a value written by setLat on one thread visible to getLat on another without
     * a lock. The synchronized writes do not make reading lat and then lng atomic as a pair.
     */
    volatile double lat;
    String level = "";
    volatile double lng;
    String name = "";
    String owner = "";
    int pageCount = 0;
    int pageIndex = 0;
    int pageSize = 0;
    String phone = "";
    /**
     * Returned directly by getPoints, getPhotoThumbUrls and getPhotos, so changes a caller makes
     * show up in this record. reset clears this same list in place, which empties it for every
     * holder of the reference.
     */
    ArrayList points = new ArrayList<>();
    int rank = 0;
    ArrayList recentItems = new ArrayList<>();
    String region = "";
    String remark = "";
    /**
     * Shared in the same way as points, through getSegments, getPhotoUrls, getPhotoList and
     * getPhotoPaths. The typed getters hand out the raw list as ArrayList<String> without checking
     * element types, so a non-String element added through getSegments only fails with
     * ClassCastException when it is read as a String.
     */
    ArrayList segments = new ArrayList<>();
    int score = 0;
    String sex = "";
    /**
     * status also holds the user code read by getUserCode, getUserId and getUsercode, so setStatus
     * and setUserCode overwrite each other.
     */
    int status = 0;
    String statusText = "";
    String startDate = "";
    String subType = "";
    String title = "";
    int total = 0;
    String type = "";
    /**
     * unit doubles as gender, so a new record reads as gender "M" and reset puts "M" back rather
     * than "".
     */
    String unit = "M";
    String unitCode = "";
    String unitName = "";
    String url = "";
    int offset = 0;
    /**
     * Read back as the relation and friend status; new records start at "0", and BaseRecord.reset
     * leaves it unchanged.
     */
    String sortOrder = "0";

    public BaseRecord() {
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setKey(String val) {
        this.key = val;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setUnitName(String val) {
        this.unitName = val;
    }

    public String getBio() {
        return this.bio;
    }

    public void setUnitCode(String val) {
        this.unitCode = val;
    }

    public int getTotal() {
        return this.total;
    }

    public void setLevel(String level2) {
        this.level = level2;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setSortOrder(String sortOrder2) {
        this.sortOrder = sortOrder2;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getType() {
        return this.type;
    }

    public String getSubType() {
        return this.subType;
    }

    public ArrayList getPoints() {
        return this.points;
    }

    public ArrayList getSegments() {
        return this.segments;
    }

    public int getRank() {
        return this.rank;
    }

    public int getScore() {
        return this.score;
    }

    public String getKind() {
        return this.kind;
    }

    public String getUnitName() {
        return this.unitName;
    }

    public String getUnitCode() {
        return this.unitCode;
    }

    public String getLevelValue() {
        return this.level;
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public void setLat(double val) {
        // Locking on this here and in setLng keeps writers in sequence. setLatitude and
        // setLongitude delegate to these methods, so both pairs of names take the same lock.
        synchronized (this) {
            this.lat = val;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLng(double val) {
        synchronized (this) {
            this.lng = val;
        }
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setName(String val) {
        this.name = val;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTitle(String val) {
        this.title = val;
    }

    public void setCode(String val) {
        this.code = val;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUnit(String val) {
        this.unit = val;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRemark(String val) {
        this.remark = val;
    }

    /**
     * Sets most text fields to "" (unit to "M") and empties points and segments. key, groupName,
     * otherInfo, sortOrder, the int fields, lat, lng and the other three lists keep their values.
     * For example, a record with status 5 and name "A" ends with status 5 and name "".
     */
    public void reset() {
        this.name = "";
        this.title = "";
        this.code = "";
        this.unit = "M";
        this.remark = "";
        this.content = "";
        this.extra = "";
        this.comment = "";
        this.phone = "";
        this.email = "";
        this.url = "";
        this.label = "";
        this.imageUrl = "";
        this.avatar = "";
        this.cover = "";
        this.category = "";
        this.owner = "";
        this.statusText = "";
        this.startDate = "";
        this.endDate = "";
        this.sex = "";
        this.region = "";
        this.bio = "";
        this.type = "";
        this.subType = "";
        this.kind = "";
        this.level = "";
        this.unitName = "";
        this.unitCode = "";
        this.points.clear();
        this.segments.clear();
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setContent(String val) {
        this.content = val;
    }

    public int getStatus() {
        return this.status;
    }

    public void setExtra(String val) {
        this.extra = val;
    }

    public String getName() {
        return this.name;
    }

    public void setComment(String val) {
        this.comment = val;
    }

    public String getCode() {
        return this.code;
    }

    public void setPhone(String val) {
        this.phone = val;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setEmail(String val) {
        this.email = val;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setUrl(String val) {
        this.url = val;
    }

    public String getContent() {
        return this.content;
    }

    public void setLabel(String val) {
        this.label = val;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setImageUrl(String val) {
        this.imageUrl = val;
    }

    public String getComment() {
        return this.comment;
    }

    public void setAvatar(String val) {
        this.avatar = val;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setCover(String val) {
        this.cover = val;
    }

    public String getEmail() {
        return this.email;
    }

    public void setCategory(String val) {
        this.category = val;
    }

    public String getUrl() {
        return this.url;
    }

    public void setOwner(String val) {
        this.owner = val;
    }

    public String getLabel() {
        return this.label;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public double getLat() {
        return this.lat;
    }

    public void setStartDate(String startDate2) {
        this.startDate = startDate2;
    }

    public double getLng() {
        return this.lng;
    }

    public void setEndDate(String endDate2) {
        this.endDate = endDate2;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setBio(String bio2) {
        this.bio = bio2;
    }

    public String getAvatar() {
        return this.cover;
    }

    public void setGroupName(String groupName2) {
        this.groupName = groupName2;
    }

    public String getCategory() {
        return this.category;
    }

    public void setType(String type2) {
        this.type = type2;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setSubType(String subType2) {
        this.subType = subType2;
    }

    public String getStatusText() {
        return this.statusText;
    }

    public void setKind(String kind2) {
        this.kind = kind2;
    }

    // Named accessors for a user's profile. They use the generic fields that FindFriendRequest
    // fills: usercode in status, nickname in code, mobile in phone, signature in extra, gender
    // in unit, birthday in remark, company in email, career in cover, car type in statusText, car
    // brand in startDate, its logo urls in type and subType, car model in endDate, car status in
    // bio, driving years in owner, photo thumbnail in content, city in region, industry in
    // category, relation in sortOrder, photo thumbnails in points and full photos in segments.
    int blockFlag = 0;
    /**
     * Separate from comment, which setExtraInfo writes. Only setOtherInfo changes it;
     * BaseRecord.reset leaves it, while AppConfig.reset sets it to "".
     */
    String otherInfo = "";

    public int getUserCode() {
        return this.status;
    }

    public void setUserCode(int val) {
        this.status = val;
    }

    public int getUserId() {
        // Reads the same int as getUserCode: after setUserCode(12), this method, getUserCode and
        // getStatus all return 12.
        return this.status;
    }

    public void setUserId(int val) {
        this.status = val;
    }

    public int getUsercode() {
        return this.status;
    }

    public String getNickname() {
        return this.code;
    }

    public void setNickname(String val) {
        // Writes code, the field AppConfig.isProfileIncomplete tests, so an empty nickname marks a
        // profile incomplete; getCode returns the same value.
        this.code = val;
    }

    public String getMobilePhone() {
        return this.phone;
    }

    public void setMobilePhone(String val) {
        // setMobilePhone, setMobile and setPhone all write phone.
        this.phone = val;
    }

    public String getMobile() {
        return this.phone;
    }

    public void setMobile(String val) {
        this.phone = val;
    }

    public String getSignature() {
        return this.extra;
    }

    public void setSignature(String val) {
        this.extra = val;
    }

    public String getGender() {
        return this.unit;
    }

    public void setGender(String val) {
        this.unit = val;
    }

    public void setSex(String val) {
        // Stores into unit like setGender, so getGender and getUnit return it; the sex field is
        // not written here.
        this.unit = val;
    }

    public String getBirthday() {
        return this.remark;
    }

    public void setBirthday(String val) {
        this.remark = val;
    }

    public String getCompany() {
        return this.email;
    }

    public void setCompany(String val) {
        this.email = val;
    }

    public String getCareer() {
        return this.cover;
    }

    public void setCareer(String val) {
        this.cover = val;
    }

    public void setCarType(String val) {
        this.statusText = val;
    }

    public String getCarBrand() {
        // startDate holds the car brand, which getCarBrandId also returns and AppConfig.getCarInfo
        // joins with getCarModel.
        return this.startDate;
    }

    public void setCarBrand(String val) {
        this.startDate = val;
    }

    public String getCarBrandId() {
        return this.startDate;
    }

    public String getCarBrandUrl() {
        // getCarBrandUrl, getCarBrandPhotoUrl, getBrandPhotoUrl and getCarLogoUrl all return type,
        // the same value that getType gives.
        return this.type;
    }

    public void setCarBrandUrl(String val) {
        this.type = val;
    }

    public String getCarBrandPhotoUrl() {
        return this.type;
    }

    public void setCarBrandPhotoUrl(String val) {
        this.type = val;
    }

    public String getBrandPhotoUrl() {
        return this.type;
    }

    public String getCarLogoUrl() {
        return this.type;
    }

    public String getSmallCarBrandUrl() {
        // The small logo url lives in subType, and the three getters and two setters for it share
        // that one field.
        return this.subType;
    }

    public void setSmallCarBrandUrl(String val) {
        this.subType = val;
    }

    public String getSmallCarBrandPhotoUrl() {
        return this.subType;
    }

    public String getCarBrandSmallPhotoUrl() {
        return this.subType;
    }

    public void setCarBrandSmallPhotoUrl(String val) {
        this.subType = val;
    }

    public String getCarModel() {
        // The car model is stored in endDate, so setEndDate changes it too.
        return this.endDate;
    }

    public void setCarModel(String val) {
        this.endDate = val;
    }

    public String getCarStatus() {
        return this.bio;
    }

    public void setCarStatus(String val) {
        this.bio = val;
    }

    public String getDrivingYears() {
        return this.owner;
    }

    public void setDrivingYears(String val) {
        this.owner = val;
    }

    public String getDriveYear() {
        return this.owner;
    }

    public String getPhotoThumbnailUrl() {
        // content holds the photo thumbnail. It is also reached as the avatar url through
        // getAvatarUrl and setAvatarUrl, and as getContent.
        return this.content;
    }

    public void setPhotoThumbnailUrl(String val) {
        this.content = val;
    }

    public String getThumbnailPhotoUrl() {
        return this.content;
    }

    public String getThumbPhotoUrl() {
        return this.content;
    }

    public void setThumbPhotoUrl(String val) {
        this.content = val;
    }

    public String getAvatarUrl() {
        return this.content;
    }

    public void setAvatarUrl(String val) {
        this.content = val;
    }

    public String getCity() {
        // region is returned under five getter names (city, last city, city name, city prefix,
        // address prefix) and written by setCity and setLastCity.
        return this.region;
    }

    public void setCity(String val) {
        this.region = val;
    }

    public String getLastCity() {
        return this.region;
    }

    public void setLastCity(String val) {
        this.region = val;
    }

    public String getCityName() {
        return this.region;
    }

    public String getCityPrefix() {
        return this.region;
    }

    public String getAddressPrefix() {
        return this.region;
    }

    public double getLatitude() {
        // Reads lat without the lock; setLatitude goes through setLat, so this returns the same
        // value as getLat.
        return this.lat;
    }

    public void setLatitude(double val) {
        setLat(val);
    }

    public double getLongitude() {
        return this.lng;
    }

    public void setLongitude(double val) {
        setLng(val);
    }

    public String getIndustry() {
        return this.category;
    }

    public void setIndustry(String val) {
        this.category = val;
    }

    public String getRelation() {
        // Returns sortOrder, which is "0" unless set; getFriendStatus and getFriendFlag return the
        // same field.
        return this.sortOrder;
    }

    public String getFriendStatus() {
        return this.sortOrder;
    }

    public String getFriendFlag() {
        return this.sortOrder;
    }

    public int getBlockFlag() {
        return this.blockFlag;
    }

    public ArrayList getPhotoThumbUrls() {
        // points holds photo thumbnails; getPhotoThumbUrls and getPhotos return the same list
        // object as getPoints.
        return this.points;
    }

    public ArrayList getPhotos() {
        return this.points;
    }

    public ArrayList<String> getPhotoUrls() {
        return this.segments;
    }

    public ArrayList<String> getPhotoList() {
        return this.segments;
    }

    public ArrayList<String> getPhotoPaths() {
        return this.segments;
    }

    public String getOtherInfo() {
        return this.otherInfo;
    }

    public void setOtherInfo(String val) {
        this.otherInfo = val;
    }

    public void setExtraInfo(String val) {
        // Writes comment, so getComment returns it; getOtherInfo reads a different field and does
        // not see this value.
        this.comment = val;
    }
}
