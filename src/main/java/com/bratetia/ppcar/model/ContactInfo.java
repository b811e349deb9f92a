package com.bratetia.ppcar.model;

/**
 * Weibo friend; only relation has a setter, so the other fields are fixed once the object is
 * constructed.
 */
public class ContactInfo {
    private String nickname;
    private String relation;
    private String name;
    private String headUrl;
    private String uid;
    private String userCode;

    /**
     * Starts every field as "" so the getters return non-null values.
     */
    public ContactInfo() {
        this.name = "";
        this.nickname = "";
        this.relation = "";
        this.uid = "";
        this.userCode = "";
        this.headUrl = "";
    }

    /**
     * Six string arguments in the order name, nickname, relation, uid, userCode, headUrl; they are
     * stored as given, so a null passed here comes back from the getter.
     */
    public ContactInfo(String name, String nickname, String relation, String uid, String userCode, String headUrl) {
        this.name = name;
        this.nickname = nickname;
        this.relation = relation;
        this.uid = uid;
        this.userCode = userCode;
        this.headUrl = headUrl;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getName() {
        return this.name;
    }

    public String getRelation() {
        return this.relation;
    }

    public String getUserCode() {
        return this.userCode;
    }
}
