/*
 * Holds one stored chat row as strings. The constructor and every setter replace null with "", so
 * callers can call equals on any field without a null check. Only message, status,
 * notificationStatus and selectStatus can change after construction; the rest are fixed once
 * built.
 */
package com.it.naijadating.chat;

/**
 * One row of simple_chat as the chat screen shows it. fromId/fromName are the session user
 * (user_id/user_name) and toId/toName the partner (from_id/from_name), whichever way the message
 * went; userType tells the direction ("1" sent, "2" received). No field is ever null.
 */
public class ChatDTO {
	String rowid;
	String fromId;
	String fromName;
	String toId;
	String toName;
	String message;
	String file;
	String userType;
	String messageType;
	String date;
	String status;
	String notificationStatus;
	/**
	 * Not a constructor argument, so every row starts as "0" and changes only through
	 * setSelectStatus.
	 */
	String selectStatus = "0";

	public ChatDTO(String rowid, String fromId, String fromName, String toId,
			String toName, String message, String file, String userType,
			String messageType, String date, String status,
			String notificationStatus) {
		this.rowid = notNull(rowid);
		this.fromId = notNull(fromId);
		this.fromName = notNull(fromName);
		this.toId = notNull(toId);
		this.toName = notNull(toName);
		this.message = notNull(message);
		this.file = notNull(file);
		this.userType = notNull(userType);
		this.messageType = notNull(messageType);
		this.date = notNull(date);
		this.status = notNull(status);
		this.notificationStatus = notNull(notificationStatus);
	}

	/**
	 * The single null guard that the constructor and all four setters share.
	 */
	private static String notNull(String value) {
		return value == null ? "" : value;
	}

	public String getRowid() {
		return rowid;
	}

	public String getFromId() {
		return fromId;
	}

	public String getFromName() {
		return fromName;
	}

	public String getToId() {
		return toId;
	}

	public String getToName() {
		return toName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = notNull(message);
	}

	public String getFile() {
		return file;
	}

	public String getUserType() {
		return userType;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getDate() {
		return date;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Status changes while a row is shown, as in MyChat.updateRow. A null becomes "".
	 */
	public void setStatus(String status) {
		this.status = notNull(status);
	}

	public String getNotificationStatus() {
		return notificationStatus;
	}

	public void setNotificationStatus(String notificationStatus) {
		this.notificationStatus = notNull(notificationStatus);
	}

	public String getSelectStatus() {
		return selectStatus;
	}

	/**
	 * A null becomes "", which is not "0", so it reads as a different selection state.
	 */
	public void setSelectStatus(String selectStatus) {
		this.selectStatus = notNull(selectStatus);
	}
}
