/*
 * Holds a gift reply as five strings set by the constructor. name is stored without a getter, so
 * only success, message, icon_id and username are read.
 */
package com.it.naijadating.dto;

public class GiftDTO {
    String success;
    String message;
    String icon_id;
    String name;
    String username;

    public GiftDTO(String success, String message, String icon_id, String name, String username) {
        this.success = success;
        this.message = message;
        this.icon_id = icon_id;
        this.name = name;
        this.username = username;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getIcon_id() {
        return icon_id;
    }

    public String getUsername() {
        return username;
    }
}
