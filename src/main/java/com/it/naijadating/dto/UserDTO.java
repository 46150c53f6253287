/*
 * Holds one member's profile, settings and account data as plain strings, filled all at once by a
 * positional constructor and editable field by field through setters. Every value stays as text
 * with no parsing, trimming or checks, including dates, coordinates, counts and on/off email
 * options, so readers must convert values themselves. The fields are package-private, so other
 * classes in the same package can read or write them directly without using the accessors. Objects
 * compare by identity, because equals and hashCode are not overridden.
 */
package com.it.naijadating.dto;

public class UserDTO {
    /**
     * id and user_id are separate fields that are set independently, and nothing here ties one to
     * the other.
     */
    String id;
    String user_id;
    String relationshipstatus;
    String bodytypename;
    String haircolor;
    String eyecolor;
    String living;
    String smoking;
    String drinking;
    String education;
    String children;
    String aboutme;
    String interestedin;
    /**
     * created_at, updated_at, dob and last_login hold whatever text the caller passes, with no
     * date handling here, so ordering them by time requires parsing them first.
     */
    String created_at;
    String updated_at;
    /**
     * popularity and profile_score are strings, so sorting members by them needs numeric parsing,
     * because as text "9" sorts after "10".
     */
    String popularity;
    String whyamihere;
    String preferred_gender;
    String preferred_age;
    /**
     * No format check is made here, so setEmail and the constructor accept any string.
     */
    String email;
    String name;
    String gender;
    /**
     * age and dob are both stored, and no step here derives one from the other, so they can
     * disagree, for example age "30" with a dob that works out to 25.
     */
    String age;
    String dob;
    /**
     * Nothing here stamps last_login, so it changes only when a caller passes a new value to
     * setLast_login.
     */
    String last_login;
    String photo_id;
    String role;
    String city;
    String country;
    String fb;
    /**
     * verified and verification_no are set separately, and changing one leaves the other
     * untouched.
     */
    String verified;
    String verification_no;
    String language;
    String profile_score;
    /**
     * The count is text, so incrementing it means parsing, adding and setting it back: "4" becomes
     * "5", whereas string concatenation would give "41".
     */
    String album_count;
    /**
     * IMEI, DeviceType and NotificationId begin with capitals, unlike the other fields. Under
     * JavaBeans naming, getIMEI maps to the property IMEI, but getDeviceType and getNotificationId
     * map to deviceType and notificationId rather than to the field names.
     */
    String IMEI;
    String DeviceType;
    String NotificationId;
    /**
     * lat and lng are text, so any distance calculation must parse both, and a null value makes
     * Double.parseDouble throw.
     */
    String lat;
    String lng;
    String password;
    /**
     * The profile picture's thumbnail path; photo_id holds the full-size one.
     */
    String photo_id_thumb;
    /**
     * show_me_offline, hide_from_search and the send_*_email options are strings rather than
     * booleans, so whoever reads them decides what counts as on or off.
     */
    String show_me_offline;
    String hide_from_search;
    String send_add_contact_email;
    String send_meet_me_email;
    String send_photo_commented_email;
    String send_photo_rated_email;
    String send_message_sent_email;
    String send_profile_visitor_email;
    String send_gift_sent_email;
    String send_mutual_attraction_email;
    String fb_share;
    String credit;

