package com.purple.iptv.player.models;

/** A video player app the user added, by its package name. */
public class ExternalPlayerModel {

    private String package_name;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
