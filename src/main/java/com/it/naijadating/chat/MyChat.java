package com.it.naijadating.chat;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.UserProfile;
import com.it.naijadating.util.AppSession;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one-to-one chat with chatUserId. History comes from the local store (UtilityDAO); the
 * background service stores incoming messages, and this screen only re-reads them. Texts and
 * media are stored here as queued rows, which ChatAdapter sends or uploads when it shows them.
 */
public class MyChat extends MyPreferences implements View.OnClickListener {

	// Read by ChatAdapter.actionVisibility (row selection).
	public static String selectedRowId = "";
	public static TextView tvActionCount;
	public static RelativeLayout rlActionBar;

	// Request codes next to IFSocialApp's PICK_IMAGE (1) and CAPTURE_IMAGE (2).
	private static final int PICK_VIDEO = 5;
	private static final int PICK_AUDIO = 6;

	Context mContext = this;
	AppSession appSession;
	UtilityDAO utilityDAO;
	private Handler mHandler = new Handler();

	String chatUserId = "", chatUserName = "", chatUserImage = "",
			contectId = "", onlineStatus = "";

	ListView my_list_view;
	EditText msg_edt;
	TextView tv_chat_user_name, tv_online_status;
	ImageView iv_chat_image;
	private PopupWindow pw;
	private View popupView;

