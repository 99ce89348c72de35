package com.raltenex.library_tel.obj;

import java.util.ArrayList;

/**
 * A phone-book contact. Each phone entry is "<label><raltenex><number>".
 */
public class Obj_contact {
    private String contact_name = "";
    private ArrayList<String> contact_phone = new ArrayList<>();
    private String sort_key = "";
    private boolean showkey = false;

    public String getContact_name() {
        return contact_name;
    }

    public ArrayList<String> getContact_phone() {
        return contact_phone;
    }

    public String getSort_key() {
        return sort_key;
    }

    /**
     * True for the first contact under its sort letter, which shows the letter as a header.
     */
    public boolean getShowkey() {
        return showkey;
    }
}