    /**
     * There is one parameter per field, in the same order as the field declarations, and each
     * value is stored as given. Every parameter is a String, so the compiler cannot catch
     * misordered arguments: passing lng's value before lat's puts each coordinate in the other's
     * field. A new field needs its parameter added at the matching position, and every call site
     * must be updated.
     */
    public UserDTO(String id, String user_id, String relationshipstatus, String bodytypename, String haircolor, String eyecolor, String living, String smoking, String drinking, String education, String children, String aboutme, String interestedin, String created_at, String updated_at, String popularity, String whyamihere, String preferred_gender, String preferred_age, String email, String name, String gender, String age, String dob, String last_login, String photo_id, String role, String city, String country, String fb, String verified, String verification_no, String language, String profile_score, String album_count, String IMEI, String deviceType, String notificationId, String lat, String lng, String password, String photo_id_thumb, String show_me_offline, String hide_from_search, String send_add_contact_email, String send_meet_me_email, String send_photo_commented_email, String send_photo_rated_email, String send_message_sent_email, String send_profile_visitor_email, String send_gift_sent_email, String send_mutual_attraction_email, String fb_share, String credit) {
        this.id = id;
        this.user_id = user_id;
        this.relationshipstatus = relationshipstatus;
        this.bodytypename = bodytypename;
        this.haircolor = haircolor;
        this.eyecolor = eyecolor;
        this.living = living;
        this.smoking = smoking;
        this.drinking = drinking;
        this.education = education;
        this.children = children;
        this.aboutme = aboutme;
        this.interestedin = interestedin;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.popularity = popularity;
        this.whyamihere = whyamihere;
        this.preferred_gender = preferred_gender;
        this.preferred_age = preferred_age;
        this.email = email;
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.dob = dob;
        this.last_login = last_login;
        this.photo_id = photo_id;
        this.role = role;
        this.city = city;
        this.country = country;
        this.fb = fb;
        this.verified = verified;
        this.verification_no = verification_no;
        this.language = language;
        this.profile_score = profile_score;
        this.album_count = album_count;
        this.IMEI = IMEI;
        // deviceType and DeviceType differ only in case, which Java treats as different names, so
        // this assigns the parameter to the field without needing this. If the parameter were
        // renamed to DeviceType, it would shadow the field and the line would assign the parameter
        // to itself.
        DeviceType = deviceType;
        // The same case-only difference lets notificationId be assigned to the field
        // NotificationId here.
        NotificationId = notificationId;
        this.lat = lat;
        this.lng = lng;
        this.password = password;
        this.photo_id_thumb = photo_id_thumb;
        this.show_me_offline = show_me_offline;
        this.hide_from_search = hide_from_search;
        this.send_add_contact_email = send_add_contact_email;
        this.send_meet_me_email = send_meet_me_email;
        this.send_photo_commented_email = send_photo_commented_email;
        this.send_photo_rated_email = send_photo_rated_email;
        this.send_message_sent_email = send_message_sent_email;
        this.send_profile_visitor_email = send_profile_visitor_email;
        this.send_gift_sent_email = send_gift_sent_email;
        this.send_mutual_attraction_email = send_mutual_attraction_email;
        this.fb_share = fb_share;
        this.credit = credit;
    }

    /**
     * Getters return the stored reference. Java strings are immutable, so a caller cannot change
     * this object through a returned value.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters overwrite the field without any check, so a null passed in is returned later by the
     * matching getter.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRelationshipstatus() {
        return relationshipstatus;
    }

    public void setRelationshipstatus(String relationshipstatus) {
        this.relationshipstatus = relationshipstatus;
    }

    public String getBodytypename() {
        return bodytypename;
    }

    public void setBodytypename(String bodytypename) {
        this.bodytypename = bodytypename;
    }

    public String getHaircolor() {
        return haircolor;
    }

    public void setHaircolor(String haircolor) {
        this.haircolor = haircolor;
    }

    public String getEyecolor() {
        return eyecolor;
    }

    public void setEyecolor(String eyecolor) {
        this.eyecolor = eyecolor;
    }

    public String getLiving() {
        return living;
    }

    public void setLiving(String living) {
        this.living = living;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getDrinking() {
        return drinking;
    }

    public void setDrinking(String drinking) {
        this.drinking = drinking;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getAboutme() {
        return aboutme;
    }

    public void setAboutme(String aboutme) {
        this.aboutme = aboutme;
    }

    public String getInterestedin() {
        return interestedin;
    }

    public void setInterestedin(String interestedin) {
        this.interestedin = interestedin;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getWhyamihere() {
        return whyamihere;
    }

    public void setWhyamihere(String whyamihere) {
        this.whyamihere = whyamihere;
    }

    /**
     * preferred_gender and preferred_age are plain text, and nothing here checks their format or
     * compares them with another member's values.
     */
    public String getPreferred_gender() {
        return preferred_gender;
    }

