/*
 * Plain holder for the signed-in user's id, app type and two access flags, with a getter and
 * setter for each and no checks.
 */
package com.purple.iptv.player.models;

/**
 * The signed-in online user, as AppPreferences stores it.
 */
public class OnlineUserModel {

    private String userId;
    private String app_type;
    /**
     * Both flags are primitives, so an instance whose setters were never called reports false for
     * private access and for premium.
     */
    private boolean privateAccess;
    private boolean premium;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public boolean isPrivateAccess() {
        return privateAccess;
    }

    public void setPrivateAccess(boolean privateAccess) {
        this.privateAccess = privateAccess;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}
