/*
 * Adds nothing to UserRowDTO: its constructor passes the same fourteen strings, success and
 * message first, straight to the parent.
 */
package com.it.naijadating.dto;

public class BlockedDTO extends UserRowDTO {

    public BlockedDTO(String sucess, String msg, String id, String email, String name, String gender, String age, String last_login, String photo_id, String city, String relationshipstatus, String favstatus, String blockstatus, String meetstatus) {
        super(sucess, msg, id, email, name, gender, age, last_login, photo_id, city, relationshipstatus, favstatus, blockstatus, meetstatus);
    }
}
