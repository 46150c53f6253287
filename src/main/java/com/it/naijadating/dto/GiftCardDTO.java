package com.it.naijadating.dto;

import java.util.List;

public class GiftCardDTO {
    String success="";
    String message="";
    List<GiftCardListDTO> giftCardListDTOs;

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

    public List<GiftCardListDTO> getGiftCardListDTOs() {
        return giftCardListDTOs;
    }

    public void setGiftCardListDTOs(List<GiftCardListDTO> giftCardListDTOs) {
        this.giftCardListDTOs = giftCardListDTOs;
    }
}
