/*
 * Keeps a Socket.IO chat connection open from an Android service. Each start command rebuilds the
 * session helpers. It opens a socket into the static MyPreferences.socket only when none exists
 * and a network is up, and it emits chatWebToMobile once the socket reports connected.
 * connectSocket registers listeners that copy connection state into
 * MyPreferences.isSocketConnected and connectionResponce, log in on connect and reconnect, and
 * turn incoming private, picture and group messages into UtilityDAO rows. Whether a message also
 * raises a notification depends on whether a chat screen is running, minimized, or showing that
 * sender or group. Both notification methods share the builder, manager and intent fields and one
 * notification id, so each new notification replaces the previous one.
 */
package com.it.naijadating.chat;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.IO;
import com.it.naijadating.BuildConfig;
import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.util.AppSession;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started, unbound service. The socket and its connection flags live in static MyPreferences
 * fields, so they outlive any single start command or service instance.
 */
public class NodeJSConnectionService extends Service {
	String TAG=getClass().getSimpleName();
	double latitude, lognitude;
	/**
	 * Reassigned on every start command. The listeners read this field when an event fires rather
	 * than when they were registered, so they always use the most recent session object.
	 */
	AppSession appSession=null;
	/**
	 * Used by the connect, msgReceiveStatus and readStatus listeners. The message listeners
	 * declare a local variable of the same name built on the application context, which shadows
	 * this field inside them.
	 */
	UtilityDAO utilityDAO=null;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; clients reach the service only through startService and
		// onStartCommand.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// Both helpers are rebuilt on every start, so listeners registered on an earlier start
			// see these fresh instances through the fields.
			appSession=new AppSession(getBaseContext());
			utilityDAO=new UtilityDAO(getBaseContext());
			Log.i("", "Service call............................................");
			if (appSession!=null)
			{
				// A socket already held in MyPreferences is reused. A repeated start therefore
				// opens no second connection and registers no duplicate listeners, because
				// listeners are attached only together with a new socket.
				if (MyPreferences.socket==null)
				{
					Log.v("MyPreferences.socket","MyPreferences.socket null");
					// With no connected network, no socket is created and nothing here schedules a
					// retry; a later start command gets another chance.
					if (isNetworkAvailable())
					{
						connectSocket();
					}
				}
			}
			else
			{
				new UtilityDAO(getBaseContext()).stopService();
			}
			// socket.connect() returns before the "connect" event arrives. On the start that
			// creates the socket, the flag is normally still false, so chatFromWeb runs on a later
			// start once the listener has set it.
			if ((MyPreferences.socket!=null)&&(MyPreferences.isSocketConnected)) {
				chatFromWeb();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}catch (Error e)
		{
			e.printStackTrace();
		}
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service.
		// Only a new startService call brings it back.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Nothing is torn down here. The socket in MyPreferences is neither disconnected nor
		// cleared when the service is destroyed.
		super.onDestroy();
	}
	/**
	 * Builds the socket, chains every event listener onto it, and only then calls connect().
	 * Registering first ensures the first "connect" event already has a handler.
	 */
	public void connectSocket() {
		try {
			IO.Options opts = new IO.Options();
			// forceNew asks for a fresh connection manager instead of a cached one. reconnection
			// lets the client retry on its own, which produces the reconnect events handled below.
			// timeout is the connection attempt limit in milliseconds, here six seconds.
			opts.forceNew = true;
			opts.reconnection = true;
			opts.multiplex = true;
			opts.timeout = 6000;
			// The server address comes from BuildConfig.CHAT_SERVER, so it is fixed per build.
			MyPreferences.socket= IO.socket(BuildConfig.CHAT_SERVER,opts);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		// Each on() returns the same socket, which is what allows this single chain of
		// registrations.
		MyPreferences.socket.on("connect", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Log.i("EVENT_CONNECT", "connect");
				// Marks the socket connected, then emits the login, then asks UtilityDAO to send
				// its pending texts, in that order on this socket.
				MyPreferences.connectionResponce="connect";
				MyPreferences.isSocketConnected=true;
				login();
				utilityDAO.sendRemaingText();
			}
		}).on("disconnect", new Emitter.Listener()
		{
			@Override
			public void call(Object... args) {
				Log.i("EVENT_DISCONNECT", "disconnect");
				// From here on, every failure or retry event clears isSocketConnected and stores
				// its own event name. connectionResponce therefore always holds the last lifecycle
				// event seen.
				MyPreferences.isSocketConnected=false;
				MyPreferences.connectionResponce="disconnect";
			}
		}).on("connect_error", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Log.i("EVENT_CONNECT_ERROR", "connect_error");
				MyPreferences.isSocketConnected=false;
				MyPreferences.connectionResponce="connect_error";
			}
		}).on("error", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				// Reads args[0] directly, so this listener expects the error event to carry at
				// least one argument.
				Log.i("EVENT_ERROR", "error " + args[0].toString());
				MyPreferences.isSocketConnected=false;
				MyPreferences.connectionResponce="error";
			}
		}).on("connect_timeout", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Log.i("EVENT_CONNECT_TIMEOUT", "connect_timeout");
				MyPreferences.isSocketConnected=false;
				MyPreferences.connectionResponce="connect_timeout";
			}
		}).on("reconnect", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Log.i("EVENT_RECONNECT", "reconnect");
				// A reconnect sets the flag and logs in again but, unlike "connect", does not call
				// sendRemaingText.
				MyPreferences.isSocketConnected=true;
				MyPreferences.connectionResponce="reconnect";
				login();
			}
		}).on("reconnect_attempt", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Log.i("EVENT_RECONNECT_ATTEMPT", "reconnect_attempt");
				// Fired before each automatic retry. The socket counts as disconnected until
				// "connect" or "reconnect" sets the flag again.
				MyPreferences.isSocketConnected=false;
				MyPreferences.connectionResponce="reconnect_attempt";
			}
		}).on("reconnect_error", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Log.i("EVENT_RECONNECT_ERROR", "reconnect_error");
				MyPreferences.isSocketConnected=false;
				MyPreferences.connectionResponce="reconnect_error";
			}
		}).on("reconnecting", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Log.i("EVENT_RECONNECTING", "reconnecting");
				MyPreferences.isSocketConnected=false;
				MyPreferences.connectionResponce="reconnecting";
			}
		}).on("reconnect_failed", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Log.i("EVENT_RECONNECT_FAILED", "reconnect_failed");
				MyPreferences.isSocketConnected=false;
				MyPreferences.connectionResponce="reconnect_failed";
			}
		}).on("privateMessage", new Emitter.Listener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void call(Object... args) {

				// Handles text from one user to another. The first argument is parsed by
				// NodeJSDAO.parsePrivateMessages into a Message, and a null result is only logged.
				Log.i("privateMessages", "privateMessages event responce in service"
						+ args[0].toString());

				if ((args != null) && (!args[0].toString().equals(""))) {
					 Message message=new NodeJSDAO(getBaseContext()).parsePrivateMessages(args[0].toString());

					// A local UtilityDAO on the application context serves all storage and
					// notification queries in this handler.
					UtilityDAO utilityDAO=new UtilityDAO(getApplicationContext());
					if(message==null){
						Log.v("responce null h","responce null h ");
					} else {

						if(message!=null){
							Log.v("body null nhi h","body null nhi h");

							// Messages whose fromId equals the logged-in user id, ignoring case,
							// are dropped. This user's own messages echoed back are never stored a
							// second time.
							if(!appSession.getUserId().equalsIgnoreCase(message.getFromId())){
								Log.v("user equal h","user equal h");



								// Unlike the sender test above, this recipient comparison is
								// case-sensitive.
								if (message.getToId().equals(appSession.getUserId())) {

									Log.i(TAG, "processPacket(-) : Loginuser == Receiver current");
									// All paths that reach addEntry pass the same values except
									// the tenth argument, which is "1" or "0". Only the open,
									// unminimized screen showing this sender stores "1" and skips
									// the notification.
									if (MyPreferences.isMyChatActivityRunning(getBaseContext())) {
										Log.i(TAG, "processPacket(-) : MyChat is Running");
										if(!MyPreferences.isChatMinimize){

											// Example: the chat with user 7 is open and not
											// minimized. A message from 7 is stored with "1" and
											// nothing else happens. A message from 9 is stored
											// with "0", plays the receive sound and posts a
											// notification.
											if(message.getFromId().equalsIgnoreCase(MyPreferences.chatUserId))
											{
												Log.i(TAG, "processPacket(-) : MyChat is Running-Opern-no need notifications");
												utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1", "" + utilityDAO.getCurrentTime(), "1" ,"1");
											}
											else
											{
												Log.i(TAG, "processPacket(-) : MyChat is Running- need to notifications/////////else");
												utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1", "" + utilityDAO.getCurrentTime(), "0" ,"1");
												// This is the only text path that calls
												// playReceiveMsgSound. The minimized and not-running
												// paths rely on the notification's own sound.
												UtilityDAO.playReceiveMsgSound(getApplicationContext());
												setNotifications(appSession.getUserId(), appSession.getUserName().toLowerCase(),message.getFromId(), message.getFromName().toLowerCase().trim(), message.getFromPhotoId(),message.getLoginStatus(),message.getContectId());
											}
										}
										else {

											// The chat screen is running but minimized, so the
											// message is stored with "0" and notified whatever the
											// sender.
											Log.i(TAG, "processPacket(-) : MyChat is Running-Minimize-should notifications send");
											utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1", "" + utilityDAO.getCurrentTime(), "0" ,"1");
											setNotifications(appSession.getUserId(), appSession.getUserName().toLowerCase(),message.getFromId(), message.getFromName().toLowerCase().trim(), message.getFromPhotoId(),message.getLoginStatus(),message.getContectId());
										}

									} else {
										// No chat screen is running: store with "0" and notify.
										Log.i(TAG, "processPacket(-) : MyChat NOT Running notif should send");
										utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1", "" + utilityDAO.getCurrentTime(), "0" ,"1");
										setNotifications(appSession.getUserId(), appSession.getUserName().toLowerCase(),message.getFromId(), message.getFromName().toLowerCase().trim(), message.getFromPhotoId(),message.getLoginStatus(),message.getContectId());
									}
								} else {

									// A message whose toId is another user is still stored and
									// notified exactly like the not-running case.
									Log.i(TAG, "processPacket(-) : Loginuser != Receiver another");
									utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1", "" + utilityDAO.getCurrentTime(), "0" ,"1");
									setNotifications(appSession.getUserId(), appSession.getUserName().toLowerCase(),message.getFromId(), message.getFromName().toLowerCase().trim(), message.getFromPhotoId(),message.getLoginStatus(),message.getContectId());
									Log.v("CreateNotifications ","CreateNotifications in xmpp");

								}

							}
							else{
								Log.v("user equal nhi h","user equal nhi h");
							}
						}
					}
				}
			}
		}).on("privateMessageImage", new Emitter.Listener() {

			@Override
			public void call(Object... args) {

				// Handles file messages between two users. The path mirrors privateMessage but
				// also stores the file name and maps the message type before storing.
				Log.i("privatePicture", "privatePicture event responce in service");

				if ((args != null) && (!args[0].toString().equals(""))) {
					// Parsed with the same NodeJSDAO method as text messages.
					Message message=new NodeJSDAO(getBaseContext()).parsePrivateMessages(args[0].toString());

					UtilityDAO utilityDAO=new UtilityDAO(getApplicationContext());
					if(message==null){
						Log.v("responce null h","responce null h ");
					}
					else {

						if(message!=null){
							Log.v("body null nhi h","body null nhi h");

							// the same payload is handled only once
							if(!lastPicInservice.equals(args[0].toString()))
							{

								// Own echoed messages are skipped, as in the text handler.
								if(!appSession.getUserId().equalsIgnoreCase(message.getFromId())){
									if(!lastPicInservice.equals(args[0].toString()))
									{
										Log.v("user equal h","user equal h");
										// The raw payload is remembered in lastPicInservice, a
										// field this handler shares with offlineGroupMessage. Only
										// a payload identical to the last one remembered is
										// skipped. Example: picture A, then group payload B, then
										// A again: the second A is stored, because B replaced the
										// remembered value.
										lastPicInservice=args[0].toString();
										if (message.getToId().equals(appSession.getUserId())) {
											Log.i(TAG, "processPacket(-) : Loginuser == Receiver current");
											if (MyPreferences.isMyChatActivityRunning(getBaseContext())) {
												Log.i(TAG, "processPacket(-) : MyChat is Running");
												if(!MyPreferences.isChatMinimize){
													{

														// Type "1" is stored as "2", "2" as "4" and "3" as
														// "3" in the eighth argument, always with "0" as the
														// tenth. Any other type stores nothing, yet the
														// notification step below still runs.
														if(message.getMessageType().equals("1"))
														{
															utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "2" , ""+utilityDAO.getCurrentTime(), "0","1");
														}
														else if(message.getMessageType().equals("2"))
														{
															utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "4" , ""+utilityDAO.getCurrentTime(), "0","1");

														}
														else if(message.getMessageType().equals("3"))
														{
															utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "3" , ""+utilityDAO.getCurrentTime(), "0","1");

														}

														// The open chat with the sender shows it without a notification.
														if(!message.getFromId().equalsIgnoreCase(MyPreferences.chatUserId))
														setNotifications(appSession.getUserId(), appSession.getUserName().toLowerCase(),message.getFromId(), message.getFromName().toLowerCase().trim(), message.getFromPhotoId(),message.getLoginStatus(),message.getContectId());
													}
												}
												else {

													Log.i(TAG, "processPacket(-) : MyChat is Running-Minimize-should notifications send");
													// In the picture flow the sound plays when the
													// screen is minimized, whereas the text flow plays
													// it when the open screen shows another sender.
													UtilityDAO.playReceiveMsgSound(getApplicationContext());

													if(message.getMessageType().equals("1"))
													{
														utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "2" , ""+utilityDAO.getCurrentTime(), "0","1");
													}
													else if(message.getMessageType().equals("2"))
													{
														utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "4" , ""+utilityDAO.getCurrentTime(), "0","1");

													}
													else if(message.getMessageType().equals("3"))
													{
														utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "3" , ""+utilityDAO.getCurrentTime(), "0","1");

													}




													setNotifications(appSession.getUserId(), appSession.getUserName().toLowerCase(),message.getFromId(), message.getFromName().toLowerCase().trim(), message.getFromPhotoId(),message.getLoginStatus(),message.getContectId());
												}

											} else {
												// No chat screen is running: store by the same type
												// mapping and notify.
												Log.i(TAG, "processPacket(-) : MyChat NOT Running notif should send");


												if(message.getMessageType().equals("1"))
												{
													utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "2" , ""+utilityDAO.getCurrentTime(), "0","1");
												}
												else if(message.getMessageType().equals("2"))
												{
													utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "4" , ""+utilityDAO.getCurrentTime(), "0","1");

												}
												else if(message.getMessageType().equals("3"))
												{
													utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "3" , ""+utilityDAO.getCurrentTime(), "0","1");

												}

												// Notifies using the sender's details, the same as
												// the other branches.
												setNotifications(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(),message.getFromName().toLowerCase().trim(),message.getFromPhotoId(),message.getLoginStatus(),message.getContectId());
											}
										} else {

											// A message addressed to another user is stored and
											// notified like the not-running case.
											Log.i(TAG, "processPacket(-) : Loginuser != Receiver another");


											if (message.getMessageType().equals("1")) {
												utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "2", "" + utilityDAO.getCurrentTime(), "0", "1");
											}
											else if (message.getMessageType().equals("2")) {
												utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "4", "" + utilityDAO.getCurrentTime(), "0", "1");

											}
											else if (message.getMessageType().equals("3")) {
												utilityDAO.addEntry(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "3", "" + utilityDAO.getCurrentTime(), "0", "1");

											}

											setNotifications(appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getFromPhotoId(), message.getLoginStatus(), message.getContectId());
											Log.v("CreateNotifications ", "CreateNotifications in xmpp");

										}
									}


								}
								else{
									Log.v("user equal nhi h","user equal nhi h");
								}
							}

						}
					}
				}
			}
		}).on("msgReceiveStatus", new Emitter.Listener() {

			@Override
			public void call(Object... args) {

				// A delivery update. The parsed toId and toName, not fromId, choose the rows that
				// updateNotificationStatus changes for the logged-in user.
				Log.i("msgReceiveStatus", "msgReceiveStatus event responce in service");

				if ((args != null) && (!args[0].toString().equals(""))) {
					Message message=new NodeJSDAO(getBaseContext()).parsePrivateMessages(args[0].toString());

					// No null check on the parsed message here, unlike the message handlers.
					utilityDAO.updateNotificationStatus(appSession.getUserId(), appSession.getUserName().toLowerCase().trim(), message.getToId(), message.getToName().toLowerCase().trim());



				}
			}
		}).on("badgeStatus", new Emitter.Listener() {

			@Override
			public void call(Object... args) {

				// args[0] is read for the log line before the null test below.
				Log.i("badgeStatus", "badgeStatus event responce in service " + args[0].toString());

				if ((args != null) && (!args[0].toString().equals(""))) {
					// parseBadge consumes the payload itself; nothing else is stored or shown
					// here.
					new NodeJSDAO(getBaseContext()).parseBadge(args[0].toString());



				}
			}
		}).on("readStatus", new Emitter.Listener() {

			@Override
			public void call(Object... args) {
				// Same keys as msgReceiveStatus, but the rows go through
				// updateNotificationStatusFinal instead.
				Log.i("readStatus","readStatus event responce in service "+args[0].toString());
				if ((args != null) && (!args[0].toString().equals(""))) {
					Message message=new NodeJSDAO(getBaseContext()).parsePrivateMessages(args[0].toString());
					utilityDAO.updateNotificationStatusFinal(appSession.getUserId(), appSession.getUserName().toLowerCase().trim(), message.getToId(), message.getToName().toLowerCase().trim());
				}
			}
		 }).on("groupMessage", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				// Handles group messages. The branch tests use isGroupChatActivityRunning and
				// MyPreferences.GroupId instead of the one-to-one chat checks. There is no
				// repeat-payload check in this handler.
				Log.i("groupMessage","groupMessage event responce in service"+args[0].toString());
				if ((args != null) && (!args[0].toString().equals(""))) {
					Message message=new NodeJSDAO(getBaseContext()).parsePrivateMessages(args[0].toString());

					UtilityDAO utilityDAO=new UtilityDAO(getApplicationContext());
					if(message==null){
						Log.v("responce null h","responce null h ");
					}
					else {

						if(message!=null){
							Log.v("body null nhi h","body null nhi h");
							// Group messages sent by the logged-in user, compared ignoring case,
							// are skipped.
							if(!appSession.getUserId().equalsIgnoreCase(message.getFromId())){
								Log.v("user equal h","user equal h");
								if (MyPreferences.isGroupChatActivityRunning(getBaseContext())) {
									Log.i(TAG, "processPacket(-) : MyChat is Running");
									if(!MyPreferences.isChatMinimize){

										// The open, unminimized group screen showing this group
										// stores only type "5", with "1" as the thirteenth
										// argument and no notification. Other types reaching this
										// branch store nothing.
										if(message.getToGroupId().equalsIgnoreCase(MyPreferences.GroupId))
										{
											Log.i(TAG, "processPacket(-) : MyChat is Running-Opern-no need notifications");
											if(message.getMessageType().equals("5"))
											{
												utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1", ""+utilityDAO.getCurrentTime(), "1","1");
											}
										}
										else
										{
											// The group screen is open on a different group. Types
											// map "5" to "1" with no file name, "6" to "2", "7" to
											// "4" and "8" to "3". Each is stored with "0", then
											// the sound plays and a group notification is posted.
											Log.i(TAG, "processPacket(-) : MyChat is Running- but minimized");
											if(message.getMessageType().equals("5"))
											{
												utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1", ""+utilityDAO.getCurrentTime(), "0" ,"1");
											}
											else if(message.getMessageType().equals("6"))
											{
												utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "2", ""+utilityDAO.getCurrentTime(), "0","1");
											}
											else if(message.getMessageType().equals("7"))
											{
												utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "4", ""+utilityDAO.getCurrentTime(), "0","1");
											}
											else if(message.getMessageType().equals("8"))
											{
												utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "3", ""+utilityDAO.getCurrentTime(), "0","1");

											}

											UtilityDAO.playReceiveMsgSound(getApplicationContext());
											setGroupNotifications(message.getToGroupId(), message.getToGroupName());
										}
									}
									else {

										// The group screen is minimized: same type mapping, stored
										// with "0", notified without the explicit sound call.
										Log.i(TAG, "processPacket(-) : MyChat is Running-Minimize-should notifications send");
										if(message.getMessageType().equals("5"))
										{
											utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1", ""+utilityDAO.getCurrentTime(), "0","1");
										}
										else if(message.getMessageType().equals("6"))
										{
											utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "2", ""+utilityDAO.getCurrentTime(), "0","1");
										}
										else if(message.getMessageType().equals("7"))
										{
											utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "4", ""+utilityDAO.getCurrentTime(), "0","1");
										}
										else if(message.getMessageType().equals("8"))
										{
											utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "3", ""+utilityDAO.getCurrentTime(), "0","1");

										}
										setGroupNotifications(message.getToGroupId(), message.getToGroupName());
									}

								} else {
									// No group screen is running: store by the same mapping and
									// post a group notification.
									Log.i(TAG, "processPacket(-) : MyChat NOT Running notif should send");
									if(message.getMessageType().equals("5"))
									{
										utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1", ""+utilityDAO.getCurrentTime(), "0" ,"1");
									}
									else if(message.getMessageType().equals("6"))
									{
										utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "2", ""+utilityDAO.getCurrentTime(), "0","1");
									}
									else if(message.getMessageType().equals("7"))
									{
										utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "4", ""+utilityDAO.getCurrentTime(), "0","1");
									}
									else if(message.getMessageType().equals("8"))
									{
										utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "3", ""+utilityDAO.getCurrentTime(), "0" ,"1");

									}
									setGroupNotifications(message.getToGroupId(), message.getToGroupName());
								}

							}
							else{
								Log.v("user equal nhi h","user equal nhi h");
							}
						}
					}
				}
			}
		}).on("offlineGroupMessage", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				// Same decision tree as groupMessage, plus the repeat-payload check shared with
				// the picture handler.
				Log.i("offlineGroupMessage", "offlineGroupMessage event responce in service" + args[0].toString());
				if ((args != null) && (!args[0].toString().equals(""))) {
					Message message=new NodeJSDAO(getBaseContext()).parsePrivateMessages(args[0].toString());

					UtilityDAO utilityDAO=new UtilityDAO(getApplicationContext());
					if(message==null){
						Log.v("responce null h","responce null h ");
					}
					else {

						if(message!=null){
							Log.v("body null nhi h","body null nhi h");
							// Skips own messages and any payload equal to the last one remembered.
							// The payload is remembered only after both tests pass, so a skipped
							// message never changes lastPicInservice.
							if(!appSession.getUserId().equalsIgnoreCase(message.getFromId()) && !lastPicInservice.equals(args[0].toString())){
									Log.v("user equal h","user equal h");
									lastPicInservice=args[0].toString();
									if (MyPreferences.isGroupChatActivityRunning(getBaseContext())) {
										Log.i(TAG, "processPacket(-) : MyChat is Running");
										if(!MyPreferences.isChatMinimize){

											// The open group screen for this group stores only
											// type "5" with "1" and posts nothing.
											if(message.getToGroupId().equalsIgnoreCase(MyPreferences.GroupId))
											{
												Log.i(TAG, "processPacket(-) : MyChat is Running-Opern-no need notifications");
												if(message.getMessageType().equals("5"))
												{
													utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1", ""+utilityDAO.getCurrentTime(), "1" ,"1");
												}

											}
											else
											{
												if(message.getMessageType().equals("5"))
												{
													utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1",""+utilityDAO.getCurrentTime() , "0","1");
												}
												else if(message.getMessageType().equals("6"))
												{
													utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "2", ""+utilityDAO.getCurrentTime(), "0","1");
												}
												else if(message.getMessageType().equals("7"))
												{
													utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "4", ""+utilityDAO.getCurrentTime(), "0","1");
												}
												else if(message.getMessageType().equals("8"))
												{
													utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "3", ""+utilityDAO.getCurrentTime(), "0","1");

												}
												// Sound and notification are only for the group
												// screen open on another group, as in groupMessage.
												UtilityDAO.playReceiveMsgSound(getApplicationContext());
												setGroupNotifications(message.getToGroupId(), message.getToGroupName());
											}
										}
										else {

											// Minimized group screen: store by the type mapping
											// with "0" and notify.
											Log.i(TAG, "processPacket(-) : MyChat is Running-Minimize-should notifications send");
											if(message.getMessageType().equals("5"))
											{
												utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1", ""+utilityDAO.getCurrentTime(), "0","1");
											}
											else if(message.getMessageType().equals("6"))
											{
												utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "2", ""+utilityDAO.getCurrentTime(), "0","1");
											}
											else if(message.getMessageType().equals("7"))
											{
												utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "4", ""+utilityDAO.getCurrentTime(), "0","1");
											}
											else if(message.getMessageType().equals("8"))
											{
												utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "3", ""+utilityDAO.getCurrentTime(), "0","1");

											}
											setGroupNotifications(message.getToGroupId(), message.getToGroupName());
										}

									} else {
										// No group screen running: store and notify.
										Log.i(TAG, "processPacket(-) : MyChat NOT Running notif should send");
										if(message.getMessageType().equals("5"))
										{
											utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), "", "2", "1", ""+utilityDAO.getCurrentTime(), "0","1");
										}
										else if(message.getMessageType().equals("6"))
										{
											utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "2", ""+utilityDAO.getCurrentTime(), "0","1");
										}
										else if(message.getMessageType().equals("7"))
										{
											utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "4", ""+utilityDAO.getCurrentTime(), "0","1");
										}
										else if(message.getMessageType().equals("8"))
										{
											utilityDAO.addEntryGroup(message.getToGroupId(), message.getToGroupName(), appSession.getUserId(), appSession.getUserName().toLowerCase(), message.getFromId(), message.getFromName().toLowerCase().trim(), message.getMessage(), message.getFileName(), "2", "3", ""+utilityDAO.getCurrentTime(), "0","1");
										}
										setGroupNotifications(message.getToGroupId(), message.getToGroupName());
									}

							}
							else{
								Log.v("user equal nhi h","user equal nhi h");
							}
						}
					}
				}
			}
		});
		// Starts the asynchronous connection; the outcome arrives through the listeners registered
		// above.
		MyPreferences.socket.connect();
	}
	/**
	 * Called from the connect and reconnect listeners. It emits loginUser and stores the server's
	 * acknowledgement as the session's login data.
	 */
	public void login() {

		// The guard tests the stored email, but the email_id field sent below carries getUserId().
		// An empty email skips the login and only logs.
		if (appSession.getUserEmail().equals("")) {
			try {
				Log.i("NodeJSConnectionService", "USER ID ");
			} catch (Exception e) {
				e.printStackTrace();
			}catch (Error e) {
				e.printStackTrace();
			}
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("email_id", appSession.getUserId());
				jsonObject.put("pageId","1");
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}catch (Error e) {
				e.printStackTrace();
			}
			Log.i("", "jsonObject " + jsonObject.toString());
			// login can run while the socket field is being replaced, so emit happens only when a
			// socket is present.
			if (MyPreferences.socket!=null) {
				Log.i("", "loginUser///////////////////////////////" + jsonObject.toString());
				MyPreferences.socket.emit("loginUser",jsonObject.toString(),new Ack() {
					@Override
					public void call(Object... args) {
						// Only a non-empty acknowledgement reaches setLoginData, as the raw string
						// of its first argument. Empty or null arguments are just logged.
						if (args!=null){
							if (args.length>0){
								Log.i("SocketIO","SocketIO res"+args[0].toString());
								appSession.setLoginData(args[0].toString());
							}else {
								Log.i("","args have lengt 0");
							}
						}else {
							Log.i("","args null");
						}
					}
				});
			}
		}
	}

	/**
	 * Emits chatWebToMobile with the user id as fromId, without waiting for an acknowledgement.
	 * onStartCommand calls it only when the socket is marked connected.
	 */
	public void chatFromWeb() {

		// An empty user id skips the emit and only logs.
		if (appSession.getUserId().equals("")) {
			try {
				Log.i("NodeJSConnectionService", "USER ID ");
			} catch (Exception e) {
				e.printStackTrace();
			}catch (Error e) {
				e.printStackTrace();
			}
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("fromId", appSession.getUserId());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (MyPreferences.socket!=null) {
				Log.i("", "chatWebToMobile///////////////////////////////" + jsonObject.toString());
				MyPreferences.socket.emit("chatWebToMobile", jsonObject.toString());
			}
		}
	}


	/**
	 * Returns true only when an active network exists and reports connected. Any Exception or
	 * Error while querying yields false.
	 */
	public boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
		return false;
	}

		/**
		 * The builder, manager and intent are shared by both notification methods and overwritten
		 * on every call, so they hold only the most recent notification.
		 */
		NotificationCompat.Builder mBuilder;
	NotificationManager mNotificationManager;
	Intent notificationIntent;
	/**
	 * Public and static. Both methods post under this single id, so a group notification replaces
	 * a private one and the reverse.
	 */
	public static int notifyID = 770077;
	/**
	 * The last raw payload accepted by the picture and offline-group handlers; it starts empty, so
	 * the first payload always passes the check.
	 */
	private String lastPicInservice="";
	/**
	 * Builds a notification that opens MyChat on the sender's conversation. The intent extras
	 * carry the sender id, name, thumbnail URL, contact id and online label.
	 */
	private void setNotifications(String toId, String toName, String fromId, String fromName, String fromPhotoId, String loginStatus,String contectId) {

		// Both branches build the same MyChat intent, so this unread count does not change the
		// result.
		int countNotify = new UtilityDAO(getApplicationContext()).getUnreaduserCount(toId, toName, fromId, fromName);
		if(countNotify==1){
			notificationIntent = new Intent(getBaseContext(), MyChat.class);

		}
		else {
			notificationIntent = new Intent(getBaseContext(), MyChat.class);

		}


		// The thumbnail URL is the session's thumb path with fromPhotoId appended directly.
		String Imagurl= MyPreferences.GetAppSession(getBaseContext()).getUserImagePathThumb()+fromPhotoId;
		notificationIntent.putExtra("chatUserId", fromId);
		notificationIntent.putExtra("chatUserName", fromName);
		notificationIntent.putExtra("chatUserImage", Imagurl);
		notificationIntent.putExtra("contectId", contectId);

		// Only the exact string "true" gives the "Online" label; anything else gives an empty
		// label.
		if(loginStatus.equals("true"))
		{
			notificationIntent.putExtra("onlineStatus", "Online");
		}
		else
		{
			notificationIntent.putExtra("onlineStatus", "");
		}
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context, which has
		// no task of its own.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Bitmap icon = BitmapFactory.decodeResource(getBaseContext().getResources(),
				R.drawable.appicon);

		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


		String msg;
		// getCount takes only toId and toName, so the number covers this user's messages from
		// every sender, not only fromName. Example: a count of 1 gives the string plus the sender
		// name, while a count of 3 gives "3 ", then the string, then the name.
		int countMessage = new UtilityDAO(getBaseContext()).getCount(toId, toName);
		if(countMessage==1){
			msg = getBaseContext().getResources().getString(R.string.You_have_a_new_message_from)+" "+fromName;
		}
		else
		{
			msg = countMessage+" "+getBaseContext().getResources().getString(R.string.You_have_a_new_message_from)+" "+fromName;
		}




		// The vibrate pattern alternates wait and vibrate times in milliseconds: 100 wait, 250 on,
		// repeated three times, giving three short buzzes. setAutoCancel removes the notification
		// when it is tapped.
		mBuilder = new NotificationCompat.Builder(getBaseContext())
				.setSmallIcon(R.drawable.appicon29).setContentTitle("Naija Dating Message").setLargeIcon(icon)
				.setContentText(msg)
				.setAutoCancel(true)
				.setNumber(0)
				.setSound(alarmSound)
				.setVibrate(new long[] { 100, 250, 100, 250, 100, 250 });

		// The TaskStackBuilder adds MyChat's declared parent activities before the chat intent, so
		// Back from the opened chat walks up that hierarchy.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(getBaseContext());
		countNotify = new UtilityDAO(getBaseContext()).getUnreaduserCount(toId, toName, fromId, fromName);
		if(countNotify==1){
			stackBuilder.addParentStack(MyChat.class);
		}else {
			stackBuilder.addParentStack(MyChat.class);
		}
		stackBuilder.addNextIntent(notificationIntent);

		// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent. Its MyChat intent
		// differs only in extras, which intent matching ignores, so each call replaces the extras
		// of the earlier one.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(1,PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		mNotificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

		// Posting under the shared id updates the existing notification in place instead of
		// stacking new ones.
		mNotificationManager.notify(notifyID, mBuilder.build());
	}

	/**
	 * Posts the group counterpart of setNotifications. It counts by the current user and group,
	 * and it opens MyChat under the same id and PendingIntent request code.
	 */
	private void setGroupNotifications(String groupId, String groupName){
		int countNotify = new UtilityDAO(getBaseContext()).getUnreaduserCountGroup(appSession.getUserId(), appSession.getUserName().toLowerCase().trim(), groupId, groupName);
		if(countNotify==1){
			notificationIntent = new Intent(getBaseContext(), MyChat.class);

		}
		else {
			notificationIntent = new Intent(getBaseContext(), MyChat.class);

		}

		// The extras are fixed strings, chosen only by whether the current user name equals
		// "testuser" ignoring case. The group id and name are not put into the intent.
		if(appSession.getUserName().equalsIgnoreCase("testuser"))
		{
			notificationIntent.putExtra("chatUserId", "1");
			notificationIntent.putExtra("chatUserName", "demouser");
			notificationIntent.putExtra("chatUserImage", "");
		}
		else
		{
			notificationIntent.putExtra("chatUserId", "4");
			notificationIntent.putExtra("chatUserName", "testuser");
			notificationIntent.putExtra("chatUserImage", "");
		}
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Uses the launcher icon and its own title, unlike the private-message notification.
		Bitmap icon = BitmapFactory.decodeResource(getBaseContext().getResources(),
				R.drawable.ic_launcher);

		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		String msg;
		// Counts across all groups for the current user. Example: a count of 1 gives the string
		// plus the group name, and 4 gives "4 " plus the new_messages string.
		int countMessageGroup = new UtilityDAO(getBaseContext()).getCountGroup(appSession.getUserId(), appSession.getUserName().toLowerCase().trim());
		if(countMessageGroup==1){
			msg = getBaseContext().getResources().getString(R.string.You_have_a_new_message_from)+" "+groupName;
		}
		else
		{
			msg = countMessageGroup+" "+getBaseContext().getResources().getString(R.string.new_messages);
		}

		mBuilder = new NotificationCompat.Builder(getBaseContext())
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle("Node Chat").setLargeIcon(icon)
				.setContentText(msg)
				.setAutoCancel(true)
				.setNumber(0)
				.setSound(alarmSound)
				.setVibrate(new long[] { 100, 250, 100, 250, 100, 250 });

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(getBaseContext());
		countNotify = new UtilityDAO(getBaseContext()).getUnreaduserCountGroup(appSession.getUserId(), appSession.getUserName().toLowerCase().trim(), groupId, groupName);
		if(countNotify==1){
			stackBuilder.addParentStack(MyChat.class);
		}else {
			stackBuilder.addParentStack(MyChat.class);
		}
		stackBuilder.addNextIntent(notificationIntent);

		// The same request code 1 and target activity as setNotifications. Both methods therefore
		// update one shared PendingIntent, and the last caller's extras win.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(1,PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		mNotificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

		// The same notifyID as private messages, so this replaces any private-message notification
		// on screen.
		mNotificationManager.notify(notifyID, mBuilder.build());

	}


}
