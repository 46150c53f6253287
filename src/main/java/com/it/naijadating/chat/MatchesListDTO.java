package com.it.naijadating.chat;

import java.util.List;

/**
 * The chat server's reply to loginUser: success flag, message, own id and name, and the friends
 * and groups list. getMatchesDTOs returns the list itself, so callers may append to it.
 */
public class MatchesListDTO {
	String success = "";
	String msg = "";
	String userId = "";
	String userName = "";
	List<MatchesDTO> matchesDTOs = null;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<MatchesDTO> getMatchesDTOs() {
		return matchesDTOs;
	}

	public void setMatchesDTOs(List<MatchesDTO> matchesDTOs) {
		this.matchesDTOs = matchesDTOs;
	}
}
