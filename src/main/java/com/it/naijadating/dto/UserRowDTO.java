/*
 * Stores fourteen strings fixed by the constructor and exposes nine of them through getters.
 * VisitorsDTO, WantToMeetYouDTO and YouWantToMeetDTO extend it without adding fields, so all three
 * share this layout.
 */
package com.it.naijadating.dto;

/** A user as the list calls (visitors, favourites, blocked, meet requests, mutual attractions) and encounter return one. */
public class UserRowDTO {
    /**
     * Fields have package access, so code in com.it.naijadating.dto can read them directly,
     * including last_login, relationshipstatus and the three status fields that have no getter.
     */
    String sucess;
    String msg;
    String id;
    String email;
    String name;
    String gender;
    String age;
    String last_login;
    String photo_id;
    String city;
    String relationshipstatus;
    String favstatus;
    String blockstatus;
    String meetstatus;

    /**
     * The argument order must match the field order; every parameter is a String, so a swap
     * compiles unnoticed.
     */
    public UserRowDTO(String sucess, String msg, String id, String email, String name, String gender, String age, String last_login, String photo_id, String city, String relationshipstatus, String favstatus, String blockstatus, String meetstatus) {
        this.sucess = sucess;
        this.msg = msg;
        this.id = id;
        this.email = email;
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.last_login = last_login;
        this.photo_id = photo_id;
        this.city = city;
        this.relationshipstatus = relationshipstatus;
        this.favstatus = favstatus;
        this.blockstatus = blockstatus;
        this.meetstatus = meetstatus;
    }

    public String getSucess() {
        return sucess;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public String getCity() {
        return city;
    }
}
