/*
 * Pairs the reply status with one photo entry, as six strings set in the constructor. id is the
 * only field with no getter.
 */
package com.it.naijadating.dto;

public class PhotosRaterDTO {
    String success;
    String message;
    String pid;
    String photo_id;
    String id;
    String gender;

    public PhotosRaterDTO(String success, String message, String pid, String photo_id, String id, String gender) {
        this.success = success;
        this.message = message;
        this.pid = pid;
        this.photo_id = photo_id;
        this.id = id;
        this.gender = gender;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getPid() {
        return pid;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public String getGender() {
        return gender;
    }
}
