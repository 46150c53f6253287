package com.it.naijadating.dto;

/** The success flag and message that every list reply (categories, gift cards, interests, comments) carries. */
public class ReplyDTO {
    String success="";
    String message="";

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
