/*
 * Carries one album photo as the server describes it, with the call's success flag and message.
 * Every value is a string that the constructor sets once and getters read.
 */
package com.it.naijadating.dto;

public class UserAlbumDTO {
    String success;
    String message;
    String pid;
    String photo_id;
    String rating;
    String gender;

    public UserAlbumDTO(String success, String message, String pid, String photo_id, String rating, String gender) {
        this.success = success;
        this.message = message;
        this.pid = pid;
        this.photo_id = photo_id;
        // Held as text, not a number; AlbumTest expects "0" here for a freshly uploaded photo.
        this.rating = rating;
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

    public String getRating() {
        return rating;
    }

    public String getGender() {
        return gender;
    }
}
