package com.purple.iptv.player.models;

import android.graphics.drawable.Drawable;

/** One entry of a dashboard menu row: its name, icon and the constant its click acts on. */
public class MenuModel {

    private String menuname;
    private Drawable menuicon;
    private int menuconstant;

    public String getMenuname() {
        return menuname;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }

    public Drawable getMenuicon() {
        return menuicon;
    }

    public void setMenuicon(Drawable menuicon) {
        this.menuicon = menuicon;
    }

    public int getMenuconstant() {
        return menuconstant;
    }

    public void setMenuconstant(int menuconstant) {
        this.menuconstant = menuconstant;
    }
}
