/*
 * Parses JSON replies from the chat server into DTOs or fixed-size string arrays. Each method
 * first peeks at the top-level value with JSONTokener and only reads fields when that value is an
 * object. parseLogin does the most work: for every friend and group in the reply it queries local
 * chat history through UtilityDAO to attach the last message, its type, its time and an unread
 * count. Most of these details come from the last row of that history. parseBadge also writes its
 * counts into the shared app session. On bad input, parseLogin returns null, while the other
 * methods return either null or a partly filled result.
 */
package com.it.naijadating.chat;

import android.content.Context;
import android.database.Cursor;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.util.AppSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NodeJSDAO 
{
	Context mContext;
	AppSession appSession = null;
	
	public NodeJSDAO(Context mContext) 
	{
		this.mContext = mContext;
		appSession = new AppSession(mContext);
	}
	
	/**
	 * Parse the login response into the list of users and groups
	 * @param input the JSON string
	 * @return MatchesListDTO
	 */
	public MatchesListDTO parseLogin(String input) 
	{
		MatchesListDTO listDTO = new MatchesListDTO();
		List<MatchesDTO> matchesDTOs = new ArrayList<MatchesDTO>();
		
		try 
		{
			// nextValue reveals the top-level JSON type without building the object; an array or
			// bare string leads to a null result instead of an exception.
			Object json = new JSONTokener(input).nextValue();
			
			if (json instanceof JSONObject)
			{
				MatchesDTO dto;
				JSONObject jsonObject = new JSONObject(input);
				
				if(jsonObject.has("success"))
					listDTO.setSuccess(jsonObject.getString("success"));
				
				if(jsonObject.has("msg"))
					listDTO.setMsg(jsonObject.getString("msg"));
				
				if(jsonObject.has("UserId"))
					listDTO.setUserId(jsonObject.getString("UserId"));
				
				if(jsonObject.has("UserName"))
					listDTO.setUserName(jsonObject.getString("UserName"));
				
				// Friend and group lists are built only when success is "1"; otherwise the DTO
				// carries just the header fields read above.
				if(listDTO.getSuccess().equals("1"))
				{
					JSONArray matchArray = null;
					JSONObject object = null;
					
					// Users
					if(jsonObject.has("onlineFriendsList"))
					{
						matchArray = jsonObject.getJSONArray("onlineFriendsList");
						
						for(int i = 0; i < matchArray.length(); i++)
						{
							dto = new MatchesDTO();
							// Kept as empty strings when the keys are missing, so the local chat
							// lookup below still gets non-null arguments.
							String UserId = "";
							String UserName = "";
							
							object = matchArray.getJSONObject(i);
							
							if(object.has("id"))
							{
								UserId = object.getString("id");
								dto.setUserId(object.getString("id"));
							}
								
							if(object.has("status"))
								dto.setUserLoginStatus(object.getString("status"));
							
							if(object.has("name"))
							{
								dto.setUserName(object.getString("name"));
								UserName = object.getString("name");
							}
								
							if(object.has("photoId"))
							{
								// The photoId is appended to the full-size and thumbnail base
								// paths held in the session.
								dto.setUserImageName(appSession.getUserImagePath() + object.getString("photoId"));
								dto.setUserProfileThumbnail(appSession.getUserImagePathThumb() + object.getString("photoId"));
							}
							
							if(object.has("contectId"))
								dto.setContectId(object.getString("contectId"));
							
							if(object.has("lastLogin"))
								dto.setLastLogin(object.getString("lastLogin"));
							
							String UserLastMessage = "";
							String time = "";
							int Count = 0;
							String UserLastMessageType = "";
							
							UtilityDAO utilityDAO = new UtilityDAO(mContext);
							// Looks up stored messages between the signed-in user and this friend;
							// both names are lowercased and trimmed first.
							Cursor cursor = utilityDAO.getUserChat(appSession.getUserId(), appSession.getUserName().toLowerCase().trim(), UserId, UserName.toLowerCase().trim());
							
							if(cursor.getCount() > 0)
							{
								cursor.moveToFirst();
								
								// Each row overwrites the message, time and type, so the last
								// row's values are kept. Count adds one for each row whose status
								// column is "0"; for example, statuses 0, 1, 0 give Count 2.
								while(!cursor.isAfterLast())
								{
									UserLastMessage = cursor.getString(5);
									time = cursor.getString(9);
									
									String status = cursor.getString(10);
									
									if(status.equals("0"))
									{
										Count ++;
									}
									
									UserLastMessageType = cursor.getString(8);
									
									cursor.moveToNext();
								}
							}
							cursor.close();
							
							// With no history, a fixed fallback time is used so the date parse
							// below always gets a value. A malformed stored time throws
							// ParseException, and that makes the whole result null.
							if(time == null || time.equals(""))
								time = "2013-01-01 00:00:00";
							
							SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
							Date date = fmt.parse(time);
							
							dto.setCount(Count);
							dto.setDate(date);
							dto.setUserLastMessageType(UserLastMessageType);
							dto.setUserLastMessage(UserLastMessage);
							
							// This string is what MatchesAdapter.getItemViewType tests to render
							// the row as a single user.
							dto.setUserType("Simple");
							
							matchesDTOs.add(dto);
							
						}
						
						// The same list object later receives the groups, so when both keys are
						// present the entries run users first, then groups.
						listDTO.setMatchesDTOs(matchesDTOs);
					}
					
					//  Groups
					if(jsonObject.has("memberShipGroup"))
					{
						matchArray = jsonObject.getJSONArray("memberShipGroup");
						
						for(int i = 0; i < matchArray.length(); i++)
						{
							dto = new MatchesDTO();
							String GroupId = "";
							String GroupName = "";
							
							object = matchArray.getJSONObject(i);
							
							if(object.has("groupId"))
							{
								dto.setGroupId(object.getString("groupId"));
								GroupId = object.getString("groupId");
							}
							
							if(object.has("groupAdminName"))
								dto.setGroupAdminName(object.getString("groupAdminName"));
							
							if(object.has("groupName"))
							{
								dto.setGroupName(object.getString("groupName"));
								GroupName = object.getString("groupName");
							}
								
							if(object.has("groupAdminId"))
								dto.setGroupAdminId(object.getString("groupAdminId"));
							
							if(jsonObject.has("membersArr"))
							{
								// Each member entry becomes a MemberslistDTO with optional id and
								// name.
								JSONArray memberArray = jsonObject.getJSONArray("membersArr");
								
								MemberslistDTO memberslistDTO = null;
								List<MemberslistDTO> memberslistDTOs = new ArrayList<MemberslistDTO>();
								
								for(int j = 0; j < memberArray.length(); j++)
								{
									memberslistDTO = new MemberslistDTO();
									
									JSONObject memberObject = memberArray.getJSONObject(j);
									
									if(memberObject.has("id"))
										memberslistDTO.setId(memberObject.getString("id"));
									if(memberObject.has("name"))
										memberslistDTO.setName(memberObject.getString("name"));
									
									memberslistDTOs.add(memberslistDTO);
								}
								
								dto.setMemberslistDTOs(memberslistDTOs);
							}
							
							String UserLastMessage = "";
							String time = "";
							int Count = 0;
							String UserLastMessageType = "";
							
							UtilityDAO utilityDAO = new UtilityDAO(mContext);
							// Same history scan as for friends, keyed by group id and group name,
							// but reading different cursor columns (7, 11, 12 and 8).
							Cursor cursor = utilityDAO.getGroupChat(appSession.getUserId(), appSession.getUserName().toLowerCase().trim(), GroupId, GroupName.toLowerCase().trim());
							
							if(cursor.getCount() > 0)
							{
								cursor.moveToFirst();
								
								while(!cursor.isAfterLast())
								{
									UserLastMessage = cursor.getString(7);
									time = cursor.getString(11);
									
									String status = cursor.getString(12);
									
									if(status.equals("0"))
									{
										Count ++;
									}
									
									UserLastMessageType = cursor.getString(8);
									
									cursor.moveToNext();
								}
							}
							cursor.close();
							
							if(time == null || time.equals(""))
								time = "2013-01-01 00:00:00";
							
							SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
							Date date = fmt.parse(time);
							
							dto.setCount(Count);
							dto.setDate(date);
							dto.setUserLastMessageType(UserLastMessageType);
							dto.setUserLastMessage(UserLastMessage);
							
							// Any value other than "Simple" is rendered as a group row by the
							// adapter.
							dto.setUserType("Group");
							
							matchesDTOs.add(dto);
						}
						
						listDTO.setMatchesDTOs(matchesDTOs);
					}
				}
			}
			else
			{
				listDTO = null;
			}	
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, including a JSON error or a bad date, discards everything parsed so far
			// and returns null.
			listDTO = null;
		}
		
		return listDTO;
	}
	
	/**
	 * parsePrivateMessages json string
	 * @param input the JSON string
	 * @return the Message object
	 */
	public Message parsePrivateMessages(String input)
	{
		// Built before parsing, so an exception thrown midway returns this partly filled message
		// rather than null.
		Message message = new Message();
		
		try 
		{
			Object json = new JSONTokener(input).nextValue();
			
			if (json instanceof JSONObject)
			{	
				JSONObject jsonObject = new JSONObject(input);	
				
				if(jsonObject.has("toId"))
					message.setToId(jsonObject.getString("toId"));
				
				if(jsonObject.has("toName"))
					message.setToName(jsonObject.getString("toName"));
				
				if(jsonObject.has("toGroupId"))
					message.setToGroupId(jsonObject.getString("toGroupId"));
				
				if(jsonObject.has("toGroupName"))
					message.setToGroupName(jsonObject.getString("toGroupName"));
				
				if(jsonObject.has("fromId"))
					message.setFromId(jsonObject.getString("fromId"));
				
				if(jsonObject.has("fromName"))
					message.setFromName(jsonObject.getString("fromName"));
				
				if(jsonObject.has("message"))
					message.setMessage(jsonObject.getString("message"));
				
				if(jsonObject.has("messageType"))
					message.setMessageType(jsonObject.getString("messageType"));
				
				if(jsonObject.has("formate"))
					message.setFormate(jsonObject.getString("formate"));
				
				if(jsonObject.has("fileName"))
					message.setFileName(jsonObject.getString("fileName"));
				
				if(jsonObject.has("fileType"))
					message.setMessageType(jsonObject.getString("fileType"));
				
				if(jsonObject.has("fromPhotoId"))
					message.setFromPhotoId(jsonObject.getString("fromPhotoId"));
				
				// The reply's status field is stored as the sender's login status.
				if(jsonObject.has("status"))
					message.setLoginStatus(jsonObject.getString("status"));
				
				if(jsonObject.has("contectId"))
					message.setContectId(jsonObject.getString("contectId"));
			}
			else
			{
				// Only a non-object reply yields null; parse errors caught below still return the
				// message object.
				message = null;	
			}			
		}
		catch(OutOfMemoryError e) 
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return message;
	}
	
	/**
	 * parse json string and return String
	 * @param input the JSON string
	 * @return success in string 
	 */
	public String parseSuccess(String input)
	{
		// Null when the key is missing, the reply is not an object, or parsing fails.
		String Responce = null;
		
		try 
		{
			Object json = new JSONTokener(input).nextValue();
			
			if (json instanceof JSONObject)
			{	
				JSONObject jsonObject = new JSONObject(input);	
				
				if(jsonObject.has("success"))
					Responce = jsonObject.getString("success");
			}
			else
			{
				Responce = null;	
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return Responce;
	}
	
	
	
	/**
	 * parse the file upload response
	 * @param input the JSON string
	 * @return success, fileName, fileSize, groupId and msg
	 */
	public String[] parseFileSuccess(String input)
	{
		// Slots hold success, fileName, fileSize, groupId and msg in that order; a missing key
		// leaves its slot null.
		String[] Responce = new String[5];
		
		try 
		{
			Object json = new JSONTokener(input).nextValue();
			
			if (json instanceof JSONObject)
			{	
				JSONObject jsonObject = new JSONObject(input);	
				
				if(jsonObject.has("success"))
					Responce[0] = jsonObject.getString("success");
				
				if(jsonObject.has("fileName"))
					Responce[1] = jsonObject.getString("fileName");
				
				if(jsonObject.has("fileSize"))
					Responce[2] = jsonObject.getString("fileSize");
				
				if(jsonObject.has("groupId"))
					Responce[3] = jsonObject.getString("groupId");
				
				if(jsonObject.has("msg"))
					Responce[4] = jsonObject.getString("msg");
			}
			else
			{
				Responce = null;	
			}			
		}
		catch (Exception e)
		{
			// After an exception the array is still returned, holding whatever slots were filled
			// before the failure.
			e.printStackTrace();
		}
		
		return Responce;
	}
	
	
	/**
	 * userInfoSuccess json string
	 * @param input the JSON string
	 * @return success, onlineStatus and lastLogin
	 */
	public String[] userInfoSuccess(String input)
	{
		// Slots hold success, onlineStatus and lastLogin; a missing key leaves its slot null.
		String[] Responce = new String[3];
		
		try 
		{
			Object json = new JSONTokener(input).nextValue();
			
			if (json instanceof JSONObject)
			{	
				JSONObject jsonObject = new JSONObject(input);	
				
				if(jsonObject.has("success"))
				{
					Responce[0] = jsonObject.getString("success");
				}
				
				if(jsonObject.has("onlineStatus"))
				{
					Responce[1] = jsonObject.getString("onlineStatus");
				}
				
				if(jsonObject.has("lastLogin"))
				{
					Responce[2] = jsonObject.getString("lastLogin");
				}
					
			}
			else
			{
				Responce = null;	
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return Responce;
	}
	
	
	/**
	 * parse the badge counts and store them in the app session
	 * @param input the JSON string
	 * @return meetyoucount and visitorcount
	 */
	public String[] parseBadge(String input)
	{
		String[] Responce = new String[2];
		
		try 
		{
			Object json = new JSONTokener(input).nextValue();
			
			if (json instanceof JSONObject)
			{	
				JSONObject jsonObject = new JSONObject(input);	
				
				if(jsonObject.has("meetyoucount"))
				{
					Responce[0] = jsonObject.getString("meetyoucount");
				}
				
				// Stored even when meetyoucount is absent, which saves null. This happens before
				// visitorcount is read, so a later failure still leaves this count saved.
				MyPreferences.GetAppSession(mContext).setWantToMeetCount(Responce[0]);
				
				if(jsonObject.has("visitorcount"))
				{
					Responce[1] = jsonObject.getString("visitorcount");
				}
				
				// visitorcount is saved under the same rule, including null when the key is
				// missing.
				MyPreferences.GetAppSession(mContext).setProfileVisitorCount(Responce[1]);
					
			}
			else
			{
				Responce = null;	
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return Responce;
	}
	
	
	/**
	 * parse the writing status response
	 * @param input the JSON string
	 * @return status, id, firstName, userId, chatUserId and lastLogin
	 */
	public String[] parseWritingResponce(String input)
	{
		// Slots hold status, id, firstName, userId, chatUserId and lastLogin in that order; a
		// missing key leaves its slot null.
		String[] Responce = new String[6];
		
		try 
		{
			Object json = new JSONTokener(input).nextValue();
			
			if (json instanceof JSONObject)
			{	
				JSONObject jsonObject = new JSONObject(input);	
				
				if(jsonObject.has("status"))
				{
					Responce[0] = jsonObject.getString("status");
				}
				
				if(jsonObject.has("id"))
				{
					Responce[1] = jsonObject.getString("id");
				}
				
				if(jsonObject.has("firstName"))
				{
					Responce[2] = jsonObject.getString("firstName");
				}
				
				if(jsonObject.has("userId"))
				{
					Responce[3] = jsonObject.getString("userId");
				}
				
				if(jsonObject.has("chatUserId"))
				{
					Responce[4] = jsonObject.getString("chatUserId");
				}
				
				if(jsonObject.has("lastLogin"))
				{
					Responce[5] = jsonObject.getString("lastLogin");
				}
					
			}
			else
			{
				Responce = null;	
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Null only for a non-object reply; after an exception the partly filled array is
		// returned.
		return Responce;
	}
}
