/*
 * Plain holder for one socket chat event. Every field starts as "" and the setters store values as
 * given, so null can replace the "" default. It carries a person target (toId/toName) and a group
 * target (toGroupId/toGroupName), plus sender details, content, file name, photo id, login status
 * and contact id.
 */
package com.it.naijadating.chat;

/**
 * A chat event from the socket server, as NodeJSDAO.parsePrivateMessages reads it. Keys missing
 * from the payload stay "".
 */
public class Message {
	String toId = "";
	String toName = "";
	String toGroupId = "";
	String toGroupName = "";
	String fromId = "";
	String fromName = "";
	String message = "";
	String messageType = "";
	/**
	 * Has a setter but no getter in this class.
	 */
	String formate = "";
	String fileName = "";
	String fromPhotoId = "";
	String loginStatus = "";
	String contectId = "";

	/**
	 * All fields keep their "" defaults until a parser sets them.
	 */
	public Message() {
	}

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		// No null check, so a null here makes a later equals on getToId fail.
		this.toId = toId;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getToGroupId() {
		return toGroupId;
	}

	public void setToGroupId(String toGroupId) {
		this.toGroupId = toGroupId;
	}

	public String getToGroupName() {
		return toGroupName;
	}

	public void setToGroupName(String toGroupName) {
		this.toGroupName = toGroupName;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		// MyChat compares this with chatUserId to decide whether an event belongs to the open
		// chat.
		this.fromId = fromId;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setFormate(String formate) {
		this.formate = formate;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		// Stays "" for text events that carry no file.
		this.fileName = fileName;
	}

	public String getFromPhotoId() {
		return fromPhotoId;
	}

	public void setFromPhotoId(String fromPhotoId) {
		this.fromPhotoId = fromPhotoId;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getContectId() {
		return contectId;
	}

	public void setContectId(String contectId) {
		this.contectId = contectId;
	}
}
