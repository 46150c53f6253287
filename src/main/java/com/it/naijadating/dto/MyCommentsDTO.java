package com.it.naijadating.dto;

import java.util.List;

public class MyCommentsDTO {
    String success="";
    String message="";
    List<MyCommentsListDTO> commentsListDTOs;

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

    public List<MyCommentsListDTO> getCommentsListDTOs() {
        return commentsListDTOs;
    }

    public void setCommentsListDTOs(List<MyCommentsListDTO> commentsListDTOs) {
        this.commentsListDTOs = commentsListDTOs;
    }
}
