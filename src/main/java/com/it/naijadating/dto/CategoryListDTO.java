/*
 * Holds one category entry filled through setters; every field starts as an empty string, not
 * null, so unset getters never return null.
 */
package com.it.naijadating.dto;

public class CategoryListDTO {
    String id="";
    String name="";
    /**
     * code, createdAt and updatedAt can be set but have no getter here.
     */
    String code="";
    String createdAt="";
    String updatedAt="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
