/*
 * Keeps the app's local chat store in one SQLite database, with a table for one-to-one messages
 * and one for group messages, and wraps the inserts, lookups, counts and status changes on them.
 * All instances share the static database handle, which the first constructor call in the process
 * opens, so later instances reuse it, including those made inside socket acknowledgements. Rows
 * move between string status codes. sendRemaingText emits queued rows at '2' over
 * MyPreferences.socket and marks them '10', and an acknowledgement sets '1'. The read-status
 * methods move rows at '0' to '1' for message_type '1', or to '5' for types '2', '3' and '4'. The
 * class also has helpers for a network check, the repeating alarm that starts
 * NodeJSConnectionService, vibration and relative-time text.
 */
package com.it.naijadating.chat;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.github.nkzawa.socketio.client.Ack;
import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.util.AppSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

@SuppressLint({ "Wakelock", "DefaultLocale" })
public class UtilityDAO {

	public AudioManager amSendMsg;
	
	public MediaPlayer mMediaPlayerSend;
    
	Context context;
	UtilityDAO utilityDAO;
	
	private ConnectivityManager cm;
	
	public static MediaPlayer mMediaPlayerReceive;
	
	public static AudioManager amReceive;
	
	// Static, so every instance in the process shares one handle. If opening throws, it stays
	// null, and each query below then fails into its catch and returns its default (0 or null).
	public static SQLiteDatabase database = null;
	
	LocationManager locManager;
	LocationListener locListener;
	int n = 0;
	AppSession appSession;
	
	public UtilityDAO(Context context) {
		this.context = context;
		try {
			// Only the first constructor call opens the file and creates the tables; later calls
			// just store the context. appSession is set only in this branch, so other instances
			// keep it null until sendRemaingText assigns it.
			if (database == null) {
				database = context.openOrCreateDatabase("NaijaDateIdealChat",
						SQLiteDatabase.CREATE_IF_NECESSARY, null);

				// Column order fixes the cursor indices read in sendRemaingText: 0 id, 3 from_id,
				// 4 from_name, 5 message. Every column is text, so status and type codes are
				// compared as strings such as '0', not as numbers.
				database.execSQL("CREATE TABLE IF NOT EXISTS simple_chat(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id varchar,user_name varchar,from_id varchar,from_name varchar,message varchar,file varchar,user_type varchar,message_type varchar,date_time varchar,status varchar,notification_status varchar)");
				database.execSQL("CREATE TABLE IF NOT EXISTS group_chat(id INTEGER PRIMARY KEY AUTOINCREMENT,group_id varchar,group_name varchar,user_id varchar,user_name varchar,from_id varchar,from_name varchar,message varchar,file varchar,user_type varchar,message_type varchar,date_time varchar,status varchar,notification_status varchar)");
				
				appSession = new AppSession(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Returns the new row id. SQLiteDatabase.insert reports a rejected insert as -1, and an
	// exception thrown here, such as a null database, gives 0. AUTOINCREMENT ids start at 1, so
	// any result below 1 means nothing was stored.
	public long addEntry(String user_id, String user_name,String from_id,String from_name,String message,
			String file,String user_type,String message_type,String date_time,String status,String notification_status) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("user_id", user_id);
		initialValues.put("user_name", user_name);
		initialValues.put("from_id", from_id);
		initialValues.put("from_name", from_name);
		initialValues.put("message", message);
		initialValues.put("file", file);
		initialValues.put("user_type", user_type);
		initialValues.put("message_type", message_type);
		initialValues.put("date_time", date_time);
		initialValues.put("status", status);
		initialValues.put("notification_status", notification_status);
		
		long rowId = 0;
		try{
			rowId = database.insert("simple_chat", null, initialValues);
		}catch(Exception e){
			e.printStackTrace();
			Log.v("insert successfully","insert successfully " + user_id+" "+from_id);
			rowId = 0;
		}
		return rowId;
	}
	
	// Same contract as addEntry, but against group_chat, with group_id and group_name in front of
	// the simple_chat columns.
	public long addEntryGroup(String group_id, String group_name,
			String user_id,String user_name,String from_id,String from_name,String message,
			String file,String user_type,String message_type,String date_time,String status,String notification_status) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("group_id", group_id);
		initialValues.put("group_name", group_name);
		initialValues.put("user_id", user_id);
		initialValues.put("user_name", user_name);
		initialValues.put("from_id", from_id);
		initialValues.put("from_name", from_name);
		initialValues.put("message", message);
		initialValues.put("file", file);
		initialValues.put("user_type", user_type);
		initialValues.put("message_type", message_type);
		initialValues.put("date_time", date_time);
		initialValues.put("status", status);
		initialValues.put("notification_status", notification_status);
		long rowId = 0;
		try{
		rowId = database.insert("group_chat", null, initialValues);
		}catch(Exception e){
			e.printStackTrace();
			Log.v("insert successfully","insert successfully " + user_id+" "+group_id);
			rowId = 0;
		}
		return rowId;
	}
	
	public int getCount(String user_id, String user_name) {
				
		int count = 0;
		try {

			// COLLATE NOCASE binds only to the last comparison, status='0', so user_id and
			// user_name must match exactly, including case. The result is the cursor's row count:
			// for example, three user_type '2' rows at status '0' give 3. Any query error gives 0.
			String sql = "SELECT * FROM simple_chat where user_id=? and user_name=? and user_type='2' and status='0' COLLATE NOCASE";
			// String.valueOf on a null String argument yields the text "null", so a null id
			// matches only rows that literally store "null".
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(user_id), String.valueOf(user_name) });
			count = cursor.getCount();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;

	}
	
	public int getCountGroup(String user_id, String user_name) {
		
		int count = 0;
		try {

			// Same count as getCount, but over group_chat rows for this user, across all groups.
			String sql = "SELECT * FROM group_chat where user_id=? and user_name=? and user_type='2' and status='0' COLLATE NOCASE";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(user_id), String.valueOf(user_name) });
			count = cursor.getCount();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;

	}
	
