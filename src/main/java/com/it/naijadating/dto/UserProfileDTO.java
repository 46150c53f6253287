/*
 * Holds one user's full profile as the profile screens receive it: thirty strings plus a list of
 * GiftDTO, all passed positionally to the constructor. Values such as age, lat and lng stay text,
 * so any caller that needs a number must parse them and handle empty or null input itself. Only
 * favstatus, blockstatus and meetstatus can change after construction; every other field stays as
 * built.
 */
package com.it.naijadating.dto;

import java.util.List;

public class UserProfileDTO {
    String success;
    String message;
    String id;
    String email;
    String name;
    String gender;
    /**
     * Kept as text, so comparing or sorting ages needs parsing first; as strings, "9" sorts after
     * "10".
     */
    String age;
    String last_login;
    String photo_id;
    String city;
    String relationshipstatus;
    String whyamihere;
    /**
     * Latitude and longitude arrive as strings; Double.parseDouble throws NumberFormatException on
     * an empty value, so check them before converting.
     */
    String lat;
    String lng;
    String aboutme;
    String interestedin;
    String bodytype;
    String haircolor;
    String eyecolor;
    String living;
    String smoking;
    String drinking;
    String education;
    String children;
    String interests;
    String favstatus;
    String blockstatus;
    String meetstatus;
    String loginstatus;
    String contactId;
    /**
     * The constructor stores the list object it receives, so later changes to that list show
     * through here.
     */
    List<GiftDTO> list_gift;

    /**
     * All thirty-one arguments are positional and thirty of them are String, so two swapped
     * arguments still compile and silently trade fields; callers must follow this parameter order
     * exactly.
     */
    public UserProfileDTO(String success, String message, String id, String email, String name, String gender, String age, String last_login, String photo_id, String city, String relationshipstatus, String whyamihere, String lat, String lng, String aboutme, String interestedin, String bodytype, String haircolor, String eyecolor, String living, String smoking, String drinking, String education, String children, String interests, String favstatus, String blockstatus, String meetstatus, String loginstatus, String contactId, List<GiftDTO> list_gift) {
        this.success = success;
        this.message = message;
        this.id = id;
        this.email = email;
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.last_login = last_login;
        this.photo_id = photo_id;
        this.city = city;
        this.relationshipstatus = relationshipstatus;
        this.whyamihere = whyamihere;
        this.lat = lat;
        this.lng = lng;
        this.aboutme = aboutme;
        this.interestedin = interestedin;
        this.bodytype = bodytype;
        this.haircolor = haircolor;
        this.eyecolor = eyecolor;
        this.living = living;
        this.smoking = smoking;
        this.drinking = drinking;
        this.education = education;
        this.children = children;
        this.interests = interests;
        this.favstatus = favstatus;
        this.blockstatus = blockstatus;
        this.meetstatus = meetstatus;
        this.loginstatus = loginstatus;
        this.contactId = contactId;
        this.list_gift = list_gift;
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

    public String getRelationshipstatus() {
        return relationshipstatus;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAboutme() {
        return aboutme;
    }

    public String getInterestedin() {
        return interestedin;
    }

    public String getBodytype() {
        return bodytype;
    }

    public String getHaircolor() {
        return haircolor;
    }

    public String getEyecolor() {
        return eyecolor;
    }

    public String getLiving() {
        return living;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getDrinking() {
        return drinking;
    }

    public String getEducation() {
        return education;
    }

    public String getChildren() {
        return children;
    }

    public String getInterests() {
        return interests;
    }

    public String getFavstatus() {
        return favstatus;
    }

    /**
     * Changes this object in place, so every holder of the same DTO sees the new favourite status.
     */
    public void setFavstatus(String favstatus) {
        this.favstatus = favstatus;
    }

    public String getBlockstatus() {
        return blockstatus;
    }

    /**
     * The same in-place update as setFavstatus, for the block status.
     */
    public void setBlockstatus(String blockstatus) {
        this.blockstatus = blockstatus;
    }

    public String getMeetstatus() {
        return meetstatus;
    }

    /**
     * The same in-place update, for the meet status.
     */
    public void setMeetstatus(String meetstatus) {
        this.meetstatus = meetstatus;
    }

    public String getLoginstatus() {
        return loginstatus;
    }

    public String getContactId() {
        return contactId;
    }
}
