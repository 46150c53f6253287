/*
 * Adds a list of InterestsListDTO entries to the success and message from ReplyDTO; the list stays
 * null until its setter runs.
 */
package com.it.naijadating.dto;

import java.util.List;

public class InterestsDTO extends ReplyDTO {
    List<InterestsListDTO> interestsListDTOs;

    public List<InterestsListDTO> getInterestsListDTOs() {
        return interestsListDTOs;
    }

    public void setInterestsListDTOs(List<InterestsListDTO> interestsListDTOs) {
        this.interestsListDTOs = interestsListDTOs;
    }
}
