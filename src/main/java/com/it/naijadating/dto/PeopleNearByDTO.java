/*
 * Holds one nearby-user result together with the reply status, set once by a twelve-argument
 * constructor. All arguments are Strings, so the caller's order (success, message, intrestsvalue,
 * then the user fields) must match the parameter list exactly; a swap compiles and shifts values
 * without error.
 */
package com.it.naijadating.dto;

public class PeopleNearByDTO {
    String success;
    String message;
    /**
     * intrestsvalue, email, age and last_login are stored but have no getter.
     */
    String intrestsvalue;
    String id;
    String email;
    String name;
    String gender;
    String age;
    String last_login;
    String photo_id;
    String city;
    String relationshipstatus;

    public PeopleNearByDTO(String success, String message, String intrestsvalue, String id, String email, String name, String gender, String age, String last_login, String photo_id, String city, String relationshipstatus) {
        this.success = success;
        this.message = message;
        this.intrestsvalue = intrestsvalue;
        this.id = id;
        this.email = email;
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.last_login = last_login;
        this.photo_id = photo_id;
        this.city = city;
        this.relationshipstatus = relationshipstatus;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public String getCity() {
        return city;
    }

    public String getRelationshipstatus() {
        return relationshipstatus;
    }
}
