/*
 * Carries one playlist account's ids, names, server address, credentials, code-login JSON and
 * expiry date. Screens rebuild it from an intent extra through CREATOR, which reads the fields in
 * the order writeToParcel wrote them. The no-argument constructor and setters serve code that
 * builds or deserialises it field by field.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved connection (playlist account). Passed between screens as a Parcelable extra and
 * stored as JSON with Gson. codelogindata is the login JSON of a code-login account.
 */
public class ConnectionInfoModel implements Parcelable {

    /**
     * Ids travel as longs; strings go through writeString/readString, which carry null, so a
     * missing name or password survives the round trip.
     */
    private long uid;
    private long parent_profile_id;
    private String friendly_name;
    private String sub_profile_name;
    private String type;
    private String domain_url;
    private String username;
    private String password;
    private String codelogindata;
    private String expire_date;

    public ConnectionInfoModel() {
    }

    /**
     * Parcel keeps no field names, so these ten reads must mirror the writes exactly; swapping uid
     * and parent_profile_id would silently give each the other's value.
     */
    protected ConnectionInfoModel(Parcel in) {
        uid = in.readLong();
        parent_profile_id = in.readLong();
        friendly_name = in.readString();
        sub_profile_name = in.readString();
        type = in.readString();
        domain_url = in.readString();
        username = in.readString();
        password = in.readString();
        codelogindata = in.readString();
        expire_date = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild the object on the receiving side;
     * newArray lets it make typed arrays.
     */
    public static final Creator<ConnectionInfoModel> CREATOR = new Creator<ConnectionInfoModel>() {
        @Override
        public ConnectionInfoModel createFromParcel(Parcel in) {
            return new ConnectionInfoModel(in);
        }

        @Override
        public ConnectionInfoModel[] newArray(int size) {
            return new ConnectionInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(parent_profile_id);
        dest.writeString(friendly_name);
        dest.writeString(sub_profile_name);
        dest.writeString(type);
        dest.writeString(domain_url);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(codelogindata);
        dest.writeString(expire_date);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getParent_profile_id() {
        return parent_profile_id;
    }

    public void setParent_profile_id(long parent_profile_id) {
        this.parent_profile_id = parent_profile_id;
    }

    public String getFriendly_name() {
        return friendly_name;
    }

    public void setFriendly_name(String friendly_name) {
        this.friendly_name = friendly_name;
    }

    public String getSub_profile_name() {
        return sub_profile_name;
    }

    public void setSub_profile_name(String sub_profile_name) {
        this.sub_profile_name = sub_profile_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDomain_url() {
        return domain_url;
    }

    public void setDomain_url(String domain_url) {
        this.domain_url = domain_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCodelogindata() {
        return codelogindata;
    }

    public void setCodelogindata(String codelogindata) {
        this.codelogindata = codelogindata;
    }

    /**
     * expire_date has a getter but no setter, so it is filled only from a parcel or by a
     * deserialiser writing fields directly.
     */
    public String getExpire_date() {
        return expire_date;
    }
}
