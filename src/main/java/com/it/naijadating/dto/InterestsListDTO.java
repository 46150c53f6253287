/*
 * Holds one interest entry filled through setters; fields start as empty strings, and category,
 * createdAt and updatedAt can be set but not read back here.
 */
package com.it.naijadating.dto;

public class InterestsListDTO {
    String id="";
    String name="";
    String category="";
    String createdAt="";
    String updatedAt="";
    /**
     * status alone starts at "0", so an entry whose status is never set still reads "0".
     */
    String status="0";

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

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
