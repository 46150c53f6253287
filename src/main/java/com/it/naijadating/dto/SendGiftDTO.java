/*
 * Holds a send-gift reply as six strings set by the constructor. name has no getter, and price
 * stays a string, so any arithmetic needs parsing first.
 */
package com.it.naijadating.dto;

public class SendGiftDTO {
    String success;
    String message;
    String name;
    String id;
    String price;
    String icon_id;

    public SendGiftDTO(String success, String message, String name, String id, String price, String icon_id) {
        this.success = success;
        this.message = message;
        this.name = name;
        this.id = id;
        this.price = price;
        this.icon_id = icon_id;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getIcon_id() {
        return icon_id;
    }
}
