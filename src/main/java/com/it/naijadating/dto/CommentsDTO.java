/*
 * Holds one comment together with the reply's status, all set once through the nine-argument
 * constructor and never changed by this class. Every argument is a String, so the caller's
 * argument order must match the parameter list exactly; a swap still compiles and silently shifts
 * the values.
 */
package com.it.naijadating.dto;

/**
 * getMsg() returns the reply's top-level message; getMessage() returns the comment text.
 */
public class CommentsDTO {
    String success;
    String msg;
    String id;
    String photo_id;
    String name;
    /**
     * id, user_id and created_at are stored but have no getter.
     */
    String user_id;
    String created_at;
    String message;
    String gender;

    public CommentsDTO(String success, String msg, String id, String photo_id, String name, String user_id, String created_at, String message, String gender) {
        this.success = success;
        this.msg = msg;
        this.id = id;
        this.photo_id = photo_id;
        this.name = name;
        this.user_id = user_id;
        this.created_at = created_at;
        this.message = message;
        this.gender = gender;
    }

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getGender() {
        return gender;
    }
}
