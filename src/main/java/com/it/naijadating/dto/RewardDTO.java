/*
 * A name and value pair, both strings set by the constructor; CreditDTO carries a list of these.
 */
package com.it.naijadating.dto;

public class RewardDTO {
    String name;
    String value;

    public RewardDTO(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
