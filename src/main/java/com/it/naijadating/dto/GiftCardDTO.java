/*
 * Adds a list of GiftCardListDTO entries to the success and message kept by ReplyDTO; the list is
 * null until set.
 */
package com.it.naijadating.dto;

import java.util.List;

public class GiftCardDTO extends ReplyDTO {
    List<GiftCardListDTO> giftCardListDTOs;

    public List<GiftCardListDTO> getGiftCardListDTOs() {
        return giftCardListDTOs;
    }

    public void setGiftCardListDTOs(List<GiftCardListDTO> giftCardListDTOs) {
        this.giftCardListDTOs = giftCardListDTOs;
    }
}