    public void setPreferred_gender(String preferred_gender) {
        this.preferred_gender = preferred_gender;
    }

    public String getPreferred_age() {
        return preferred_age;
    }

    public void setPreferred_age(String preferred_age) {
        this.preferred_age = preferred_age;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getLast_login() {
        return last_login;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getVerification_no() {
        return verification_no;
    }

    public void setVerification_no(String verification_no) {
        this.verification_no = verification_no;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProfile_score() {
        return profile_score;
    }

    public void setProfile_score(String profile_score) {
        this.profile_score = profile_score;
    }

    public String getAlbum_count() {
        return album_count;
    }

    public void setAlbum_count(String album_count) {
        this.album_count = album_count;
    }

    public String getIMEI() {
        return IMEI;
    }

    /**
     * The parameter has exactly the same name as the field, so this.IMEI is needed here, unlike
     * the DeviceType and NotificationId setters.
     */
    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(String notificationId) {
        NotificationId = notificationId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoto_id_thumb() {
        return photo_id_thumb;
    }

    /**
     * This setter is independent of setPhoto_id, so a caller changing the picture must set both
     * values to keep them matched.
     */
    public void setPhoto_id_thumb(String photo_id_thumb) {
        this.photo_id_thumb = photo_id_thumb;
    }

    public String getShow_me_offline() {
        return show_me_offline;
    }

    public void setShow_me_offline(String show_me_offline) {
        this.show_me_offline = show_me_offline;
    }

    public String getHide_from_search() {
        return hide_from_search;
    }

    public void setHide_from_search(String hide_from_search) {
        this.hide_from_search = hide_from_search;
    }

    public String getSend_add_contact_email() {
        return send_add_contact_email;
    }

    public void setSend_add_contact_email(String send_add_contact_email) {
        this.send_add_contact_email = send_add_contact_email;
    }

    public String getSend_meet_me_email() {
        return send_meet_me_email;
    }

    public void setSend_meet_me_email(String send_meet_me_email) {
        this.send_meet_me_email = send_meet_me_email;
    }

    public String getSend_photo_commented_email() {
        return send_photo_commented_email;
    }

    public void setSend_photo_commented_email(String send_photo_commented_email) {
        this.send_photo_commented_email = send_photo_commented_email;
    }

    public String getSend_photo_rated_email() {
        return send_photo_rated_email;
    }

    public void setSend_photo_rated_email(String send_photo_rated_email) {
        this.send_photo_rated_email = send_photo_rated_email;
    }

    public String getSend_message_sent_email() {
        return send_message_sent_email;
    }

    public void setSend_message_sent_email(String send_message_sent_email) {
        this.send_message_sent_email = send_message_sent_email;
    }

    public String getSend_profile_visitor_email() {
        return send_profile_visitor_email;
    }

    public void setSend_profile_visitor_email(String send_profile_visitor_email) {
        this.send_profile_visitor_email = send_profile_visitor_email;
    }

    public String getSend_gift_sent_email() {
        return send_gift_sent_email;
    }

    public void setSend_gift_sent_email(String send_gift_sent_email) {
        this.send_gift_sent_email = send_gift_sent_email;
    }

    public String getSend_mutual_attraction_email() {
        return send_mutual_attraction_email;
    }

    public void setSend_mutual_attraction_email(String send_mutual_attraction_email) {
        this.send_mutual_attraction_email = send_mutual_attraction_email;
    }

    /**
     * fb_share and fb are separate fields, and neither setter changes the other.
     */
    public String getFb_share() {
        return fb_share;
    }

    public void setFb_share(String fb_share) {
        this.fb_share = fb_share;
    }

    public String getCredit() {
        return credit;
    }

    /**
     * Replaces the whole value, and there is no add or subtract helper. Changing a balance means
     * reading getCredit, parsing it, computing the result and storing the new text, for example
     * "10" less a cost of 3 gives "7".
     */
    public void setCredit(String credit) {
        this.credit = credit;
    }
}
