/*
 * Keeps one shared object holding the signed-in user's session: login flags, token, hash, XMPP
 * jid, device token and several counters. It reuses BaseRecord's generic fields under its own
 * names, so setEventCount, setDiggCount and setNotPresentCount write total, pageCount and
 * pageSize, and the current-car setters write kind, unitName, unitCode and level. getInstance
 * creates the object on its first call and returns that same object afterwards. reset, clear and
 * clearSession all end in the same restore of defaults.
 */
package com.bratetia.ppcar.model;

/**
 * Process-wide settings object; it inherits BaseRecord fields such as code and phone, which
 * isProfileIncomplete reads.
 */
public class AppConfig extends BaseRecord {
    /**
     * Null until the first getInstance call; the private constructor leaves getInstance as the
     * only way other classes get an object.
     */
    static AppConfig instance = null;
    boolean thirdPartyLogin;
    boolean notifyEnabled = true;
    boolean loggedIn = false;
    String token = "";
    boolean visible = false;
    // the signed-in user's values that BaseRecord has no field for
    String hash = "";
    String jid = "";
    String deviceToken = "";
    String commonEmail = "";
    String province = "";
    String address = "";
    String carPlate = "";
    /**
     * Default resource name returned by getResource; no setter writes it and reset leaves it as it
     * is.
     */
    String resource = "Smack";
    int presentCount = 0;
    int notDiggCount = 0;
    int addedCount = 0;
    int friendCount = 0;
    int unreadCount = 0;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private AppConfig() {
    }

    public void setToken(String val) {
        this.token = val;
    }

    public void setNotifyEnabled(boolean val) {
        this.notifyEnabled = val;
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public void setLoggedIn(boolean val) {
        this.loggedIn = val;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean val) {
        this.visible = val;
    }

    public String getToken() {
        return this.token;
    }

    public void setThirdPartyLogin(boolean val) {
        this.thirdPartyLogin = val;
    }

    // true when code or phone is missing
    public boolean isProfileIncomplete() {
        // code is the field BaseRecord's setNickname writes, so a user with a phone but an empty
        // nickname counts as incomplete; after reset both are "" and this returns true.
        return this.code == null || this.code.length() == 0 || this.phone == null || this.phone.length() == 0;
    }

    public boolean isThirdPartyLogin() {
        return this.thirdPartyLogin;
    }

    /**
     * Runs the BaseRecord reset first, then restores the defaults declared here, with thirdPartyLogin ending
     * false.
     */
    @Override
    public void reset() {
        // BaseRecord.reset clears the shared text fields and the points and segments lists. The
        // lines below then clear the inherited numbers and values it leaves alone (status, total,
        // pageCount, pageSize, sortOrder, blockFlag, otherInfo) as well as this class's own
        // fields, while deviceToken and resource keep their values.
        super.reset();
        this.notifyEnabled = true;
        this.notifyEnabled = true;
        this.loggedIn = false;
        this.token = "";
        this.visible = false;
        this.thirdPartyLogin = false;
        this.status = 0;
        this.hash = "";
        this.jid = "";
        this.commonEmail = "";
        this.province = "";
        this.address = "";
        this.carPlate = "";
        this.total = 0;
        this.pageCount = 0;
        this.pageSize = 0;
        this.presentCount = 0;
        this.notDiggCount = 0;
        this.addedCount = 0;
        this.friendCount = 0;
        this.unreadCount = 0;
        this.sortOrder = "0";
        this.blockFlag = 0;
        this.otherInfo = "";
    }

    public void clear() {
        reset();
    }

    public void clearSession() {
        reset();
    }

    public String getHash() {
        return this.hash;
    }

    public void setLoginHash(String val) {
        this.hash = val;
    }

    // the XMPP user: jid, login name and user name are one value
    public String getJid() {
        return this.jid;
    }

    public void setJid(String val) {
        this.jid = val;
    }

    public String getUsername() {
        return this.jid;
    }

    public String getLoginName() {
        return this.jid;
    }

    public void setLoginName(String val) {
        // Overwrites the same jid that setJid writes, so whichever of the two runs last wins.
        this.jid = val;
    }

    public String getResource() {
        return this.resource;
    }

    public String getDeviceToken() {
        return this.deviceToken;
    }

    public void setDeviceToken(String val) {
        this.deviceToken = val;
    }

    public void setDeviceId(String val) {
        // Writes the same deviceToken as setDeviceToken, so getDeviceToken returns the value from
        // whichever of the two was called last.
        this.deviceToken = val;
    }

    public String getCommonEmail() {
        return this.commonEmail;
    }

    public void setCurrentEmail(String val) {
        this.commonEmail = val;
    }

    public void setProvince(String val) {
        this.province = val;
    }

    public void setAddress(String val) {
        this.address = val;
    }

    public String getCarPlate() {
        return this.carPlate;
    }

    // "" when no car is set
    public String getCarInfo() {
        // getCarBrand and getCarModel read startDate and endDate. With brand "A" and model "B" the
        // result is "A B"; with brand "A" and model "" the text "A " trims to "A". A null in
        // either field shows as "null" in the text.
        return (getCarBrand() + " " + getCarModel()).trim();
    }

    // the car picked in the publish wizard: kind, unitName, unitCode and level
    public String getCurCarBrand() {
        return this.kind;
    }

    public void setCurrentCarBrand(String val) {
        // A null argument is stored as "", so getCurCarBrand returns "" rather than null after
        // this call; the three current-car setters below do the same for their fields.
        this.kind = val == null ? "" : val;
    }

    public String getCurCarBrandPhotoUrl() {
        return this.unitName;
    }

    public void setCurrentCarBrandPhotoUrl(String val) {
        this.unitName = val == null ? "" : val;
    }

    public String getCurCarBrandSmallPhotoUrl() {
        return this.unitCode;
    }

    public void setCurrentCarBrandSmallPhotoUrl(String val) {
        this.unitCode = val == null ? "" : val;
    }

    public String getCurCarModel() {
        return this.level;
    }

    public void setCurrentCarModel(String val) {
        this.level = val == null ? "" : val;
    }

    public void setEventCount(int val) {
        // Stored in the inherited total field, which getStatOne returns and reset zeroes;
        // setDiggCount and setNotPresentCount likewise feed getStatTwo and getStatThree through
        // pageCount and pageSize.
        this.total = val;
    }

    public void setDiggCount(int val) {
        this.pageCount = val;
    }

    public void setNotPresentCount(int val) {
        this.pageSize = val;
    }

    public void setPresentCount(int val) {
        this.presentCount = val;
    }

    public void setNotDiggCount(int val) {
        this.notDiggCount = val;
    }

    public void setAddedCount(int val) {
        this.addedCount = val;
    }

    // event, digg and not-present counts
    public int getStatOne() {
        return this.total;
    }

    public int getStatTwo() {
        return this.pageCount;
    }

    public int getStatThree() {
        return this.pageSize;
    }

    public int getFriendCount() {
        return this.friendCount;
    }

    public void setFriendCount(int val) {
        this.friendCount = val;
    }

    public int getCount() {
        // getCount and setCount work on friendCount, the same field that getFriendCount and
        // setFriendCount use.
        return this.friendCount;
    }

    public void setCount(int val) {
        this.friendCount = val;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public void setUnreadCount(int val) {
        this.unreadCount = val;
    }
}
