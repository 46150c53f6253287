/*
 * Mutable bean for one friends-list entry, filled field by field through setters by whatever
 * builds the list. String fields start as "", the member list and date as null, and the count as
 * 0, and getters return those until set. Unlike ChatDTO, the setters store whatever they receive,
 * null included, so a caller that sets null gets null back.
 */
package com.it.naijadating.chat;

import java.util.Date;
import java.util.List;

/**
 * One row of the friends list: a user ("Simple") or a group ("Group"), with the unread count and
 * last message taken from the local chat store.
 */
public class MatchesDTO {
	String userId = "";
	String userLoginStatus = "";
	String userName = "";
	String userImageName = "";
	String userProfileThumbnail = "";
	String contectId = "";
	String lastLogin = "";
	String userLastMessageType = "";
	String userLastMessage = "";
	String userType = "";
	String groupId = "";
	String groupName = "";
	String groupAdminName = "";
	String groupAdminId = "";
	/**
	 * Null, not an empty list, until setMemberslistDTOs is called.
	 */
	List<MemberslistDTO> memberslistDTOs = null;
	/**
	 * Unread count, 0 until set.
	 */
	int count = 0;
	/**
	 * Null until set, so code that sorts or formats by date must allow for null.
	 */
	Date date = null;

	public MatchesDTO() {
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * No null check, unlike ChatDTO's setters.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserLoginStatus() {
		return userLoginStatus;
	}

	public void setUserLoginStatus(String userLoginStatus) {
		this.userLoginStatus = userLoginStatus;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImageName() {
		return userImageName;
	}

	public void setUserImageName(String userImageName) {
		this.userImageName = userImageName;
	}

	public String getUserProfileThumbnail() {
		return userProfileThumbnail;
	}

	public void setUserProfileThumbnail(String userProfileThumbnail) {
		this.userProfileThumbnail = userProfileThumbnail;
	}

	public String getContectId() {
		return contectId;
	}

	public void setContectId(String contectId) {
		this.contectId = contectId;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getUserLastMessageType() {
		return userLastMessageType;
	}

	public void setUserLastMessageType(String userLastMessageType) {
		this.userLastMessageType = userLastMessageType;
	}

	public String getUserLastMessage() {
		return userLastMessage;
	}

	public void setUserLastMessage(String userLastMessage) {
		this.userLastMessage = userLastMessage;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupAdminName(String groupAdminName) {
		this.groupAdminName = groupAdminName;
	}

	public void setGroupAdminId(String groupAdminId) {
		this.groupAdminId = groupAdminId;
	}

	public void setMemberslistDTOs(List<MemberslistDTO> memberslistDTOs) {
		this.memberslistDTOs = memberslistDTOs;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Stores the value as given; nothing here keeps it non-negative.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
