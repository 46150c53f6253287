/*
 * Holds five text values about one gift as a plain mutable object whose only behavior is getting
 * and setting them.
 */
package com.it.naijadating.dto;

public class GiftCardListDTO
{
    /**
     * Every field starts as the empty string, so a new object returns "" rather than null until a
     * setter stores another value, null included.
     */
    String giftid="";
    String username="";
    String giftname="";
    String icon_id="";
    String message="";

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(String icon_id) {
        this.icon_id = icon_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
