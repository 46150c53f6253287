package com.it.naijadating.chat;

/**
 * A member of a chat group (id and name from the login reply's membersArr).
 */
public class MemberslistDTO {
	String id = "";
	String name = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
