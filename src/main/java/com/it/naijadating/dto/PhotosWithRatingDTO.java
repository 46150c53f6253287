/*
 * Holds the text values for one photo, together with an overall rating and the viewer's own rating
 * data. The values are filled through one constructor and can be changed through setters. Nothing
 * here parses, checks or relates the values to one another.
 */
package com.it.naijadating.dto;

public class PhotosWithRatingDTO {
    String success;
    String message;
    String pid;
    String photo_id;
    String rating;
    /**
     * ratingstatus, rating and myrating are stored independently, so nothing here keeps them
     * consistent with each other.
     */
    String ratingstatus;
    String myrating;
    String gender;

    /**
     * Takes all eight values in the order the fields are declared and stores each one as given.
     * Because every parameter is a String, passing "3" and "5" in swapped rating and myrating
     * positions compiles and leaves the two ratings reversed.
     */
    public PhotosWithRatingDTO(String success, String message, String pid, String photo_id, String rating, String ratingstatus, String myrating, String gender) {
        this.success = success;
        this.message = message;
        this.pid = pid;
        this.photo_id = photo_id;
        this.rating = rating;
        this.ratingstatus = ratingstatus;
        this.myrating = myrating;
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

    public String getRatingstatus() {
        return ratingstatus;
    }

    public void setRatingstatus(String ratingstatus) {
        this.ratingstatus = ratingstatus;
    }

    public String getMyrating() {
        return myrating;
    }

    public void setMyrating(String myrating) {
        this.myrating = myrating;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
