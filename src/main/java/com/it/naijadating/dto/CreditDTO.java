/*
 * Holds a credit reply: status, message, two values kept as strings and a list of RewardDTO name
 * and value pairs, all set by the constructor.
 */
package com.it.naijadating.dto;

import java.util.List;

public class CreditDTO {
    String success;
    String message;
    /**
     * yourCredit and superPowerDaysLeft have no getter.
     */
    String yourCredit;
    String superPowerDaysLeft;
    List<RewardDTO> list;

    public CreditDTO(String success, String message, String yourCredit, String superPowerDaysLeft, List<RewardDTO> list) {
        this.success = success;
        this.message = message;
        this.yourCredit = yourCredit;
        this.superPowerDaysLeft = superPowerDaysLeft;
        this.list = list;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<RewardDTO> getList() {
        return list;
    }
}
