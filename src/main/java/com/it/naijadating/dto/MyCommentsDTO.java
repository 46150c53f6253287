/*
 * Adds a list of MyCommentsListDTO entries to the success and message kept by ReplyDTO; the list
 * is null until set.
 */
package com.it.naijadating.dto;

import java.util.List;

public class MyCommentsDTO extends ReplyDTO {
    List<MyCommentsListDTO> commentsListDTOs;

    public List<MyCommentsListDTO> getCommentsListDTOs() {
        return commentsListDTOs;
    }

    public void setCommentsListDTOs(List<MyCommentsListDTO> commentsListDTOs) {
        this.commentsListDTOs = commentsListDTOs;
    }
}
