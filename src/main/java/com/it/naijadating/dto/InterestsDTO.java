package com.it.naijadating.dto;

import java.util.List;

public class InterestsDTO {
    String success="";
    String message="";
    List<InterestsListDTO> interestsListDTOs;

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

    public List<InterestsListDTO> getInterestsListDTOs() {
        return interestsListDTOs;
    }

    public void setInterestsListDTOs(List<InterestsListDTO> interestsListDTOs) {
        this.interestsListDTOs = interestsListDTOs;
    }
}
