/*
 * Bundles the text values of one rated-photo result, all set through the constructor and
 * changeable later through setters. Numeric-looking values such as rating and raters stay strings,
 * so any arithmetic on them is left to the caller.
 */
package com.it.naijadating.dto;

/**
 * The class does not override equals or hashCode, so two objects holding identical values are
 * still unequal under equals.
 */
public class PhotosRatedDTO {
    String success;
    String message;
    String pid;
    String photo_id;
    String rating;
    String raters;
    String gender;

    /**
     * This is the only constructor, so every caller must pass all seven values in field order.
     * Because each parameter is a String, swapping the rating and raters arguments still compiles
     * and stores them in the wrong fields.
     */
    public PhotosRatedDTO(String success, String message, String pid, String photo_id, String rating, String raters, String gender) {
        this.success = success;
        this.message = message;
        this.pid = pid;
        this.photo_id = photo_id;
        this.rating = rating;
        this.raters = raters;
        this.gender = gender;
    }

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

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRaters() {
        return raters;
    }

    public void setRaters(String raters) {
        this.raters = raters;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
