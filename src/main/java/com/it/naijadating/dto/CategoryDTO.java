package com.it.naijadating.dto;

import java.util.List;

public class CategoryDTO {
    String success="";
    String message="";
    List<CategoryListDTO> categoryListDTOs;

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

    public List<CategoryListDTO> getCategoryListDTOs() {
        return categoryListDTOs;
    }

    public void setCategoryListDTOs(List<CategoryListDTO> categoryListDTOs) {
        this.categoryListDTOs = categoryListDTOs;
    }
}
