/*
 * Adds a list of CategoryListDTO entries to the success and message kept by ReplyDTO; the list is
 * null until set.
 */
package com.it.naijadating.dto;

import java.util.List;

public class CategoryDTO extends ReplyDTO {
    List<CategoryListDTO> categoryListDTOs;

    public List<CategoryListDTO> getCategoryListDTOs() {
        return categoryListDTOs;
    }

    public void setCategoryListDTOs(List<CategoryListDTO> categoryListDTOs) {
        this.categoryListDTOs = categoryListDTOs;
    }
}
