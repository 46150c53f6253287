/*
 * Holds one comment entry built through setters. All six fields start as empty strings, not null,
 * so a getter for a field never set returns an empty string.
 */
package com.it.naijadating.dto;

public class MyCommentsListDTO {
    String commentid="";
    String gender="";
    String name="";
    String message="";
    /**
     * updated_at can be written but has no getter.
     */
    String updated_at="";
    String photo_id="";

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }
}