	ChatAdapter chatAdapter;
	List<ChatDTO> chatDTOs;
	// Highest simple_chat id shown, so a refresh appends only rows stored since.
	long lastRowId = 0;
	// The file a camera capture writes to.
	File captureFile;
	// The socket the listeners were added to, so they come off the same one.
	Socket listenSocket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_chat);
		appSession = new AppSession(mContext);
		utilityDAO = new UtilityDAO(mContext);

		initView();
		readExtras(getIntent());
		MyPreferences.isChatRunning = true;
		addSocketListeners();
		loadChat();
		sendReadStatus();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A notification about another partner: show that chat instead.
		setIntent(intent);
		readExtras(intent);
		loadChat();
		sendReadStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyPreferences.isChatRunning = true;
		MyPreferences.isChatMinimize = false;
		MyPreferences.chatUserId = chatUserId;
		NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(NodeJSConnectionService.notifyID);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyPreferences.isChatMinimize = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listenSocket != null) {
			listenSocket.off("privateMessage", onNewMessage);
			listenSocket.off("privateMessageImage", onNewMessage);
			listenSocket.off("onlineStatus", onOnlineStatus);
			listenSocket.off("connect", onStatusChange);
			listenSocket.off("msgReceiveStatus", onStatusChange);
			listenSocket.off("readStatus", onStatusChange);
		}
		// A chat opened on top of this one has already set the flags (and is not minimised);
		// they stay.
		if (MyPreferences.isChatMinimize) {
			MyPreferences.isChatRunning = false;
			MyPreferences.chatUserId = "";
		}
	}

	private void initView() {
		my_list_view = (ListView) findViewById(R.id.my_list_view);
		msg_edt = (EditText) findViewById(R.id.msg_edt);
		tv_chat_user_name = (TextView) findViewById(R.id.tv_chat_user_name);
		tv_online_status = (TextView) findViewById(R.id.tv_online_status);
		iv_chat_image = (ImageView) findViewById(R.id.iv_chat_image);
		rlActionBar = (RelativeLayout) findViewById(R.id.rl_action_bar);
		tvActionCount = (TextView) findViewById(R.id.tv_action_count);
		selectedRowId = "";

		findViewById(R.id.ll_Back).setOnClickListener(this);
		findViewById(R.id.tv_media).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);

		popupView = LayoutInflater.from(mContext).inflate(R.layout.chat_menu, null, false);
		popupView.findViewById(R.id.attach_gallery).setOnClickListener(this);
		popupView.findViewById(R.id.attach_camera).setOnClickListener(this);
		popupView.findViewById(R.id.attach_video).setOnClickListener(this);
		popupView.findViewById(R.id.attach_audio).setOnClickListener(this);
	}

	/**
	 * Takes the partner from the intent and shows the header: name, "Online" or nothing, and the
	 * picture.
	 */
	private void readExtras(Intent intent) {
		chatUserId = getExtra(intent, "chatUserId");
		chatUserName = getExtra(intent, "chatUserName");
		chatUserImage = getExtra(intent, "chatUserImage");
		contectId = getExtra(intent, "contectId");
		onlineStatus = getExtra(intent, "onlineStatus");
		MyPreferences.chatUserId = chatUserId;

		tv_chat_user_name.setText(chatUserName);
		tv_online_status.setText(onlineStatus);
		if (chatUserImage.equals("")) {
			iv_chat_image.setImageResource(R.drawable.defaulttumbuimg);
		} else {
			Picasso.with(mContext).load(chatUserImage)
					.placeholder(R.drawable.defaulttumbuimg)
					.resize(80, 80).centerCrop().into(iv_chat_image);
		}
	}

	private String getExtra(Intent intent, String key) {
		String value = intent.getStringExtra(key);
		return value == null ? "" : value;
	}

	private String getMyName() {
		return appSession.getUserName().toLowerCase().trim();
	}

	private String getPartnerName() {
		return chatUserName.toLowerCase().trim();
	}

	/**
	 * Marks the partner's unread rows as read (texts "0" to "1", media "0" to "5", which means tap
	 * to download), then shows the whole history.
	 */
	private void loadChat() {
		markRead();
		chatDTOs = new ArrayList<ChatDTO>();
		lastRowId = 0;
		addNewRows();
		chatAdapter = new ChatAdapter(mContext, chatDTOs, chatUserImage,
				chatUserName, contectId);
		my_list_view.setAdapter(chatAdapter);
		my_list_view.setSelection(chatAdapter.getCount() - 1);
	}

	/**
	 * After the service has stored a new message from the partner: marks it read and appends it.
	 * Rows already shown keep their sends in progress and take the stored receipts.
	 */
	private void refreshChat() {
		markRead();
		addNewRows();
		chatAdapter.notifyDataSetChanged();
		my_list_view.setSelection(chatAdapter.getCount() - 1);
	}

	private void markRead() {
		String myId = appSession.getUserId();
		utilityDAO.updateReadMesageStatus(myId, getMyName(), chatUserId, getPartnerName());
		utilityDAO.updateReadPictureStatus(myId, getMyName(), chatUserId, getPartnerName());
		utilityDAO.updateReadVideoStatus(myId, getMyName(), chatUserId, getPartnerName());
		utilityDAO.updateReadAudiosStatus(myId, getMyName(), chatUserId, getPartnerName());
	}

	// simple_chat columns: 0 id, 1 user_id, 2 user_name, 3 from_id, 4 from_name, 5 message,
	// 6 file, 7 user_type, 8 message_type, 9 date_time, 10 status, 11 notification_status.
	private void addNewRows() {
		Cursor cursor = utilityDAO.getUserChat(appSession.getUserId(), getMyName(),
				chatUserId, getPartnerName());
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			long id = cursor.getLong(0);
			if (id <= lastRowId) {
				updateRow("" + id, cursor.getString(10), cursor.getString(11));
			} else {
				lastRowId = id;
				chatDTOs.add(new ChatDTO("" + id, cursor.getString(1), cursor
						.getString(2), cursor.getString(3), cursor.getString(4),
						cursor.getString(5), cursor.getString(6), cursor
								.getString(7), cursor.getString(8), cursor
								.getString(9), cursor.getString(10), cursor
								.getString(11)));
			}
		}
		cursor.close();
	}

	/**
	 * A text queued while offline ("2") that the service has sent since takes its stored status,
	 * so the adapter does not send it again; every row takes its stored receipt.
	 */
	private void updateRow(String rowId, String status, String notificationStatus) {
		for (ChatDTO chat : chatDTOs) {
			if (chat.getRowid().equals(rowId)) {
				if (chat.getStatus().equals("2")) {
					chat.setStatus(status);
				}
				chat.setNotificationStatus(notificationStatus);
			}
		}
	}

	/**
	 * Tells the partner, through the server, that their messages have been read. The server
	 * relays it as "readStatus" with toId = the reader.
	 */
	private void sendReadStatus() {
		if (MyPreferences.socket != null && MyPreferences.isSocketConnected) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("fromId", appSession.getUserId());
				jsonObject.put("fromName", getMyName());
				jsonObject.put("toId", chatUserId);
				jsonObject.put("toName", getPartnerName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i("readStatus", "readStatus emit " + jsonObject.toString());
			MyPreferences.socket.emit("readStatus", jsonObject.toString());
		}
	}

	private void addSocketListeners() {
		if (MyPreferences.socket != null) {
			listenSocket = MyPreferences.socket;
			// The service's listeners were added first, so the message is already stored.
			listenSocket.on("privateMessage", onNewMessage)
					.on("privateMessageImage", onNewMessage)
					.on("onlineStatus", onOnlineStatus)
					.on("connect", onStatusChange)
					.on("msgReceiveStatus", onStatusChange)
					.on("readStatus", onStatusChange);
		}
	}

	private Emitter.Listener onNewMessage = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			if (args == null || args.length == 0 || args[0] == null) {
				return;
			}
			final Message message = new NodeJSDAO(mContext)
					.parsePrivateMessages(args[0].toString());
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (message != null && message.getFromId().equals(chatUserId)) {
						refreshChat();
						sendReadStatus();
						if (!MyPreferences.isChatMinimize) {
							NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							nMgr.cancel(NodeJSConnectionService.notifyID);
						}
					}
				}
			});
		}
	};

	// Reconnected (the service has sent the queued texts), delivered or read: the service's
	// listeners have stored it; show it.
	private Emitter.Listener onStatusChange = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					refreshChat();
				}
			});
		}
	};

	private Emitter.Listener onOnlineStatus = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			if (args == null || args.length == 0 || args[0] == null) {
				return;
			}
			// res[0] is the status ("1" online), res[1] the user id.
			final String[] res = new NodeJSDAO(mContext)
					.parseWritingResponce(args[0].toString());
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (res != null && chatUserId.equals(res[1])) {
						onlineStatus = "1".equals(res[0]) ? "Online" : "";
						tv_online_status.setText(onlineStatus);
					}
				}
			});
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_Back:
			onBackPressed();
			break;

		case R.id.btn_send:
			sendText();
			break;

		case R.id.tv_media:
			showPopup(v);
			break;

		case R.id.attach_gallery:
			pw.dismiss();
			startPicker(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			break;

		case R.id.attach_camera:
			pw.dismiss();
			captureFile = getFile();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
			startPicker(intent, CAPTURE_IMAGE);
			break;

		case R.id.attach_video:
			pw.dismiss();
			startPicker(new Intent(Intent.ACTION_PICK,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI), PICK_VIDEO);
			break;

		case R.id.attach_audio:
			pw.dismiss();
			startPicker(new Intent(Intent.ACTION_PICK,
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), PICK_AUDIO);
			break;
		}
	}

	private void startPicker(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			toastMessage(mContext, "No application found for this.");
		}
	}

	public void showPopup(View anchorView) {
		if (pw == null) {
			pw = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pw.setOutsideTouchable(true);
		}
		pw.showAsDropDown(anchorView, 0, 0);
	}

	/**
	 * Stores the typed text as a queued row (status "2"); ChatAdapter emits it when it shows the
	 * row, and the service's sendRemaingText sends it later if the socket is down.
	 */
	private void sendText() {
		String text = msg_edt.getText().toString();
		if (text.trim().equals("")) {
			toastMessage(mContext, getResources().getString(R.string.please_type_message));
			return;
		}
		addOwnRow(text, "", "1", "2");
		msg_edt.setText("");
	}

	/**
	 * Stores a media file as a row to upload (status "3"); ChatAdapter uploads it and sends the
	 * message. messageType: "2" image, "3" audio, "4" video.
	 */
	private void sendMedia(String path, String messageType) {
		addOwnRow("", path, messageType, "3");
	}

	private void addOwnRow(String message, String file, String messageType, String status) {
		String time = utilityDAO.getCurrentTime();
		long id = utilityDAO.addEntry(appSession.getUserId(), getMyName(), chatUserId,
				getPartnerName(), message, file, "1", messageType, time, status, "0");
		if (id > lastRowId) {
			lastRowId = id;
		}
		chatAdapter.addItem(new ChatDTO("" + id, appSession.getUserId(), getMyName(),
				chatUserId, getPartnerName(), message, file, "1", messageType, time,
				status, "0"));
		my_list_view.setSelection(chatAdapter.getCount() - 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		String messageType = "2";
		try {
			if (requestCode == PICK_IMAGE && data != null) {
				path = ResizeFile(getAbsolutePath(data.getData()));
			} else if (requestCode == CAPTURE_IMAGE && captureFile != null) {
				path = ResizeFile(captureFile.getAbsolutePath());
			} else if (requestCode == PICK_VIDEO && data != null) {
				path = getAbsolutePath(data.getData());
				messageType = "4";
			} else if (requestCode == PICK_AUDIO && data != null) {
				path = getAbsolutePath(data.getData());
				messageType = "3";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (path != null && new File(path).length() > 0) {
			sendMedia(path, messageType);
		} else {
			toastMessage(mContext, "This file can not be sent.");
		}
	}

	/**
	 * Back to the profile the chat was opened from, else to the friends list (which finished
	 * itself when it opened the chat).
	 */
	@Override
	public void onBackPressed() {
		if (UserProfile.GoChat == 1) {
			UserProfile.GoChat = 0;
			finish();
		} else {
			startActivity(new Intent(mContext, Matches.class));
			finish();
		}
	}
}