	public int getsendNotificationCount(String user_id, String user_name) {
		
		int count = 0;
		try {

			// Counts user_type '1' rows whose notification_status has reached '3', the value that
			// only updateNotificationStatusFinal writes here.
			String sql = "SELECT * FROM simple_chat where user_id=? and user_name=? and user_type='1' and notification_status='3' COLLATE NOCASE";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(user_id), String.valueOf(user_name) });
			count = cursor.getCount();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;

	}
	
	public Cursor getUser(String user_id, String user_name) {

		Cursor cursor = null;

		try {

			// Here NOCASE applies to user_name alone, so user_id still matches exactly. The method
			// returns every row for this user in table order, or null if the query throws, so
			// callers must handle null.
			String sql = "SELECT * FROM simple_chat where user_id=?"
					+ " and user_name=? COLLATE NOCASE";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(user_id), String.valueOf(user_name) });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;

	}
	
	public Cursor getUserChat(String user_id, String user_name,String from_id,String from_name) {

		Cursor cursor = null;

		try {

			// Only from_name is compared case-insensitively. user_id, user_name and from_id must
			// match exactly.
			String sql = "SELECT * FROM simple_chat where user_id=? and user_name=? and from_id=? and from_name=? COLLATE NOCASE";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(user_id), String.valueOf(user_name),
					String.valueOf(from_id), String.valueOf(from_name) });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;

	}
	
	public Cursor getGroupChat(String user_id, String user_name,String group_id,String group_name) {

		Cursor cursor = null;

		try {

			// The group counterpart of getUserChat: it selects this user's rows for one group, and
			// only group_name ignores case.
			String sql = "SELECT * FROM group_chat where user_id=? and user_name=? and group_id=? and group_name=? COLLATE NOCASE";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(user_id), String.valueOf(user_name),
					String.valueOf(group_id), String.valueOf(group_name) });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;

	}
	
	public int delete(String user_id, String user_name) {
		
		int count=0;
		try{
			// Removes only rows at status '1'. Rows still at '0', '2' or '10', and media rows set
			// to '5', stay. The return value is the number of rows deleted.
			count = database.delete("simple_chat",
					"user_id= ? and user_name= ? and status='1'", new String[] { user_id,
						user_name });
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return count;

	}
	
	public int delete(String id) {
		
		int count=0;
		try{
			// Deletes by primary key, so the result is 0 or 1.
			count = database.delete("simple_chat",
					"id= ?", new String[] { id});
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return count;

	}
	
	public int updateNotificationStatus(String user_id, String userName,String from_id,String from_name) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("notification_status", "1");
			// Moves notification_status from '2' to '1', but only on rows whose status is already
			// '1'. Calling this and then updateNotificationStatusFinal takes such a row from '2'
			// through '1' to '3'.
			count = database.update("simple_chat", values, "user_id=? and user_name=? and from_id=? and from_name=? and status=? and notification_status=?",
					new String[] {user_id,userName,from_id,from_name,"1","2"});
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return count;

	}
	
	public int updateNotificationStatusFinal(String user_id, String userName,String from_id,String from_name) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("notification_status", "3");
			// Moves notification_status from '1' to '3' whatever the row's status is. Rows at any
			// other notification value are left alone.
			count = database.update("simple_chat", values, "user_id=? and user_name=? and from_id=? and from_name=? and notification_status=?",
					new String[] {user_id,userName,from_id,from_name,"1"});
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return count;

	}
	
	public int updateReadMesageStatus(String user_id, String userName,String from_id,String from_name) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", "1");
			// Marks only this conversation's message_type '1' rows that are still at '0'. Media
			// types keep '0' until their own methods move them to '5'.
			count = database.update("simple_chat", values, "user_id=? and user_name=? and from_id=? and from_name=? and status=? and message_type=?",
					new String[] {user_id,userName,from_id,from_name,"0","1"});
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return count;

	}
	
	public int updateGroupReadMesageStatus(String user_id, String userName,String group_id,String group_name) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", "1");
			count = database.update("group_chat", values, "user_id=? and user_name=? and group_id=? and group_name=? and status=? and message_type=?",
					new String[] {user_id,userName,group_id,group_name,"0","1"});
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return count;

	}
	
	public int updateReadPictureStatus(String user_id, String userName,String from_id,String from_name) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", "5");
			// Media rows get '5' rather than '1'. For this reason delete(user_id, user_name),
			// which removes only status '1' rows, keeps them.
			count = database.update("simple_chat", values, "user_id=? and user_name=? and from_id=? and from_name=? and status=? and message_type=?",
					new String[] {user_id,userName,from_id,from_name,"0","2"});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess 0 img" + count);
		return count;

	}
	
	public int updateReadVideoStatus(String user_id, String userName,String from_id,String from_name) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", "5");
			// message_type '4' rows at '0' become '5'.
			count = database.update("simple_chat", values, "user_id=? and user_name=? and from_id=? and from_name=? and status=? and message_type=?",
					new String[] {user_id,userName,from_id,from_name,"0","4"});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess 0 img" + count);
		return count;

	}
	
	public int updateGroupReadPictureStatus(String user_id, String userName,String group_id,String group_name) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", "5");
			// Same rule as updateReadPictureStatus, applied to one group's message_type '2' rows.
			count = database.update("group_chat", values, "user_id=? and user_name=? and group_id=? and group_name=? and status=? and message_type=?",
					new String[] {user_id,userName,group_id,group_name,"0","2"});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess 0 img" + count);
		return count;

	}
	
	public int updateGroupReadVideoStatus(String user_id, String userName,String group_id,String group_name) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", "5");
			// One group's message_type '4' rows at '0' become '5'.
			count = database.update("group_chat", values, "user_id=? and user_name=? and group_id=? and group_name=? and status=? and message_type=?",
					new String[] {user_id,userName,group_id,group_name,"0","4"});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess 0 img" + count);
		return count;

	}
	
	public int updateReadVideosStatus(String user_id, String userName,String from_id,String from_name) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", "5");
			// Runs the same update as updateReadVideoStatus: message_type '4' rows at '0' become
			// '5'.
			count = database.update("simple_chat", values, "user_id=? and user_name=? and from_id=? and from_name=? and status=? and message_type=?",
					new String[] {user_id,userName,from_id,from_name,"0","4"});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess 0 img" + count);
		return count;

	}
	
	public int updateReadAudiosStatus(String user_id, String userName,String from_id,String from_name) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", "5");
			// message_type '3' rows at '0' become '5'.
			count = database.update("simple_chat", values, "user_id=? and user_name=? and from_id=? and from_name=? and status=? and message_type=?",
					new String[] {user_id,userName,from_id,from_name,"0","3"});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess 0 img" + count);
		return count;

	}
	
	public int updateGroupReadAudiosStatus(String user_id, String userName,String group_id,String group_name) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", "5");
			// One group's message_type '3' rows at '0' become '5'.
			count = database.update("group_chat", values, "user_id=? and user_name=? and group_id=? and group_name=? and status=? and message_type=?",
					new String[] {user_id,userName,group_id,group_name,"0","3"});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess 0 img" + count);
		return count;

	}
	
	public int updateFileStatus(String user_id, String userName,String from_id,String from_name,String path) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", "1");
			// Matches the row by its exact file value and sets status '1' from any previous
			// status, including '5'. A row that shares the path with another in the same
			// conversation is updated too.
			count = database.update("simple_chat", values, "user_id=? and user_name=? and from_id=? and from_name=? and file=?",
					new String[] {user_id,userName,from_id,from_name,path});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess count"+ count);
		return count;

	}
	
	public int updateStatus(String rowId,String status) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", status);
			// Sets any status on one row by primary key. SendMessage's acknowledgement uses it to
			// set '1'.
			count = database.update("simple_chat", values, "id=?",
					new String[] {rowId});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess count"+ count);
		return count;

	}
	
	public int updateGroupStatus(String rowId,String status) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", status);
			// Group counterpart of updateStatus. It returns 0 when the id doesn't exist.
			count = database.update("group_chat", values, "id=?",
					new String[] {rowId});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess count"+ count);
		return count;

	}
	
	public int updateNotificationStatus(String rowId,String notification_status) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("notification_status", notification_status);
			// This two-argument overload writes any notification value by row id. The
			// four-argument version applies the fixed move from '2' to '1'.
			count = database.update("simple_chat", values, "id=?",
					new String[] {rowId});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess count notification_status"+ count);
		return count;

	}
	
	public int updateGroupNotificationStatus(String rowId,String notification_status) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("notification_status", notification_status);
			// Writes any notification value to one group_chat row by id.
			count = database.update("group_chat", values, "id=?",
					new String[] {rowId});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess count notification_status" + count);
		return count;

	}
	
	public int updateVideoMsgStatus(String rowId,String message) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("message", message);
			// Replaces the message text of one simple_chat row, addressed by id.
			count = database.update("simple_chat", values, "id=?",
					new String[] {rowId});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess count"+ count);
		return count;

	}
	
	public int updateGroupVideoMsgStatus(String rowId,String message) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("message", message);
			// Replaces the message text of one group_chat row, addressed by id.
			count = database.update("group_chat", values, "id=?",
					new String[] {rowId});
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v("count","suvccess count" + count);
		return count;

	}
	
	public int getTotalUnreaduserCount(String user_id,String user_name){

		int count = 0;
		try{
			// Counts distinct sender names with any unread row, not unread messages. For example,
			// three rows at '0' from A and two from B give 2. Neither user_type nor message_type
			// is filtered.
			String sql = "SELECT DISTINCT from_name FROM simple_chat where user_name=? and user_id=? and status='0'";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(user_name), String.valueOf(user_id) });
			count = cursor.getCount();
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.i("getUnreaduserCount", "getUnreaduserCount:  " + count );

		return count;
	}
	
	public int getUnreaduserCount(String user_id,String user_name,String from_id,String from_name){

		int count = 0;
		try{
			// from_name is fixed in the WHERE clause, so the distinct result has at most one row,
			// and the method returns 0 or 1.
			String sql = "SELECT DISTINCT from_name FROM simple_chat where user_name=? and user_id=? and from_id=? and from_name=? and status='0'";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(user_name), String.valueOf(user_id),
					String.valueOf(from_id), String.valueOf(from_name) });
			count = cursor.getCount();
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.i("getUnreaduserCount", "getUnreaduserCount:  " + count );

		return count;
	}
	
	public int getUnreaduserCountGroup(String user_id,String user_name,String group_id,String group_name){

		int count = 0;
		try{
			// Counts the distinct senders in one group who have rows at '0' for this user.
			String sql = "SELECT DISTINCT from_name FROM group_chat where user_name=? and user_id=? and group_id=? and group_name=? and status='0'";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(user_name), String.valueOf(user_id),
					String.valueOf(group_id), String.valueOf(group_name) });
			count = cursor.getCount();
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.i("getUnreaduserCount", "getUnreaduserCount:  " + count );

		return count;
	}
	
	// Resends this user's queued text messages. COLLATE NOCASE here attaches only to
	// message_type='1', so the session's user name is lowercased to match the stored user_name
	// exactly.
	@SuppressLint("DefaultLocale")
	public void sendRemaingText() {
		
		try {
			// Resends only while a socket exists and is connected. Otherwise queued status '2'
			// rows, and '10' rows sent on an earlier connection but never acknowledged, stay until
			// a later call.
			if ((MyPreferences.socket!=null) && (MyPreferences.isSocketConnected)) {
				
				// Assigned here because SendMessage reads appSession, which the constructor sets
				// only on the first instance.
				appSession = new AppSession(context);
				
				String sql = "SELECT * FROM simple_chat where user_id=?"
						+ " and user_name=?"
						+ " and status in ('2','10') and message_type='1' COLLATE NOCASE";
				Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(appSession.getUserId()),
						appSession.getUserName().toLowerCase() });
				Log.v("cursor.getCount()","cursor.getCount() remains " + cursor.getCount());

				if (cursor.getCount() > 0) {

					cursor.moveToFirst();
					while(!cursor.isAfterLast()){
						// Catching OutOfMemoryError keeps one message that can't be built from
						// stopping the loop. That row still moves to status '10' through
						// updateMsgStatus, and is sent again on the next connect.
						try {
							// For rows this user stored, the partner sits in from_id and
							// from_name, so those columns become toId and toName. Column 0 is the
							// row id that the acknowledgement updates.
							SendMessage(cursor.getString(0),cursor.getString(3),cursor.getString(4),cursor.getString(5));
						} catch (OutOfMemoryError e) {
						}
						Log.v("sent successfully ", "sent successfully to " + cursor.getString(5));
						cursor.moveToNext();
					}
					// Runs once after the loop, right after the emits and without waiting for any
					// ack. It moves every status '2', message_type '1' row of this user to '10'
					// (sent, not yet acknowledged), so an open MyChat does not send it again; the
					// ack moves the row to '1'.
					updateMsgStatus(appSession.getUserId(), appSession.getUserName().toLowerCase());
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	// Builds the JSON payload from the row and the session, then emits it. It depends on
	// appSession and MyPreferences.socket being non-null, which sendRemaingText makes sure of
	// first. A null partner name throws on trim, is caught, and sends nothing.
	private void SendMessage(final String rowId, final String chatUserId, final String chatUserName, final String txtMsg) {
		try {
			
			JSONObject object = new JSONObject();
			object.put("toId", chatUserId);
			object.put("toName", chatUserName.trim());
			object.put("fromId", appSession.getUserId());
			object.put("fromName", appSession.getUserName().trim());
			object.put("message", txtMsg);

			Log.v("privateMessage response", "privateMessage emmit " + object.toString());
			MyPreferences.socket.emit("privateMessage", object.toString(), new Ack() {
					
					@Override
					public void call(Object... arg0) {
						try {
							Log.v("privateMessage", "privateMessage callback " + arg0[0].toString());
							
							// Any exception in this handler is swallowed, such as an ack with no
							// arguments or a failed parse. The row then keeps status '10'.
							String status = new NodeJSDAO(context).parseSuccess(arg0[0].toString());
							if (status.equals("1")) {
								
								// As ChatAdapter stores its acks: the queued row takes the server
								// status ("1" or "2") as its notification_status, and any answer
								// gives it status "1".
								new UtilityDAO(context).updateNotificationStatus(rowId, "1");
							} else if (status.equals("2")) {
								
								new UtilityDAO(context).updateNotificationStatus(rowId, "2");
							}
							// Runs for every parsed answer, including statuses other than "1" and
							// "2". Those leave notification_status unchanged but still mark the
							// row as sent.
							new UtilityDAO(context).updateStatus(rowId, "1");
						} catch (Exception e) {

						}
					}
				});
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public int updateMsgStatus(String user_id, String userName) {
		
		int count=0;
		try{
			ContentValues values = new ContentValues();
			values.put("status", "10");
			// Affects only text rows at '2'. Rows already at '10' don't match, so calling it again
			// changes nothing and returns 0.
			count = database.update("simple_chat", values, "user_id=? and user_name=? and message_type=? and status=?",
					new String[] {user_id,userName,"1","2"});
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return count;

	}
	
	public boolean isNetworkAvailable() {

		try {
			
			// Returns true only when an active network exists and reports connected. A null
			// NetworkInfo or any exception gives false.
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();

			if ((netInfo != null) && (netInfo.isConnected())) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public void startService() {
		try {
			// The first alarm fires at the current time, then every 5000 ms. RTC_WAKEUP wakes the
			// device for each run.
			Calendar cal = Calendar.getInstance();
			Intent intent = new Intent(context, NodeJSConnectionService.class);
			// The data URI is part of the Intent's identity. stopService builds the same component
			// and data, so PendingIntent.getService returns a matching PendingIntent that cancel
			// can remove.
			intent.setData(Uri.parse("SERVICE_N_NODEJS1001"));
			PendingIntent pintent = PendingIntent.getService(context, 0, intent,
					0);

			AlarmManager alarm = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
					(5 * 1000), pintent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void stopService() {
		try {
			Intent intent = new Intent(context, NodeJSConnectionService.class);
			intent.setData(Uri.parse("SERVICE_N_NODEJS1001"));
			PendingIntent pintent = PendingIntent.getService(context, 0, intent,
					0);
			AlarmManager alarm = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// Cancels every alarm set with an equal PendingIntent. It has no effect if
			// startService never ran.
			alarm.cancel(pintent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void setSendMsgSound(final Context context) {}
	
	public void setSound() {}
	
	public static void setReceiveMsgSound(final Context context) {}
	
	public void playSound() {
		try {
			setSound();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playSendMsgSoundSound(final Context context) {}
	
	public static void playReceiveMsgSound(final Context context) {}
	
	public static MediaPlayer mMediaPlayer;
	
	AudioManager am;
	
	/* VIBRATE */

	public void vibrate() {
		try {
			am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Vibrates for 800 ms only in normal or vibrate ringer mode. In silent mode nothing
			// happens.
			if ((am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) || (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)) {
				Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(800);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* CURRENT TIME */

	public String getCurrentTime() {
		
		// The fallback text is returned only if formatting throws. The pattern matches the one
		// getUpdateTime parses, so its output can go straight back into that method.
		String output = "2013-01-01 00:00:00";
		try {
			Date currentDate = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss",Locale.getDefault());

			output = simpleDateFormat.format(currentDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}
	
	// Turns a timestamp written as yyyy-MM-dd HH:mm:ss into text such as "5" plus a localized
	// suffix. The timestamp is parsed in the device's default time zone, so stored values must use
	// local time.
	public static String getUpdateTime(String updateTime,Context mContext) {
		String update_time = " ";
		Date currentDate = new Date();
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			Date updateDate = simpleDateFormat.parse(updateTime);

			long diff = currentDate.getTime() - updateDate.getTime();
			// Integer division truncates each unit. For example, a difference of 125000 ms gives
			// 125 s, then 2 minutes, which falls in the minutes branch as 2 with the minutes_ago
			// text.
			long diffSeconds = (diff / 1000);
			long diffMinutes = (diffSeconds / 60);
			long diffHours = (diffMinutes / 60);
			long diffDays = (diffHours / 24);
			long diffYears = (diffDays / 365);
            
			if ((diffSeconds) <= 59) {
				// Also catches negative differences, so a timestamp in the future reads as a
				// moment ago.
				if (diffSeconds <= 1) {
					update_time = mContext.getResources().getString(R.string.A_moment_ago);
				} else {
					update_time = diffSeconds + " " + mContext.getResources().getString(R.string.seconds_ago);
				}
			} else if ((diffMinutes) <= 59) {
				if (diffMinutes == 1) {
					update_time = diffMinutes + " " + mContext.getResources().getString(R.string.Minute_ago);
				} else {
					update_time = diffMinutes + " " + mContext.getResources().getString(R.string.minutes_ago);
				}
			} else if ((diffHours) <= 23) {
				if (diffHours == 1) {
					update_time = diffHours + " " + mContext.getResources().getString(R.string.hour_ago);
				} else {
					update_time = diffHours + " " + mContext.getResources().getString(R.string.hours_ago);
				}
			} else if (diffDays <= 364) {
				if (diffDays == 1) {
					update_time = diffDays + " " + mContext.getResources().getString(R.string.Day_ago);
				} else {
					update_time = diffDays + " " + mContext.getResources().getString(R.string.days_ago);
				}
			} else {
				if (diffYears == 1) {
					update_time = diffYears + " " + mContext.getResources().getString(R.string.Year_ago);
				} else {
					update_time = diffYears + " " + mContext.getResources().getString(R.string.Years_ago);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A null or unparseable timestamp, or a null context, ends here and returns a single
			// space rather than throwing.
			update_time = " ";
		}
		return update_time;
	}
	
}
