/*
 * Shows a chat conversation as a list of ChatDTO rows, using fourteen row layouts chosen from who
 * sent the item (user type "1" is this user, "2" the other side), its message type ("1" text, "2"
 * image, "3" audio, "4" video) and whether its status is exactly "1". getView inflates one layout
 * per type into a Holder and then binds it. For pending rows it also starts work: text with status
 * "2" is emitted over the shared socket in MyPreferences, uploads post the local file as multipart
 * to Uploadurl and then announce it on the socket, and downloads copy the server file into the
 * receive directory. Tasks and socket acknowledgements write each item's status both into the
 * in-memory list and through UtilityDAO, moving it among "3" (start automatically), "10" (task
 * running), "5" (waiting, retried on tap) and "1" (done). Socket acknowledgements are posted to
 * mhHandler before they touch items or views.
 */
package com.it.naijadating.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.nkzawa.socketio.client.Ack;
import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class is ArrayAdapter over the same list object. The server URL fields the tasks use
 * (Uploadurl, dataUrlAudio, dataUrlImages, dataUrlImagesThumb, dataUrlVideos, dataUrlVideosThumb)
 * are not declared in this class and come in through IFSocialApp.
 */
@SuppressLint("DefaultLocale")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatAdapter extends ArrayAdapter<ChatDTO> implements IFSocialApp {

	/**
	 * Row view types returned by getItemViewType. RIGHT means the current user sent the item and
	 * LEFT that it was received; the UNSEND and UNRECEIVE variants mean its status is not yet "1".
	 * ListView uses each value as an index into its recycled-view pools, so every value must stay
	 * below getViewTypeCount.
	 */
	private final static int RIGHTTEXT = 1;
	private final static int LEFT_TEXT = 2;
	private final static int RIGHT_IMAGE = 3;
	private final static int LEFT_IMAGE = 4;
	private final static int RIGHT_IMAGE_UNSEND = 5;
	private final static int LEFT_IMAGE_UNRECEIVE = 6;
	private final static int RIGHT_VIDEO = 7;
	private final static int LEFT_VIDEO = 8;
	private final static int RIGHT_VIDEO_UNSEND = 9;
	private final static int LEFT_VIDEO_UNRECEIVE = 10;
	private final static int RIGHT_AUDIO = 11;
	private final static int RIGHT_AUDIO_UNSEND = 12;
	private final static int LEFT_AUDIO = 13;
	private final static int LEFT_AUDIO_UNRECEIVE = 14;

	/**
	 * Patterns for android.text.format.DateFormat. "h:mm a" gives a 12-hour time with an am/pm
	 * marker, which getTime then upper-cases, and "k:mm" gives a 24-hour time.
	 */
	private final static String time12HourFormat = "h:mm a";
	private final static String time24HourFormat = "k:mm";
	/**
	 * Chosen once by setFormat in the constructor, so a change to the system 12/24-hour setting
	 * while the adapter lives is not picked up.
	 */
	String mFormat;

	/**
	 * contectId is sent with each outgoing text message in SendMessage; the image and name are
	 * only stored here.
	 */
	String matchUserImage = "", matchUserName = "", contectId = "";
	/**
	 * A Handler made without a Looper argument binds to the thread that constructs the adapter.
	 * Socket Ack callbacks post their work here so that list items and views change on that
	 * thread, normally the main thread.
	 */
	Handler mhHandler = new Handler();
	/**
	 * This field is static, so each new adapter replaces the inflater that all instances use. It
	 * is set in the constructor before any getView call.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * This is the same list object handed to the superclass. getCount, getItem and getItemViewType
	 * read it directly, and the background tasks look items up in it by position.
	 */
	List<ChatDTO> list = null;
	AppSession appSession;
	Context mContext;
	UtilityDAO utilityDAO;

	/**
	 * Builds the adapter over a list the caller owns. The list is not copied, so additions by the
	 * caller or by addItem show after notifyDataSetChanged.
	 */
	public ChatAdapter(Context context, List<ChatDTO> list,
			String matchUserImage, String matchUserName, String contectId) {
		super(context, R.layout.row_chat_item, list);
		mContext = context;
		appSession = new AppSession(context);
		this.list = list;
		this.matchUserImage = matchUserImage;
		this.matchUserName = matchUserName;
		this.contectId = contectId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		utilityDAO = new UtilityDAO(context);
		utilityDAO.setSendMsgSound(context);
		// Must run before the first getView, since getTime formats with mFormat.
		setFormat();
	}

	/**
	 * Per-row cache of child views. Each view type fills only the fields its layout has and leaves
	 * the rest null, so the binding branch for a type may touch only the fields its own case in
	 * getView assigned.
	 */
	class Holder {

		LinearLayout rightLayout, leftLayout;
		TextView selectedTxt1, msgTxt1, msgTxt2, time1, time2, tvPlay1, tvPlay2, tvPlayTimeTxt1, tvPlayTimeTxt2;
		ImageView iv_profile1, iv_profile2, msgImg1, msgImg2,msgImg1Download,msgImg2Download;
		RateTextCircularProgressBar progressBar1;
		RateTextCircularProgressBar progressBar2;
		ProgressBar progressBarAudio1,progressBarAudio2;
	}

	/**
	 * Inflates or reuses a row for the item's view type, then binds it. Besides setting text and
	 * images, binding starts network work: a status "3" item begins its upload or download as soon
	 * as its row is shown, a status "5" item waits for a tap, and a text item with status "2" is
	 * emitted over the socket. ListView can call this many times for the same position, so each
	 * start first moves the status to "10" and the next bind does not start it again.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		final ChatDTO chat = getItem(position);
		int type = getItemViewType(position);
		System.out.println("getView " + position + " " + convertView
				+ " type = " + type);

		// ListView passes back a convertView only from the pool of the same view type, so the
		// Holder in its tag always has the fields this type needs.
		if (convertView == null) {
			holder = new Holder();
			switch (type) {

			//My Text
			case RIGHTTEXT:
				// Inflating with a null parent drops any layout parameters declared on the
				// layout's root element.
				convertView = inflater.inflate(R.layout.list_item_chat_text_right, null);
				holder.msgTxt1 = (TextView) convertView.findViewById(R.id.msg_txt1);
				holder.time1 = (TextView) convertView.findViewById(R.id.time_txt1);
				holder.selectedTxt1 = (TextView) convertView.findViewById(R.id.selected_txt1);
				break;

			//Opponent Text
			case LEFT_TEXT:
				convertView = inflater.inflate(R.layout.list_item_chat_text_left, null);
				holder.msgTxt2 = (TextView) convertView.findViewById(R.id.msg_txt2);
				holder.time2 = (TextView) convertView.findViewById(R.id.time_txt2);
				break;

			//My Iamge - here he is able to send
			case RIGHT_IMAGE:
				convertView = inflater.inflate(R.layout.list_item_chat_image_right, null);
				holder.msgImg1 = (ImageView) convertView.findViewById(R.id.msg_img1);
				holder.time1 = (TextView) convertView.findViewById(R.id.time_txt1);
				holder.progressBar1 = (RateTextCircularProgressBar) convertView.findViewById(R.id.rate_progress_bar_1);
				break;

			//Opponent Image - Here I am able to receive
			case LEFT_IMAGE:
				convertView = inflater.inflate(R.layout.list_item_chat_image_left, null);
				holder.msgImg2 = (ImageView) convertView.findViewById(R.id.msg_img2);
				holder.time2 = (TextView) convertView.findViewById(R.id.time_txt2);
				holder.progressBar2 = (RateTextCircularProgressBar) convertView.findViewById(R.id.rate_progress_bar_2);
				break;

			// I am not able to send
			case RIGHT_IMAGE_UNSEND:
				// Shares the layout and views of RIGHT_IMAGE. The two types differ only in the
				// binding below, which shows progress and wires an upload to the tap.
				convertView = inflater.inflate(R.layout.list_item_chat_image_right, null);
				holder.msgImg1 = (ImageView) convertView.findViewById(R.id.msg_img1);
				holder.time1 = (TextView) convertView.findViewById(R.id.time_txt1);
				holder.progressBar1 = (RateTextCircularProgressBar) convertView.findViewById(R.id.rate_progress_bar_1);
				break;

				//Opponent Iamge - Here I am not able to receive
			case LEFT_IMAGE_UNRECEIVE:
				convertView = inflater.inflate(R.layout.list_item_chat_image_left, null);
				holder.msgImg2 = (ImageView) convertView.findViewById(R.id.msg_img2);
				holder.time2 = (TextView) convertView.findViewById(R.id.time_txt2);
				holder.progressBar2 = (RateTextCircularProgressBar) convertView.findViewById(R.id.rate_progress_bar_2);
				break;

				/** Video My **/
			case RIGHT_VIDEO:
				convertView = inflater.inflate(R.layout.list_item_chat_video_right, null);
				holder.msgImg1 = (ImageView) convertView.findViewById(R.id.msg_img1);
				holder.time1 = (TextView) convertView.findViewById(R.id.time_txt1);
				holder.tvPlayTimeTxt1 = (TextView) convertView.findViewById(R.id.tv_play_time_txt1);
				holder.progressBar1 =(RateTextCircularProgressBar) convertView.findViewById(R.id.rate_progress_bar_1);
				holder.msgImg1Download = (ImageView) convertView.findViewById(R.id.msg_img1_download);
				break;
			//Video Opponent
			case LEFT_VIDEO:
				convertView = inflater.inflate(R.layout.list_item_chat_video_left, null);
				holder.msgImg2 = (ImageView) convertView.findViewById(R.id.msg_img2);
				holder.time2 = (TextView) convertView.findViewById(R.id.time_txt2);
				holder.tvPlayTimeTxt2 = (TextView) convertView.findViewById(R.id.tv_play_time_txt2);
				holder.progressBar2 =(RateTextCircularProgressBar) convertView.findViewById(R.id.rate_progress_bar_2);
				holder.msgImg2Download = (ImageView) convertView.findViewById(R.id.msg_img2_download);				
				break;

				//M - Not able to send
			case RIGHT_VIDEO_UNSEND:
				convertView = inflater.inflate(R.layout.list_item_chat_video_right, null);
				holder.msgImg1 = (ImageView) convertView.findViewById(R.id.msg_img1);
				holder.time1 = (TextView) convertView.findViewById(R.id.time_txt1);
				holder.tvPlayTimeTxt1 = (TextView) convertView.findViewById(R.id.tv_play_time_txt1);
				holder.progressBar1 =(RateTextCircularProgressBar) convertView.findViewById(R.id.rate_progress_bar_1);
				holder.msgImg1Download = (ImageView) convertView.findViewById(R.id.msg_img1_download);

				break;
				// Opponent - Not able to receive
			case LEFT_VIDEO_UNRECEIVE:
				convertView = inflater.inflate(R.layout.list_item_chat_video_left, null);
				holder.msgImg2 = (ImageView) convertView.findViewById(R.id.msg_img2);
				holder.time2 = (TextView) convertView.findViewById(R.id.time_txt2);
				holder.tvPlayTimeTxt2 = (TextView) convertView.findViewById(R.id.tv_play_time_txt2);
				holder.progressBar2 =(RateTextCircularProgressBar) convertView.findViewById(R.id.rate_progress_bar_2);
				holder.msgImg2Download = (ImageView) convertView.findViewById(R.id.msg_img2_download);
				
				break;
				//My Audio
			case RIGHT_AUDIO:
				convertView = inflater.inflate(R.layout.list_item_chat_audio_right, null);
				holder.tvPlay1 = (TextView) convertView.findViewById(R.id.tv_play_1);
				holder.time1 = (TextView) convertView.findViewById(R.id.time_txt1);
				holder.tvPlayTimeTxt1 = (TextView) convertView.findViewById(R.id.tv_play_time_txt1);
				holder.progressBarAudio1 = (ProgressBar) convertView.findViewById(R.id.progressBar1);
				break;
				//M - not send
			case RIGHT_AUDIO_UNSEND:
				convertView = inflater.inflate(R.layout.list_item_chat_audio_right, null);
				holder.tvPlay1 = (TextView) convertView.findViewById(R.id.tv_play_1);
				holder.time1 = (TextView) convertView.findViewById(R.id.time_txt1);
				holder.tvPlayTimeTxt1 = (TextView) convertView.findViewById(R.id.tv_play_time_txt1);
				holder.progressBarAudio1 = (ProgressBar) convertView.findViewById(R.id.progressBar1);
				break;
				//Opponent Audio
			case LEFT_AUDIO:
				convertView = inflater.inflate(R.layout.list_item_chat_audio_left, null);
				holder.tvPlay2 = (TextView) convertView.findViewById(R.id.tv_play_2);
				holder.time2 = (TextView) convertView.findViewById(R.id.time_txt2);
				holder.tvPlayTimeTxt2 = (TextView) convertView.findViewById(R.id.tv_play_time_txt2);
				holder.progressBarAudio2 = (ProgressBar) convertView.findViewById(R.id.progressBar2);
				break;
				// Opponent- Not receive
			case LEFT_AUDIO_UNRECEIVE:
				convertView = inflater.inflate(R.layout.list_item_chat_audio_left, null);
				holder.time2 = (TextView) convertView.findViewById(R.id.time_txt2);
				holder.tvPlay2 = (TextView) convertView.findViewById(R.id.tv_play_2);
				holder.tvPlayTimeTxt2 = (TextView) convertView.findViewById(R.id.tv_play_time_txt2);
				holder.progressBarAudio2 = (ProgressBar) convertView.findViewById(R.id.progressBar2);
				break;
			}
			// Stored on the row so that a recycled convertView yields the same Holder without new
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (type == RIGHTTEXT) {

			if (!chat.getNotificationStatus().equals("0")
					&& !chat.getNotificationStatus().equals("1")
					&& !chat.getNotificationStatus().equals("2")
					&& !chat.getNotificationStatus().equals("3")) {
			}

			// getTime returns an empty string when the stored date does not parse, which leaves
			// the time blank.
			holder.time1.setText("" + getTime(chat.getDate()));
			holder.msgTxt1.setText(chat.getMessage());

			// Outgoing text with status "2" is emitted only while the shared socket exists and is
			// connected; otherwise it keeps "2" and is tried again on a later bind. Setting "10"
			// right after SendMessage stops the next bind from emitting it a second time, and the
			// socket acknowledgement later sets "1".
			if (MyPreferences.socket != null
					&& MyPreferences.isSocketConnected) {
				if (chat.getStatus().equals("2")) {
					SendMessage(holder.time1, position);
					chat.setStatus("10");
					getItem(position).setStatus("10");
				}
			}

			// Returning false leaves the long click unconsumed, so any long-click handling on the
			// list still receives it.
			holder.msgTxt1.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					return false;
				}
			});
		}

		else if (type == LEFT_TEXT) {
			holder.time2.setText("" + getTime(chat.getDate()));
			holder.msgTxt2.setText(chat.getMessage());
		}

		else if (type == RIGHT_IMAGE) {

			if (!chat.getNotificationStatus().equals("0")
					&& !chat.getNotificationStatus().equals("1")
					&& !chat.getNotificationStatus().equals("2")
					&& !chat.getNotificationStatus().equals("3")) {
			}

			holder.time1.setText("" + getTime(chat.getDate()));
			holder.progressBar1.setVisibility(View.GONE);
			// For items this user sent, getFile holds the full local path of the picture. For
			// received items it holds only a name, which is resolved under
			// getReceiveFileDirectory.
			if (chat.getFile() != null && !chat.getFile().equals("")) {
				holder.msgImg1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showImage(chat.getFile());
					}
				});

				// If decoding the bitmap runs out of memory, the error is swallowed and the
				// ImageView keeps the drawable it already had.
				try {
					holder.msgImg1.setImageDrawable(Drawable.createFromPath(chat.getFile()));
				} catch (OutOfMemoryError oome) {
				}
			}

		}

		else if (type == LEFT_IMAGE) {
			holder.time2.setText("" + getTime(chat.getDate()));
			holder.progressBar2.setVisibility(View.GONE);
			if (chat.getFile() != null && !chat.getFile().equals("")) {
				holder.msgImg2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showImage(getReceiveFileDirectory() + "/" + chat.getFile());
					}
				});

				try {
					holder.msgImg2.setImageDrawable(Drawable.createFromPath(getReceiveFileDirectory() + "/" + chat.getFile()));
				} catch (OutOfMemoryError oome) {
					Log.v("", "OutOfMemoryError................." + oome.getMessage());
				}
			}

		}

		else if (type == RIGHT_IMAGE_UNSEND) {
			
			if (!chat.getNotificationStatus().equals("0")
					&& !chat.getNotificationStatus().equals("1")
					&& !chat.getNotificationStatus().equals("2")
					&& !chat.getNotificationStatus().equals("3")) {
			}
			
			holder.time1.setText("" + getTime(chat.getDate()));
			// Unsent images keep the circular progress bar visible. When the status is "5", the
			// bar also carries the retry icon as its background.
			holder.progressBar1.setVisibility(View.VISIBLE);
			if (chat.getFile() != null && !chat.getFile().equals("")) {
				try {
					holder.msgImg1.setImageDrawable(Drawable.createFromPath(chat.getFile()));
				} catch (OutOfMemoryError oome) {
				}
				
				// A tap with status "5" and a live socket retries the upload, and a tap with
				// status "1" opens the picture. Other statuses, including "10" while an upload
				// runs, do nothing.
				holder.msgImg1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (MyPreferences.socket != null && MyPreferences.isSocketConnected && chat.getStatus().equals("5")) {
							chat.setStatus("10");
							getItem(position).setStatus("10");
							holder.progressBar1.setBackgroundResource(0);
							new HttpUploadImage(holder.time1, holder.progressBar1).execute(position);
							Log.v("", "Task calling........................." + chat.getStatus());

						} else if (chat.getStatus().equals("1")) {
							showImage(chat.getFile());
						}

					}
				});

				// Status "3" starts the upload without a tap. Memory holds "10" while the row in
				// UtilityDAO is stored as "5": the stored value is the retry state if the upload
				// never completes, and the memory value blocks a second start. Example: status "3"
				// with the socket connected gives memory "10", stored "5", and HttpUploadImage
				// runs; its onPostExecute then sets "1" or "5".
				if (MyPreferences.socket != null && MyPreferences.isSocketConnected
						&& chat.getStatus().equals("3")) {
					chat.setStatus("10");
					getItem(position).setStatus("10");

					new UtilityDAO(mContext).updateStatus(chat.getRowid(),
							"5");

					new HttpUploadImage(holder.time1, holder.progressBar1)
							.execute(position);
					Log.v("", "Task calling........................."
							+ chat.getStatus());

				} else if (chat.getStatus().equals("5")) {
					// A "5" item shows the upload icon as a cue that a tap will resend it.
					holder.progressBar1.setBackgroundResource(R.drawable.inline_audio_upload_normal);
				}
			}

		}
		
		else if (type == LEFT_IMAGE_UNRECEIVE) {
			// The progress bar stays hidden until a download starts; TaskForDownloadImage makes it
			// visible as progress arrives.
			holder.progressBar2.setVisibility(View.GONE);
			holder.time2.setText("" + getTime(chat.getDate()));
			if (chat.getFile() != null && !chat.getFile().equals("")) {
				holder.msgImg2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Same rule as on the sending side: "5" with a live socket downloads, and
						// "1" opens the saved file from the receive directory.
						if (MyPreferences.socket != null && MyPreferences.isSocketConnected && chat.getStatus().equals("5")) {
							chat.setStatus("10");
							getItem(position).setStatus("10");
							holder.progressBar2.setBackgroundResource(0);
							new TaskForDownloadImage(holder.msgImg2, holder.progressBar2).execute(position);
						} else if (chat.getStatus().equals("1")) {
							showImage(getReceiveFileDirectory() + "/" + chat.getFile());
						}

					}
				});

				if (MyPreferences.socket != null && MyPreferences.isSocketConnected
						&& chat.getStatus().equals("3")) {
					// Here both memory and the stored row get "5" before the download starts, and
					// TaskForDownloadImage sets "1" or "5" again when it ends.
					chat.setStatus("5");
					getItem(position).setStatus("5");
					new UtilityDAO(mContext).updateStatus(
							chat.getRowid(), "5");
					new TaskForDownloadImage(holder.msgImg2,
							holder.progressBar2).execute(position);

				} else if (chat.getStatus().equals("5")) {
					holder.progressBar2.setVisibility(View.VISIBLE);
					holder.progressBar2
						.setBackgroundResource(R.drawable.inline_audio_download_normal);
				}

				// Shows the server's thumbnail while the full picture is missing or loading. For
				// file "abc.jpg", Picasso loads dataUrlImagesThumb + "/thumbnail_abc.jpg"
				// asynchronously into the same ImageView that TaskForDownloadImage later fills
				// from the downloaded file.
				try {
					Picasso.with(
							mContext)
							.load(dataUrlImagesThumb + "/thumbnail_"
								+ chat.getFile()).into(holder.msgImg2);
				} catch (Exception e) {
				}

			}

		} 
		
		else if (type == RIGHT_VIDEO) {
			
			if (!chat.getNotificationStatus().equals("0")
					&& !chat.getNotificationStatus().equals("1")
					&& !chat.getNotificationStatus().equals("2")
					&& !chat.getNotificationStatus().equals("3")) {
			}
			
			// getPlayTime creates and releases a MediaPlayer on the calling thread to read the
			// duration, so this runs on each bind of a video or audio row.
			holder.tvPlayTimeTxt1.setText(""+getPlayTime(chat.getFile()));
			holder.time1.setText(getTime(chat.getDate()));
			holder.progressBar1.setVisibility(View.GONE);
			holder.msgImg1Download.setVisibility(View.VISIBLE);

			if (chat.getFile() != null && !chat.getFile().equals("")) {

				holder.msgImg1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playVideo(chat.getFile());
					}
				});
				try {
					// For video items the message field holds the local path of a thumbnail image,
					// filled in by LoadVideoThumbnail or
					// TaskForDownloadThumbnailVideoImageFromServer. Null, "" and the literal
					// string "null" all mean there is none yet.
					if (chat.getMessage() != null && !chat.getMessage().equals("null") &&!chat.getMessage().equals("")) {
						holder.msgImg1.setImageDrawable(Drawable.createFromPath(chat.getMessage()));
					}
				} catch (OutOfMemoryError oome) {
				}

			}

		} 
		
		else if (type == RIGHT_VIDEO_UNSEND) {
	
			if (!chat.getNotificationStatus().equals("0")
					&& !chat.getNotificationStatus().equals("1")
					&& !chat.getNotificationStatus().equals("2")
					&& !chat.getNotificationStatus().equals("3")) {
			}

			holder.tvPlayTimeTxt1.setText(""+getPlayTime(chat.getFile()));
			holder.time1.setText(getTime(chat.getDate()));
			holder.progressBar1.setVisibility(View.VISIBLE);
			holder.msgImg1Download.setVisibility(View.GONE);
		
			if (chat.getFile() != null && !chat.getFile().equals("")) {
				try {
					if (chat.getMessage() != null && !chat.getMessage().equals("null") && !chat.getMessage().equals("")) {
						holder.msgImg1.setImageDrawable(Drawable.createFromPath(chat.getMessage()));
					}
				} catch (OutOfMemoryError oome) {
				}

				holder.msgImg1.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// A tap on a "5" item with a live socket restarts the upload and hides the
						// download icon. A tap on a "1" item plays the local video.
						if (MyPreferences.socket != null
								&& MyPreferences.isSocketConnected
								&& chat.getStatus().equals("5")) {
							
							new HttpUploadVIDEO(holder.time1, holder.progressBar1, holder.msgImg1Download).execute(position);
							Log.v("", "Task calling...................."
									+ "for video....." + chat.getStatus());
							holder.msgImg1Download.setVisibility(View.GONE);
							
							chat.setStatus("10");
							getItem(position).setStatus("10");
							holder.progressBar1.setBackgroundResource(0);
															
						}else if(chat.getStatus().equals("1")){
							playVideo(chat.getFile());
						}
					}					
				});

				// Status "3" starts sending without a tap. As for images, it is stored as "5" in
				// UtilityDAO and held as "10" in memory.
				if (MyPreferences.socket != null && MyPreferences.isSocketConnected
						&& chat.getStatus().equals("3")) {
					
					chat.setStatus("10");
					getItem(position).setStatus("10");

					new UtilityDAO(mContext).updateStatus(chat.getRowid(),"5");
						
					// Both tasks use execute, which on API 11 and later runs AsyncTasks one at a
					// time in submission order. The thumbnail is therefore written before the
					// upload begins, and the same queue also holds every other task this adapter
					// starts.
					new LoadVideoThumbnail(holder.msgImg1).execute(position);
					new HttpUploadVIDEO(holder.time1,holder.progressBar1,holder.msgImg1Download).execute(position);
					holder.progressBar1.setBackgroundResource(0);
					Log.v("", "Task calling................for video........." + chat.getStatus());

				} else if(chat.getStatus().equals("5") || MyPreferences.socket == null || !MyPreferences.isSocketConnected){
					
					
					holder.msgImg1Download.setVisibility(View.VISIBLE);
					holder.msgImg1Download.setBackgroundResource(R.drawable.image_upload_normal);
					holder.progressBar1.setVisibility(View.GONE);						
					holder.progressBar1.setBackgroundResource(R.drawable.inline_audio_upload_normal);
					if (chat.getMessage() == null || chat.getMessage().equals("null") || chat.getMessage().equals("")) {
							new LoadVideoThumbnail(holder.msgImg1).execute(position);
					}
					// While offline, the stored status is forced to "5" on every bind, so the row
					// is offered for resending later rather than started automatically.
					if(MyPreferences.socket == null || !MyPreferences.isSocketConnected)
					new UtilityDAO(mContext).updateStatus(chat.getRowid(), "5");					
					
				}
				
			}

		} 		
		
		else if (type == LEFT_VIDEO) {
			holder.time2.setText("" + getTime(chat.getDate()));
			holder.progressBar2.setVisibility(View.GONE);
			holder.msgImg2Download.setVisibility(View.VISIBLE);
			// Received videos are measured and played from getReceiveFileDirectory plus the stored
			// file name.
			holder.tvPlayTimeTxt2.setText(""+getPlayTime(getReceiveFileDirectory() + "/"+ chat.getFile()));
			if (chat.getFile() != null && !chat.getFile().equals("")) {
				holder.msgImg2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playVideo(getReceiveFileDirectory() + "/" + chat.getFile());
					}
				});				
				try {
				if (chat.getMessage() != null && !chat.getMessage().equals("null") &&!chat.getMessage().equals("")) {
					holder.msgImg2.setImageDrawable(Drawable.createFromPath(chat.getMessage()));
				} else {				
				
						// With no local thumbnail yet, two loads run: the task saves a copy of the
						// server thumbnail locally and records its path, while Picasso shows the
						// remote one at once. The server name drops the extension and adds a
						// suffix, so file "clip.mp4" becomes dataUrlVideosThumb +
						// "/thumbnail_clip_1.png". The file name must contain a dot, because
						// substring(0, -1) throws otherwise.
						new TaskForDownloadThumbnailVideoImageFromServer(holder.msgImg2).execute(position);
						String path = chat.getFile();
						path = path.substring(0, path.lastIndexOf("."));
						path = dataUrlVideosThumb + "/thumbnail_"+ path + "_1.png";
						Log.v("", "path........................... " + path);
						Picasso.with(mContext).load(path).into(holder.msgImg2);
					
				}
				} catch (OutOfMemoryError oome) {
				}
				
			}			

		} 
		
		else if (type == LEFT_VIDEO_UNRECEIVE) {			
			// Received videos not yet downloaded show the progress bar and hide the download icon.
			holder.progressBar2.setVisibility(View.VISIBLE);
			holder.time2.setText("" + getTime(chat.getDate()));
			holder.msgImg2Download.setVisibility(View.GONE);			
			if (chat.getFile() != null && !chat.getFile().equals("")) {

				holder.msgImg2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
								// "5" with a live socket starts the download, and "1" plays the
								// saved file.
								if (MyPreferences.socket != null
										&& MyPreferences.isSocketConnected && chat.getStatus().equals("5")) {
									chat.setStatus("10");
									getItem(position).setStatus("10");
									holder.progressBar2.setBackgroundResource(0);
									new TaskForDownloadVIDEO(holder.tvPlayTimeTxt2, holder.msgImg2, holder.progressBar2, holder.msgImg2Download).execute(position);
								}else if(chat.getStatus().equals("1")){
									playVideo(getReceiveFileDirectory() + "/" + chat.getFile());
								}
					}
				});
		    	
				// Status "3" downloads without a tap. The server thumbnail is fetched first and
				// then the video, queued in that order on the serial AsyncTask executor.
				if (MyPreferences.socket != null
						&& MyPreferences.isSocketConnected
						&& chat.getStatus().equals("3")) {
					chat.setStatus("10");
					getItem(position).setStatus("10");

					new UtilityDAO(mContext).updateStatus(chat.getRowid(),
							"5");

					new TaskForDownloadThumbnailVideoImageFromServer(
							holder.msgImg2).execute(position);
					new TaskForDownloadVIDEO(holder.tvPlayTimeTxt2,
							holder.msgImg2, holder.progressBar2, holder.msgImg2Download)
							.execute(position);

				} else if (chat.getStatus().equals("5")) {
						// A "5" item shows the download icon and fetches its thumbnail if the
						// message field has no local path yet.
						holder.progressBar2
							.setBackgroundResource(R.drawable.inline_audio_download_normal);
						if (chat.getMessage() == null ||chat.getMessage().equals("") ||chat.getMessage().equals("null")) {
							new TaskForDownloadThumbnailVideoImageFromServer(holder.msgImg2).execute(position);
						}
				}

				// Runs whichever branch was taken above, so the row shows either the saved
				// thumbnail or the server one loaded through Picasso.
				try {
				if (chat.getMessage() != null && !chat.getMessage().equals("null") && !chat.getMessage().equals("")) {
					holder.msgImg2.setImageDrawable(Drawable.createFromPath(chat.getMessage()));
				} else {

						new TaskForDownloadThumbnailVideoImageFromServer(
								holder.msgImg2).execute(position);
						
						String path = chat.getFile();
						path = path.substring(0, path.lastIndexOf("."));
						path = dataUrlVideosThumb + "/thumbnail_"
								+ path + "_1.png";
						Log.v("", "path........................... " + path);
						Picasso.with(mContext).load(path).into(holder.msgImg2);

				}
				} catch (OutOfMemoryError oome) {
				}
				
			}			
			
		} 
		
		else if (type == RIGHT_AUDIO) {

			if (!chat.getNotificationStatus().equals("0")
					&& !chat.getNotificationStatus().equals("1")
					&& !chat.getNotificationStatus().equals("2")
					&& !chat.getNotificationStatus().equals("3")) {
			}

			// Sent and delivered audio: the button reads "Play" and the spinner is hidden.
			holder.time1.setText("" + getTime(chat.getDate()));
			holder.tvPlay1.setText("Play");
			holder.progressBarAudio1.setVisibility(View.INVISIBLE);
			holder.tvPlayTimeTxt1.setText(""+getPlayTime(chat.getFile()));

			holder.tvPlay1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.v("", "Click.........................................."
							+ chat.getFile());
					// Plays only when the status is "1" and the file field is a real path, not
					// empty and not the string "null".
					if (chat.getStatus().equals("1")
							&& chat.getFile() != null
							&& !chat.getFile().equals("")
							&& !chat.getFile().equals("null")) {
						playAudio(chat.getFile());
					}
				}
			});

		}

		else if (type == RIGHT_AUDIO_UNSEND) {
			if (!chat.getNotificationStatus().equals("0")
					&& !chat.getNotificationStatus().equals("1")
					&& !chat.getNotificationStatus().equals("2")
					&& !chat.getNotificationStatus().equals("3")) {
			}

			holder.time1.setText("" + getTime(chat.getDate()));
			holder.progressBarAudio1.setVisibility(View.INVISIBLE);

			holder.tvPlayTimeTxt1.setText(""+getPlayTime(chat.getFile()));

			// Tap handling by status: "3" or "5" with a live socket starts the upload and shows
			// "Sending...", and a "3" tap also stores "5" first. Otherwise a "1" item is played,
			// and any other status, including "10" during an upload, does nothing.
			holder.tvPlay1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (MyPreferences.socket != null && MyPreferences.isSocketConnected && chat.getStatus().equals("3")) {
						chat.setStatus("10");
						getItem(position).setStatus("10");
						holder.progressBarAudio1.setVisibility(View.VISIBLE);
						new UtilityDAO(mContext).updateStatus(chat.getRowid(),"5");

						holder.tvPlay1.setText("Sending...");
						new HttpUploadAUDIO(holder.time1, holder.progressBarAudio1, holder.tvPlay1).execute(position);
						Log.v("", "Task calling................for Audio........."+ chat.getStatus());

					} else if (MyPreferences.socket != null && MyPreferences.isSocketConnected && chat.getStatus().equals("5")) {
						
						chat.setStatus("10");
						getItem(position).setStatus("10");
						
						holder.tvPlay1.setText("Sending...");
						holder.progressBarAudio1.setVisibility(View.VISIBLE);
						new HttpUploadAUDIO(holder.time1, holder.progressBarAudio1, holder.tvPlay1)
								.execute(position);
						Log.v("", "Task calling................for Audio........." + chat.getStatus());

					} else if (!((MyPreferences.socket != null &&  MyPreferences.isSocketConnected) && chat.getStatus().equals("10"))) {
						if (chat.getStatus().equals("1")) {
							playAudio(chat.getFile());
						}
					}
				}
			});

			// Status "3" starts the upload on bind, as for images and video, with "10" in memory
			// and "5" stored.
			if (MyPreferences.socket != null
					&& MyPreferences.isSocketConnected
					&& chat.getStatus().equals("3")) {
				chat.setStatus("10");
				getItem(position).setStatus("10");

				new UtilityDAO(mContext).updateStatus(chat.getRowid(), "5");
				holder.tvPlay1.setText("Sending...");
				new HttpUploadAUDIO(holder.time1, holder.progressBarAudio1, holder.tvPlay1).execute(position);
				Log.v("", "Task calling................for Audio........." + chat.getStatus());
			} else if (MyPreferences.socket != null
					&& MyPreferences.isSocketConnected
					&& chat.getStatus().equals("5")) {
				// A "5" item with a live socket is labelled "Re-send"; the tap handler above
				// resends it.
				holder.tvPlay1.setText("Re-send");	
			}
		}

		else if (type == LEFT_AUDIO) {

			// Received and downloaded audio always starts as "Play" with the spinner hidden.
			holder.tvPlay2.setText("Play");
			holder.progressBarAudio2.setVisibility(View.INVISIBLE);
			holder.time2.setText("" + getTime(chat.getDate()));
			holder.tvPlayTimeTxt2.setText(""+getPlayTime(getReceiveFileDirectory() + "/"+ chat.getFile()));
			holder.tvPlay2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.v("", "Click.........................................."
							+ chat.getFile());
					// Plays from the receive directory only for status "1" and a real file name.
					if (chat.getStatus().equals("1")
							&& chat.getFile() != null
							&& !chat.getFile().equals("")
							&& !chat.getFile().equals("null")) {

						playAudio(getReceiveFileDirectory() + "/" + chat.getFile());
					}
				}
			});

		}

		else if (type == LEFT_AUDIO_UNRECEIVE) {
			// Received audio not yet downloaded. The duration label stays empty until the file
			// exists, because MediaPlayer.create returns null for a missing file and getPlayTime
			// then returns "".
			holder.progressBarAudio2.setVisibility(View.INVISIBLE);
			holder.tvPlayTimeTxt2.setText(""+getPlayTime(getReceiveFileDirectory() + "/"+ chat.getFile()));
			holder.time2.setText("" + getTime(chat.getDate()));

			if (chat.getFile() != null && !chat.getFile().equals("")) {
				holder.tvPlay2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// "5" with a live socket starts the download and shows "Downloading..",
						// and "1" plays the saved file.
						if (MyPreferences.socket != null
								&& MyPreferences.isSocketConnected
								&& chat.getStatus().equals("5")) {
							
							chat.setStatus("10");
							getItem(position).setStatus("10");
														
							holder.tvPlay2.setText("Downloading..");						
							new TaskForDownloadAUDIO(holder.tvPlayTimeTxt2,
									holder.progressBarAudio2, holder.tvPlay2)
									.execute(position);
						} else if (chat.getStatus().equals("1")) {
							playAudio(getReceiveFileDirectory() + "/"+ chat.getFile());
						}
					}
				});

				// Status "3" downloads on bind, with "10" in memory and "5" stored.
				if (MyPreferences.socket != null
						&& MyPreferences.isSocketConnected
						&& chat.getStatus().equals("3")) {
					chat.setStatus("10");
					getItem(position).setStatus("10");
					new UtilityDAO(mContext).updateStatus(chat.getRowid(),
							"5");
					holder.tvPlay2.setText("Downloading..");
					new TaskForDownloadAUDIO(holder.tvPlayTimeTxt2,
							holder.progressBarAudio2,
							holder.tvPlay2).execute(position);
				} else  {
					holder.tvPlay2.setText("Download");
				}
				// While offline, the stored status is forced to "5", so the row waits for a tap
				// rather than starting by itself.
				if (MyPreferences.socket == null
						|| !MyPreferences.isSocketConnected) {
					new UtilityDAO(mContext).updateStatus(chat.getRowid(), "5");
				}
			}
		}

		return convertView;
	}

	// ==================== Unused Functions ====================

	private int actionVisibility(final int position, TextView selectedTxt1) {

		if (list.get(position).getSelectStatus().equals("1")) {
			list.get(position).setSelectStatus("0");
			selectedTxt1.setVisibility(View.GONE);
		} else {
			list.get(position).setSelectStatus("1");
			selectedTxt1.setVisibility(View.VISIBLE);
		}

		MyChat.selectedRowId = "";
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSelectStatus().equals("1")) {
				count++;
				if (MyChat.selectedRowId.equals("")) {
					MyChat.selectedRowId = list.get(position).getRowid();
				} else {
					MyChat.selectedRowId = MyChat.selectedRowId + ","
							+ list.get(position).getRowid();
				}
				Log.v("", "position " + position + "..."
						+ list.get(position).getRowid());
			}
		}

		MyChat.tvActionCount.setText(count + "");

		if (MyChat.selectedRowId.equals("")) {

			MyChat.rlActionBar.setVisibility(View.GONE);
		} else {
			MyChat.rlActionBar.setVisibility(View.VISIBLE);
		}

		return count;
	}

	// ==================== Custom Functions ====================
	@SuppressLint("DefaultLocale")
	private void SendMessage(final TextView textView, final int position) {

		JSONObject jsonObject;
		ChatDTO chat = getItem(position);
		
		try {

			jsonObject = new JSONObject();
			jsonObject.put("toId", chat.getToId());
			// Names are sent lower-cased and trimmed, so "  Name " becomes "name".
			jsonObject.put("toName", chat.getToName().toLowerCase().trim());
			jsonObject.put("fromId", appSession.getUserId());
			jsonObject.put("fromName", appSession.getUserName().toLowerCase()
					.trim());
			jsonObject.put("message", chat.getMessage());
			jsonObject.put("contectId", contectId);

			// keep only the last path segment of the profile image
			String photoId = appSession.getUserProfileImage();
			String[] segments = photoId.split("/");

			// Keeps the last element of the split. "a/b/abc.jpg" gives "abc.jpg", and a value with
			// no slash stays as it is. A trailing slash is ignored because split drops trailing
			// empty strings, so "a/b/" gives "b".
			for (int i = 0; i < segments.length; i++) {
				photoId = segments[i];
			}

			jsonObject.put("fromPhotoId", photoId);

			Log.v("privateMessage response", "privateMessage emmit "
					+ jsonObject.toString());

			MyPreferences.socket.emit("privateMessage", jsonObject.toString(),
					new Ack() {

						@Override
						public void call(Object... args) {
							Log.v("privateMessage", "privateMessage callback "
									+ args[0].toString());
							mhHandler.post(new Runnable() {

								@Override
								public void run() {
									try {

										String status = new NodeJSDAO(mContext).parseSuccess(args[0]
												.toString());
										// Any other value from parseSuccess leaves the
										// notification status as it was, but the item is still
										// marked sent below.
										if (status.equals("1")) {
											new UtilityDAO(mContext)
													.updateNotificationStatus(
															chat.getRowid(), "1");
											getItem(position)
													.setNotificationStatus("1");
											chat.setNotificationStatus("1");
										} else if (status.equals("2")) {
											new UtilityDAO(mContext)
													.updateNotificationStatus(
															chat.getRowid(), "2");
											getItem(position)
													.setNotificationStatus("2");
											chat.setNotificationStatus("2");

										}
										new UtilityDAO(mContext).updateStatus(
												chat.getRowid(), "1");

										getItem(position).setStatus("1");
										chat.setStatus("1");

									} catch (OutOfMemoryError oome) {
									}
								}
							});
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the Nodejs/Media/Receive folder under external storage if needed and returns a new
	 * path named from the current time in milliseconds, shaped like "<millis>.jpg". Two calls
	 * within the same millisecond return the same path.
	 */
	public String getReceiveFilename() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath(), "Nodejs/Media/Receive");
		if (!file.exists()) {
			file.mkdirs();
		}
		return (file.getAbsolutePath() + "/"
				+ System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Same scheme under Nodejs/Media/Send/Videothumb; LoadVideoThumbnail writes the generated JPEG
	 * thumbnail of a sent video here.
	 */
	public String getSendVideoThumbFilename() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath(), "Nodejs/Media/Send/Videothumb");
		if (!file.exists()) {
			file.mkdirs();
		}
		return (file.getAbsolutePath() + "/"
				+ System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Same scheme under Nodejs/Media/Receive/ImagesThumb;
	 * TaskForDownloadThumbnailVideoImageFromServer saves server thumbnails here.
	 */
	public String getReceiveImageThumbFilename() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath(), "Nodejs/Media/Receive/ImagesThumb");
		if (!file.exists()) {
			file.mkdirs();
		}
		return (file.getAbsolutePath() + "/"
				+ System.currentTimeMillis() + ".jpg");
	}
	
	/**
	 * Returns the duration as minutes and seconds by opening the file in a MediaPlayer, or "" when
	 * no player can be created or the duration is 0. Seconds are the remainder after whole minutes
	 * and are not zero-padded: 65,000 ms gives 1 minute and 65 - 60 = 5 seconds, so "1:5", and
	 * 600,000 ms gives "10:0".
	 */
	private String getPlayTime(String path){	
		Log.v("", "finnnnnnnnnnnnnnnnnnnnnnn path" + path);
        Uri uri = Uri.parse(path);
		MediaPlayer mp;
		mp = MediaPlayer.create(mContext, uri);
		
		if (mp != null) {
			final long duration = mp.getDuration();
			// The player is released right after reading the duration, since it is used only for
			// this query.
			mp.release();
			Log.v("", "duration " +duration);
			if(duration !=0){
				 return String.format(
					      "%d:%d", 
					      TimeUnit.MILLISECONDS.toMinutes(duration),
					      TimeUnit.MILLISECONDS.toSeconds(duration) - 
					      TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
					 );
			}
		}
        return "";
	}

	private void playAudio(String result) {
		try {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			File file = new File(result);
			intent.setDataAndType(Uri.fromFile(file), "audio/*");
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Log.v("", "" + e.getMessage());
		}
	}

	private void playVideo(String result) {
		Log.v("", "path..................play " + result);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(result);
			intent.setDataAndType(uri, "video/*");
			// Verify it resolves
			if (intent.resolveActivity(mContext.getPackageManager()) != null) {
				mContext.startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Log.v("", "" + e.getMessage());
		}
	}

	/**
	 * Works like playVideo but for images, using a file Uri built from the path.
	 */
	private void showImage(String path) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			File file = new File(path);
			intent.setDataAndType(Uri.fromFile(file), "image/*");
			// Verify it resolves
			if (intent.resolveActivity(mContext.getPackageManager()) != null) {
				mContext.startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens any Uri string with ACTION_VIEW and no MIME type, so the system picks a handler from
	 * the Uri alone.
	 */
	public void playMedia(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(path));
		// Start an activity if it resolves
		if (intent.resolveActivity(mContext.getPackageManager()) != null) {
			mContext.startActivity(intent);
		}
	}

	/**
	 * Returns the text after the last '/': "a/b/c.mp3" gives "c.mp3". A string with no '/' is
	 * returned whole, since lastIndexOf gives -1 and -1 + 1 = 0.
	 */
	private String getFileName(String path) {
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * Builds the save path for a received file and refuses names that would land outside the
	 * receive directory. Both paths are made canonical, so "../x.mp3" resolves to the parent
	 * folder, fails the startsWith test and throws IOException, while "x.mp3" yields the directory
	 * + "/x.mp3". The separator is part of the test, so a name that resolves to the directory
	 * itself also fails. The download tasks catch the exception and report failure.
	 */
	private String getReceiveFilePath(String name) throws IOException {
		String dirPath = getReceiveFileDirectory();
		File dir = new File(String.valueOf(dirPath));
		String base = dir.getCanonicalPath();
		String target = new File(dir, String.valueOf(name)).getCanonicalPath();
		if (!target.startsWith(base + File.separator)) {
			throw new IOException("Invalid file name: " + name);
		}
		return dirPath + "/" + name;
	}

	/**
	 * Uses Nodejs/Media/Receive on external storage when it is mounted, and otherwise the app's
	 * cache directory. It creates the folder if missing and returns its absolute path, or null if
	 * any exception occurs.
	 */
	public String getReceiveFileDirectory() {
		File cacheDir;
		try {
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED))
				cacheDir = new File(
						android.os.Environment.getExternalStorageDirectory(),
						"Nodejs/Media/Receive");
			else
				cacheDir = mContext.getCacheDir();
			if (!cacheDir.exists())
				cacheDir.mkdirs();
			return cacheDir.getAbsolutePath();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Teg", "Exception FileCache(Context context)");
			try {
				return null;
			} catch (Exception ef) {
				ef.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Picks the 24-hour or 12-hour pattern from the system setting.
	 */
	private void setFormat() {
		if (get24HourMode()) {
			mFormat = time24HourFormat;
		} else {
			mFormat = time12HourFormat;
		}
	}

	private boolean get24HourMode() {
		return DateFormat.is24HourFormat(getContext());
	}

	/**
	 * Parses a stored "yyyy-MM-dd HH:mm:ss" string in the device's default time zone and formats
	 * only the time with mFormat. In 12-hour mode a date ending "14:05:00" gives "2:05 pm", which
	 * becomes "2:05 PM" after the replacements. A string in any other format gives "".
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTime(String date) {
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time;
		try {
			Date dateObj = curFormater.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateObj);
			time = ((String) DateFormat.format(mFormat, calendar))
					.replaceAll("am", "AM").replaceAll("pm", "PM");
		} catch (ParseException e) {
			e.printStackTrace();
			time = "";
		}
		return time;
	}

	/**
	 * Appends to the shared list and refreshes the list. Call it on the main thread, as with any
	 * adapter change.
	 */
	public void addItem(ChatDTO item) {
		list.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Maps each item to a row type from three string fields. Text (message type "1") ignores the
	 * status, while images "2", audio "3" and video "4" split on whether the status is exactly
	 * "1". Example: user type "2", message type "4" and status "5" is a received video not yet
	 * fetched, LEFT_VIDEO_UNRECEIVE. Any combination not listed is logged and drawn as RIGHTTEXT.
	 */
	@Override
	public int getItemViewType(int position) {
		ChatDTO item = list.get(position);
		int type;
		if (item.getUserType().equals("1") && item.getMessageType().equals("1")) {
			type = RIGHTTEXT;
		} else if (item.getUserType().equals("1") && item.getMessageType().equals("2")
				&& item.getStatus().equals("1")) {
			type = RIGHT_IMAGE;
		} else if (item.getUserType().equals("2") && item.getMessageType().equals("1")) {
			type = LEFT_TEXT;
		} else if (item.getUserType().equals("2") && item.getMessageType().equals("2")
				&& item.getStatus().equals("1")) {
			type = LEFT_IMAGE;
		} else if (item.getUserType().equals("1") && item.getMessageType().equals("2")
				&& !item.getStatus().equals("1")) {
			type = RIGHT_IMAGE_UNSEND;
		} else if (item.getUserType().equals("2") && item.getMessageType().equals("2")
				&& !item.getStatus().equals("1")) {
			type = LEFT_IMAGE_UNRECEIVE;
		} else if (item.getUserType().equals("1") && item.getMessageType().equals("4")
				&& !item.getStatus().equals("1")) {
			type = RIGHT_VIDEO_UNSEND;
		} else if (item.getUserType().equals("1") && item.getMessageType().equals("4")
				&& item.getStatus().equals("1")) {
			type = RIGHT_VIDEO;
		} else if (item.getUserType().equals("2") && item.getMessageType().equals("4")
				&& item.getStatus().equals("1")) {
			type = LEFT_VIDEO;
		} else if (item.getUserType().equals("2") && item.getMessageType().equals("4")
				&& !item.getStatus().equals("1")) {
			type = LEFT_VIDEO_UNRECEIVE;
		} else if (item.getUserType().equals("1") && item.getMessageType().equals("3")
				&& !item.getStatus().equals("1")) {
			type = RIGHT_AUDIO_UNSEND;
		} else if (item.getUserType().equals("1") && item.getMessageType().equals("3")
				&& item.getStatus().equals("1")) {
			type = RIGHT_AUDIO;
		} else if (item.getUserType().equals("2") && item.getMessageType().equals("3")
				&& item.getStatus().equals("1")) {
			type = LEFT_AUDIO;
		} else if (item.getUserType().equals("2") && item.getMessageType().equals("3")
				&& !item.getStatus().equals("1")) {
			type = LEFT_AUDIO_UNRECEIVE;
		} else {
			Log.v("getUserType", "-------------------------------------------------");
			Log.v("getUserType", "getUserType " + item.getUserType());
			Log.v("getUserType", "getMessageType " + item.getMessageType());
			Log.v("getUserType", "getStatus " + item.getStatus());
			type = RIGHTTEXT;
		}
		return type;
	}

	/**
	 * Types are numbered 1 to 14 and ListView indexes view types from 0, so the count must be at
	 * least 15; type 0 is never returned.
	 */
	@Override
	public int getViewTypeCount() {
		return 15;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChatDTO getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when items are inserted before a row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Downloads one received audio file on a background thread and updates its row. doInBackground
	 * resolves the target path with getReceiveFilePath, copies the stream in 1,024-byte chunks and
	 * reports percent progress. onPostExecute then records the result in UtilityDAO and in the
	 * item.
	 */
	private class TaskForDownloadAUDIO extends AsyncTask<Integer, String, Boolean> {
		boolean result;
		ChatDTO chat = null;
		ProgressBar progressBar;
		TextView textView, textViewPlayTime;
		/**
		 * position and chat are filled in doInBackground and read by onPostExecute, which
		 * AsyncTask runs afterwards.
		 */
		int position = 0;


		TaskForDownloadAUDIO(TextView textViewPlayTime, ProgressBar progressBar,
				TextView textView) {
			this.progressBar = progressBar;
			this.textView = textView;
			this.textViewPlayTime = textViewPlayTime;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress values published below are percentages, so the maximum is 100.
			progressBar.setMax(100);
			progressBar.clearAnimation();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			position = params[0];
			chat = getItem(position);
			// dataUrlAudio is joined to the name with no separator, unlike the image and video
			// URLs, which add "/".
			String Fullurl = dataUrlAudio + chat.getFile();
			String FileName = null;
			try {
				FileName = getReceiveFilePath(chat.getFile());
				URL url = new URL(Fullurl);
				URLConnection conection = url.openConnection();
				conection.connect();
				// The length comes from this first connection, while url.openStream opens a second
				// one to read the bytes.
				int lenghtOfFile = conection.getContentLength();
				InputStream input = new BufferedInputStream(url.openStream(),
						1024 * 8);

				OutputStream output = new FileOutputStream(FileName);
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				result = true;
			} catch (Exception e) {
				result = false;
			}
			return result;
		}

		protected void onProgressUpdate(String... progress) {
			progressBar.setProgress(Integer.parseInt(progress[0]));
			progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * On success the file is marked done in UtilityDAO, keyed by sender, receiver and file
		 * name; the label returns to "Play" and the duration is read from the saved file. On
		 * failure the status becomes "5" and the label "Download", so a tap retries.
		 */
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				try {
					new UtilityDAO(mContext).updateFileStatus(
							chat.getFromId(),
							chat.getFromName().toLowerCase().trim(), chat.getToId(), chat.getToName()
									.toLowerCase().trim(), chat.getFile());
					getItem(position).setStatus("1");
					chat.setStatus("1");
					progressBar.setVisibility(View.INVISIBLE);
					textView.setText("Play");
					textViewPlayTime.setText(""+getPlayTime(getReceiveFileDirectory() + "/"+ chat.getFile()));
				} catch (Exception e) {
				}
			} else {
				progressBar.setVisibility(View.VISIBLE);
				chat.setStatus("5");
				getItem(position).setStatus("5");
				textView.setText("Download");
			}
		}

	}

	/**
	 * Sends one local audio file for an outgoing item. doInBackground posts it as the "source"
	 * part of a multipart body to Uploadurl. NodeJSDAO.parseFileSuccess turns the reply into a
	 * flag, the server file name and the size, and a flag of "1" leads to an "imageMessage" emit
	 * with fileType "3". onPostExecute then sets "Play", or on false sets status "5" and the label
	 * "Send".
	 */
	public class HttpUploadAUDIO extends AsyncTask<Integer, Integer, Boolean> {

		private HttpClient client;

		private long totalSize;

		int position = 0;
		ChatDTO chat = null;
		Handler mHandler = null;
		TextView textView = null;
		TextView textViewPlay = null;
		ProgressBar progressBar;

		HttpUploadAUDIO(TextView textView, ProgressBar progressBar, TextView textViewPlay) {
			this.progressBar = progressBar;
			this.textViewPlay = textViewPlay;
			this.textView=textView;
		}		
		

		@Override
		protected void onPreExecute() {
			// The 50,000 ms limit applies both to opening the connection and to waiting for data.
			final int timeoutConnection = 50000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters,
					timeoutConnection);
			client = new DefaultHttpClient(httpParameters);
			
			// The bar shows percentages, so its maximum is 100.
			progressBar.setMax(100);
			progressBar.clearAnimation();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			try {
				position = params[0];
				chat = getItem(position);
				File file = new File(chat.getFile());
				HttpResponse response;
				try {
					HttpPost post = new HttpPost(Uploadurl);

					MultipartEntity entity = new MyMultipartEntity(
							new MyMultipartEntity.ProgressListener() {
								@Override
								public void transferred(long num) {
									// Bytes sent so far as a percentage of totalSize: 512 of 2,048
									// gives 25. totalSize is assigned before client.execute, and
									// that call is when the entity is written and this listener
									// fires.
									publishProgress((int) ((num / (float) totalSize) * 100));

									Log.d("DEBUG", "" + num + " - "
											+ totalSize);

								}
							});

					ContentBody cbFile = new FileBody(file, "audio/mp3");
					entity.addPart("source", cbFile);

					// Must be read after the part is added, because the length includes the file
					// part and the progress callback divides by it.
					totalSize = entity.getContentLength();
					post.setEntity(entity);

					response = client.execute(post);
					int statusCode = response.getStatusLine().getStatusCode();
					// Any status other than 200 is a failure and leads to status "5" in
					// onPostExecute.
					if (statusCode != HttpStatus.SC_OK) {
						Log.d("DEBUG", "HTTP Fail, Response Code: "
								+ statusCode);
						return false;
					} else {
						final String fullRes = EntityUtils.toString(response
								.getEntity());
						Log.v("DEBUG", fullRes);
						String[] res = new NodeJSDAO(mContext).parseFileSuccess(fullRes);
						// res[0] is the server's success flag; other values fall through to the
						// final return false.
						if (res[0].equals("1")) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("message", "");
								jsonObject.put("toId", chat.getToId());
								jsonObject.put("toName", chat.getToName()
										.toLowerCase().trim());
								jsonObject.put("fromId", appSession.getUserId());
								jsonObject.put("fromName", appSession.getUserName()
										.toLowerCase().trim());
								// res[1] and res[2] are the stored file name and size taken from
								// the upload reply.
								jsonObject.put("fileName", res[1]);
								jsonObject.put("fileSize", res[2]);
								jsonObject.put("fileType", "3");
								Log.v("emmit for Audio",
										"emmit for Audio "
												+ jsonObject.toString());
								MyPreferences.socket.emit("imageMessage",
										jsonObject.toString(), new Ack() {

											@Override
											public void call(Object... args) {
												mhHandler
														.post(new Runnable() {

															@Override
															public void run() {
																Log.v("",
																		"Audio responce "
																				+ args[0]
																						.toString());
																String status = new NodeJSDAO(mContext)
																		.parseSuccess(args[0]
																				.toString());
																if (status
																		.equals("1")) {
																	new UtilityDAO(
																			mContext)
																			.updateNotificationStatus(
																					chat.getRowid(),
																					"1");
																	// The receipt icon goes on the time view passed in,
																	// the one that shows the item's time.
																	textView
																			.setCompoundDrawablesWithIntrinsicBounds(
																					0,
																					0, R.drawable.message_got_receipt_from_target, 0);
																	getItem(
																			position)
																			.setNotificationStatus(
																					"1");
																	chat.setNotificationStatus("1");

																} else if (status
																		.equals("2")) {
																	new UtilityDAO(
																			mContext)
																			.updateNotificationStatus(
																					chat.getRowid(),
																					"2");
																	textView
																			.setCompoundDrawablesWithIntrinsicBounds(
																					0,
																					0, R.drawable.message_got_receipt_from_server, 0);
																	getItem(
																			position)
																			.setNotificationStatus(
																					"2");
																	chat.setNotificationStatus("2");
																}
																// The file status is recorded again when the
																// acknowledgement arrives, in addition to the update
																// in onPostExecute.
																new UtilityDAO(
																		mContext)
																		.updateFileStatus(
																				chat.getFromId(),
																				chat.getFromName().toLowerCase().trim(),
																				chat.getToId(),
																				chat.getToName().toLowerCase().trim(),
																				chat.getFile());
																try {
																	progressBar
																			.setVisibility(View.INVISIBLE);
																	textViewPlay
																			.setText("Play");

																	getItem(
																			params[0])
																			.setStatus(
																					"1");
																	chat.setStatus("1");
																} catch (Exception e) {

																}
															}
														});

											}
										});
								// The item is marked "1" on the background thread as soon as the
								// emit is queued, before any acknowledgement arrives.
								getItem(params[0]).setStatus("1");
								chat.setStatus("1");
								return true;
							} catch (JSONException e) {
								e.printStackTrace();
								return false;
							}
						}
					}

				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					return false;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// Reached when the upload reply's flag is not "1".
			return false;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressBar.setProgress(progress[0]);
			progressBar.setVisibility(View.VISIBLE);
		}

		protected void onPostExecute(Boolean result) {

			if (result) {
				try {

					Log.v("", "Trueeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
					new UtilityDAO(mContext).updateFileStatus(chat.getFromId(),
							chat
									.getFromName().toLowerCase().trim(), chat.getToId(),
							chat.getToName().toLowerCase().trim(),
							chat.getFile());
					progressBar.setVisibility(View.INVISIBLE);
					textViewPlay.setText("Play");
					getItem(position).setStatus("1");
					chat.setStatus("1");
				} catch (Exception e) {
				}
			} else {
				progressBar.setVisibility(View.VISIBLE);
				chat.setStatus("5");
				getItem(position).setStatus("5");
				// "Send" together with status "5" lets the RIGHT_AUDIO_UNSEND tap handler start a
				// new upload.
				textViewPlay.setText("Send");
			}

		}
	}

	/**
	 * Uploads one sent picture as image/jpeg with the same multipart, reply-parsing and socket
	 * steps as HttpUploadAUDIO, and announces it with fileType "1". Receipt icons use the on-media
	 * drawables and are placed on the row's time view.
	 */
	public class HttpUploadImage extends AsyncTask<Integer, Integer, Boolean> {

		private HttpClient client;
		ChatDTO chat = null;
		Handler mHandler = null;
		int position = 0;
		TextView textView = null;
		private long totalSize;
		RateTextCircularProgressBar progressBar;

		HttpUploadImage(TextView textView,
				RateTextCircularProgressBar progressBar) {
			this.progressBar = progressBar;
			this.textView = textView;
		}	

		@Override
		protected void onPreExecute() {
			final int timeoutConnection = 50000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters,
					timeoutConnection);
			client = new DefaultHttpClient(httpParameters);

			progressBar.setMax(100);
			progressBar.clearAnimation();
			progressBar.getCircularProgressBar().setCircleWidth(20);
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean  result = false;
			try {
				position = params[0];
				chat = getItem(position);
				File file = new File(chat.getFile());
				HttpResponse response;
				try {
					HttpPost post = new HttpPost(Uploadurl);

					MultipartEntity entity = new MyMultipartEntity(
							new MyMultipartEntity.ProgressListener() {
								@Override
								public void transferred(long num) {
									publishProgress((int) ((num / (float) totalSize) * 100));
									Log.d("DEBUG", "" + num + " - " + totalSize);
								}
							});

					ContentBody cbFile = new FileBody(file, "image/jpeg");
					entity.addPart("source", cbFile);

					totalSize = entity.getContentLength();
					post.setEntity(entity);

					response = client.execute(post);
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {

						final String fullRes = EntityUtils.toString(response.getEntity());
						Log.v("DEBUG", fullRes);
						String[] res = new NodeJSDAO(mContext).parseFileSuccess(fullRes);
						// When the flag is not "1", result stays false and the item returns to
						// "5".
						if (res[0].equals("1")) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("message", "");
								jsonObject.put("toId", chat.getToId());
								jsonObject.put("toName", chat.getToName()
										.toLowerCase().trim());
								jsonObject.put("fromId", appSession.getUserId());
								jsonObject.put("fromName", appSession.getUserName()
										.toLowerCase().trim());
								jsonObject.put("fileName", res[1]);
								jsonObject.put("fileSize", res[2]);
								jsonObject.put("fileType", "1");
								Log.v("emmit for imageMessage",
										"emmit for imageMessage "
												+ jsonObject.toString());
								MyPreferences.socket.emit("imageMessage",
										jsonObject.toString(), new Ack() {

											@Override
											public void call(Object... args) {

												mhHandler
														.post(new Runnable() {

															@Override
															public void run() {

																Log.v("",
																		"imageMessage responce"
																				+ args[0]
																						.toString());
																String status = new NodeJSDAO(mContext)
																		.parseSuccess(args[0]
																				.toString());
																if (status
																		.equals("1")) {
																	new UtilityDAO(
																			mContext)
																			.updateNotificationStatus(
																					chat.getRowid(),
																					"1");
																	textView
																			.setCompoundDrawablesWithIntrinsicBounds(
																					0,
																					0,
																					R.drawable.message_got_receipt_from_target_onmedia,
																					0);
																	getItem(
																			position)
																			.setNotificationStatus(
																					"1");
																	chat.setNotificationStatus(
																			"1");

																} else if (status
																		.equals("2")) {
																	new UtilityDAO(
																			mContext)
																			.updateNotificationStatus(
																					chat.getRowid(),
																					"2");
																	textView
																			.setCompoundDrawablesWithIntrinsicBounds(
																					0,
																					0,
																					R.drawable.message_got_receipt_from_server_onmedia,
																					0);
																	getItem(
																			position)
																			.setNotificationStatus("2");
																	chat.setNotificationStatus("2");
																}
																new UtilityDAO(
																		mContext)
																		.updateFileStatus(
																				chat.getFromId(),
																				chat.getFromName()
																						.toLowerCase()
																						.trim(),
																				chat.getToId(),
																				chat.getToName()
																						.toLowerCase()
																						.trim(),
																				chat.getFile());
																getItem(
																		position)
																		.setStatus(
																				"1");
																chat.setStatus("1");
															}
														});

											}
										});
								// Marked sent on the background thread right after the emit; the
								// acknowledgement later sets the notification status.
								getItem(params[0]).setStatus("1");
								chat.setStatus("1");
								 result = true;
							} catch (JSONException e) {
								e.printStackTrace();
							 result = false;
							}

						}

					} else {
						Log.d("DEBUG", "HTTP Fail, Response Code: "+ statusCode);
						return  false;
					}

				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					 result = false;
				}

			} catch (ClientProtocolException e) {
				result = false;
			} catch (IOException e) {
				e.printStackTrace();
				 result = false;
			}
			return result;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressBar.setProgress(progress[0]);
			progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Success hides the indicator and records the file. Failure resets progress to 0 and shows
		 * the upload icon, which together with status "5" marks the row for a retry tap.
		 * Exceptions from the UtilityDAO call or the views are swallowed.
		 */
		protected void onPostExecute(Boolean result) {
			try{
			 if(result){
				 Log.v("", "return true.......");
				 progressBar.setVisibility(View.GONE);
				 new UtilityDAO(mContext).updateFileStatus(chat.getFromId(),
						chat
								.getFromName().toLowerCase().trim(), chat.getToId(),
						chat.getToName().toLowerCase().trim(),
						chat.getFile());
				getItem(position).setStatus("1");
				chat.setStatus("1");
			 }
			 else{
				 Log.v("", "return false.......");
				 progressBar.setVisibility(View.VISIBLE);
				 chat.setStatus("5");
				 getItem(position).setStatus("5");
				 progressBar.setProgress(0);
				 progressBar.setBackgroundResource(R.drawable.inline_audio_upload_normal);
			 }
			}catch(Exception e){}

		}
	}

	/**
	 * Uploads one sent video as video/mp4 in the same way as HttpUploadImage and announces it with
	 * fileType "2". ivDownload is the icon over the thumbnail, and it is shown again when the task
	 * ends.
	 */
	public class HttpUploadVIDEO extends AsyncTask<Integer, Integer, Boolean> {

		private HttpClient client;

		private long totalSize;

		int position = 0;
		ChatDTO chat = null;
		Handler mHandler = null;
		ImageView ivDownload = null;
		RateTextCircularProgressBar progressBar;

		TextView textView;
		HttpUploadVIDEO(TextView textView, RateTextCircularProgressBar progressBar, ImageView ivDownload) {
			this.progressBar = progressBar;
			this.ivDownload = ivDownload;
			this.textView = textView;
		}		

		@Override
		protected void onPreExecute() {
			final int timeoutConnection = 50000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters,
					timeoutConnection);
			client = new DefaultHttpClient(httpParameters);

			progressBar.setMax(100);
			progressBar.clearAnimation();
			progressBar.getCircularProgressBar().setCircleWidth(20);

		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			try {
				position = params[0];
				chat = getItem(position);

				File file = new File(chat.getFile());

				HttpResponse response;
				try {
					HttpPost post = new HttpPost(Uploadurl);

					MultipartEntity entity = new MyMultipartEntity(
							new MyMultipartEntity.ProgressListener() {
								@Override
								public void transferred(long num) {
									publishProgress((int) ((num / (float) totalSize) * 100));
									Log.d("DEBUG", "" + num + " - " + totalSize);
								}
							});

					ContentBody cbFile = new FileBody(file, "video/mp4");
					entity.addPart("source", cbFile);

					totalSize = entity.getContentLength();
					post.setEntity(entity);

					response = client.execute(post);
					int statusCode = response.getStatusLine().getStatusCode();

					if (statusCode != HttpStatus.SC_OK) {
						Log.d("DEBUG", "HTTP Fail, Response Code: "
								+ statusCode);
						return false;
					} else {
						final String fullRes = EntityUtils.toString(response.getEntity());
						Log.v("DEBUG", fullRes);
						// Wraps the reply parsing, so a malformed reply that throws inside
						// parseFileSuccess or while indexing res yields false instead of escaping
						// the task.
						try {
							String[] res = new NodeJSDAO(mContext).parseFileSuccess(fullRes);
							if (res[0].equals("1")) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("message", "");
									jsonObject.put("toId", chat.getToId());
									jsonObject.put("toName", chat.getToName().toLowerCase().trim());
									jsonObject.put("fromId", appSession.getUserId());
									jsonObject.put("fromName", appSession.getUserName().toLowerCase().trim());
									jsonObject.put("fileName", res[1]);
									jsonObject.put("fileSize", res[2]);
									jsonObject.put("fileType", "2");
									Log.v("emmit for Video", "emmit for video "+ jsonObject.toString());
									MyPreferences.socket.emit("imageMessage", jsonObject.toString(), new Ack() {

										@Override
										public void call(Object... args) {
											
											mhHandler.post(new Runnable() {

											@Override
											public void run() {
														Log.v("",
																"video responce "
																		+ args[0].toString());
														String status = new NodeJSDAO(mContext).parseSuccess(args[0].toString());
														if (status.equals("1")) {
															new UtilityDAO(
																	mContext)
																	.updateNotificationStatus(
																			chat.getRowid(),
																			"1");
															textView.setCompoundDrawablesWithIntrinsicBounds(
																	0, 0,
																	R.drawable.message_got_receipt_from_target_onmedia,
																	0);
															getItem(position)
																	.setNotificationStatus(
																			"1");
															chat.setNotificationStatus("1");

														} else if (status.equals("2")) {
															new UtilityDAO(
																	mContext)
																	.updateNotificationStatus(
																			chat.getRowid(),
																			"2");
															textView.setCompoundDrawablesWithIntrinsicBounds(
																	0, 0,
																	R.drawable.message_got_receipt_from_server_onmedia,
																	0);
															getItem(position)
																	.setNotificationStatus(
																			"2");
															chat.setNotificationStatus("2");
														}

														new UtilityDAO(mContext).updateFileStatus(chat.getFromId(),
																chat.getFromName().toLowerCase().trim(),
																chat.getToId(),
																chat.getToName().toLowerCase().trim(),
																chat.getFile());
														try {
															// When the acknowledgement arrives, the circular bar
															// is hidden and the icon shown.
															progressBar .setVisibility(View.GONE);
															ivDownload.setVisibility(View.VISIBLE);
															
															getItem(params[0]).setStatus("1");
															chat.setStatus("1");
														} catch (Exception e) {
														}
													}
											});

										}
									});

									getItem(params[0]).setStatus("1");
									chat.setStatus("1");

									return true;
								} catch (JSONException e) {
									e.printStackTrace();
									return false;
								}
							}
							
						} catch (Exception e) {
							Log.v("", "eeeeeeeeeeeeerrrrrrrrrrrrrrrorororororroror");
							return false;
						}
						
						
					}

				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					return false;
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			
			return false;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressBar.setProgress(progress[0]);
			progressBar.setVisibility(View.VISIBLE);
		}

		protected void onPostExecute(Boolean result) {
			// Shown whatever the result, so the icon comes back whether or not the upload worked.
			ivDownload.setVisibility(View.VISIBLE);
			if (result) {
				Log.v("", "truuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuue");
				try {

					new UtilityDAO(mContext).updateFileStatus(chat.getFromId(),
							chat
									.getFromName().toLowerCase().trim(), chat.getToId(),
							chat.getToName().toLowerCase().trim(),
							chat.getFile());
					progressBar.setVisibility(View.GONE);
					
					getItem(position).setStatus("1");
					chat.setStatus("1");
					
					// The play image on the icon marks the video as sent and ready to play.
					ivDownload.setBackgroundResource(R.drawable.inline_audio_play_pressed);

				} catch (Exception e) {
				}
			} else {
				Log.v("", "fallllllllllllllllllllllllllsssssssss");
				progressBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				chat.setStatus("5");
				getItem(position).setStatus("5");				
				// With status "5", the upload icon as background cues a tap to resend, which the
				// RIGHT_VIDEO_UNSEND tap handler handles.
				progressBar.setBackgroundResource(R.drawable.inline_audio_upload_normal);
			}

		}
	}

	/**
	 * Makes a small JPEG thumbnail of a local video and records its path as the item's message.
	 * doInBackground grabs a MICRO_KIND frame with ThumbnailUtils and writes it at quality 100 to
	 * a new file from getSendVideoThumbFilename. onPostExecute stores the path in UtilityDAO and
	 * in the item, then shows it.
	 */
	public class LoadVideoThumbnail extends AsyncTask<Integer, Object, String> {

		int position = 0;
		ChatDTO chat = null;
		ImageView imageView;

		LoadVideoThumbnail(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Integer... params) {
			String result = null;
			try {

				position = params[0];
				chat = getItem(position);
				Log.v("Task calling for thumb",
						"Task calling for thumb..................");

				File thumbFile;
				thumbFile = new File(getSendVideoThumbFilename());

				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
						chat.getFile(), MediaStore.Images.Thumbnails.MICRO_KIND);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				// createVideoThumbnail returns null when no frame can be read; no file is then
				// written and the task returns null.
				if (bitmap != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

					byte[] byteArray = stream.toByteArray();
					FileOutputStream out = new FileOutputStream(
							thumbFile.getPath());
					out.write(byteArray);
					out.close();
					result = thumbFile.getAbsolutePath();
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result leaves the item and the view as they were.
			if (result != null) {
				try {
					Log.v("Task calling for thumb",
							"Task calling for thumb................Successfully...........path"
									+ result);
					new UtilityDAO(mContext).updateVideoMsgStatus(chat.getRowid(), result);					
					getItem(position).setMessage(result);
					chat.setMessage(result);
					if (chat.getMessage() != null
							&& !chat.getMessage().equals("null")
							&& !chat.getMessage().equals("")) {
						imageView.setImageDrawable(Drawable
								.createFromPath(chat.getMessage()));
					}

				} catch (OutOfMemoryError oome) {
				}
			}
			Log.e("TEST Patil", "====> End");
		}

	}

	/**
	 * Downloads one received picture from dataUrlImages + "/" + name into the receive directory,
	 * publishing percent progress to a circular bar. Success records the file in UtilityDAO, sets
	 * status "1" and shows the saved picture. Failure sets "5" and shows the download icon so that
	 * a tap retries.
	 */
	private class TaskForDownloadImage extends
			AsyncTask<Integer, String, Boolean> {
		ChatDTO chat = null;
		ImageView imageView = null;
		RateTextCircularProgressBar progressBar;

		int position = 0;

		TaskForDownloadImage(ImageView imageView,
				RateTextCircularProgressBar progressBar) {
			this.imageView = imageView;
			this.progressBar = progressBar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setMax(100);
			progressBar.clearAnimation();
			progressBar.getCircularProgressBar().setCircleWidth(20);

		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean result = false;
			position = params[0];
			chat = getItem(position);
			String Fullurl = dataUrlImages + "/" + chat.getFile();
			String FileName = null;
			try {

				// The inner catch covers read timeouts; the outer one covers every other failure,
				// including an IOException from getReceiveFilePath.
				try {
					FileName = getReceiveFilePath(chat.getFile());
					URL url = new URL(Fullurl);
					URLConnection conection = url.openConnection();
					conection.connect();
					int lenghtOfFile = conection.getContentLength();
					InputStream input = new BufferedInputStream(url.openStream(), 1024 * 8);

					OutputStream output = new FileOutputStream(FileName);
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress....
						publishProgress("" + (int) ((total * 100)/ lenghtOfFile));
						output.write(data, 0, count);

					}
					output.flush();
					output.close();
					input.close();
					result = true;
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					result = false;
				}

			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
				result = false;
			}
			return result;
		}

		protected void onProgressUpdate(String... progress) {
			progressBar.setProgress(Integer.parseInt(progress[0]));
			progressBar.setVisibility(View.VISIBLE);

		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				new UtilityDAO(mContext).updateFileStatus(chat.getFromId(),
						chat.getFromName().toLowerCase().trim(), chat.getToId(),
						chat.getToName().toLowerCase().trim(), chat.getFile());
				getItem(position).setStatus("1");
				chat.setStatus("1");
			
				progressBar.setVisibility(View.GONE);

				// onPostExecute already runs on the main thread; posting defers the bitmap decode
				// to a later message on that thread.
				mhHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							imageView.setImageDrawable(Drawable
									.createFromPath(getReceiveFileDirectory()
											+ "/" + chat.getFile()));
						} catch (OutOfMemoryError oome) {
						}
					}
				});
			} else {
				// Progress goes back to 0 before the retry icon is shown.
				progressBar.setProgress(0);
				chat.setStatus("5");
				getItem(position).setStatus("5");
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setBackgroundResource(R.drawable.inline_audio_download_normal);
			}

		}
	}

	/**
	 * Downloads one received video from dataUrlVideos + "/" + name into the receive directory. On
	 * success it sets status "1", swaps the bar for the play icon, loads the server thumbnail with
	 * Picasso and reads the duration from the saved file. On failure it sets "5" and shows the
	 * download icon.
	 */
	private class TaskForDownloadVIDEO extends AsyncTask<Integer, String, Boolean> {
		ChatDTO chat = null;
		
		ImageView imageView = null;
		ImageView imageViewDownload = null;
		int position = 0;
		RateTextCircularProgressBar progressBar;
		
		TextView tvPlayTime;
		TaskForDownloadVIDEO(TextView tvPlayTime, ImageView imageView, RateTextCircularProgressBar progressBar, ImageView imageViewDownload) {
			this.tvPlayTime = tvPlayTime;
			this.imageView = imageView;
			this.progressBar = progressBar;
			this.imageViewDownload = imageViewDownload;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setMax(100);
			progressBar.clearAnimation();
			progressBar.getCircularProgressBar().setCircleWidth(20);

		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean result = false;
			position = params[0];
			chat = getItem(position);
			String Fullurl = dataUrlVideos + "/" + chat.getFile();
			try {
				String FileName = getReceiveFilePath(chat.getFile());
				URL url = new URL(Fullurl);
				URLConnection conection = url.openConnection();
				conection.connect();
				// As in the other downloads, a zero length makes the percent step throw, and the
				// download ends as failed.
				int lenghtOfFile = conection.getContentLength();
				InputStream input = new BufferedInputStream(url.openStream(),
						1024 * 8);

				OutputStream output = new FileOutputStream(FileName);
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				result = true;
			} catch (Exception e) {
				result = false;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			progressBar.setProgress(Integer.parseInt(progress[0]));
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				try {
				new UtilityDAO(mContext).updateFileStatus(chat.getFromId(),
						chat.getFromName().toLowerCase().trim(), chat.getToId(),
						chat.getToName().toLowerCase().trim(), chat.getFile());
				getItem(position).setStatus("1");
				chat.setStatus("1");
				
				progressBar.setVisibility(View.GONE);
				imageViewDownload.setVisibility(View.VISIBLE);
				
				String path = chat.getFile();
				// Derives the thumbnail URL as getView does: "clip.mp4" becomes dataUrlVideosThumb
				// + "/thumbnail_clip_1.png".
				path = path.substring(0, path.lastIndexOf("."));
				path = dataUrlVideosThumb + "/thumbnail_"+ path + "_1.png";
				Log.v("", "path........................... " + path);
				Picasso.with(mContext).load(path).into(imageView);
				tvPlayTime.setText(""+getPlayTime(getReceiveFileDirectory() + "/"+ chat.getFile()));
				} catch (Exception e) {
				}

				
			} else {
				
				chat.setStatus("5");
				getItem(position).setStatus("5");
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setBackgroundResource(R.drawable.inline_audio_download_normal);
				progressBar.setProgress(0);
			}

		}
	}

	/**
	 * Fetches the server thumbnail of a video and saves it under Receive/ImagesThumb with a
	 * time-based name, returning that path, or null on any failure. onPostExecute stores the path
	 * as the item's message in UtilityDAO and in memory, and getView then treats it as the local
	 * thumbnail.
	 */
	private class TaskForDownloadThumbnailVideoImageFromServer extends
			AsyncTask<Integer, String, String> {
		ChatDTO chat = null;
		ImageView imageView = null;
		int position = 0;

		TaskForDownloadThumbnailVideoImageFromServer(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected String doInBackground(Integer... params) {

			String FileName = null;
			position = params[0];
			chat = getItem(position);

			String thumb = chat.getFile();
			// Strips the extension, so "clip.mp4" gives "clip".
			thumb = thumb.substring(0, thumb.lastIndexOf("."));

			String Fullurl = dataUrlVideosThumb + "/thumbnail_"+ thumb + "_1.png";
			try {
				URL url = new URL(Fullurl);
				URLConnection conection = url.openConnection();
				conection.connect();
				// The length is read only to compute progress, which onProgressUpdate does not
				// display.
				int lenghtOfFile = conection.getContentLength();
				InputStream input = new BufferedInputStream(url.openStream(),1024 * 8);
				FileName = getReceiveImageThumbFilename();
				OutputStream output = new FileOutputStream(FileName);
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				FileName = null;
			}
			return FileName;
		}

		/**
		 * Progress is published but not shown; this override does nothing.
		 */
		protected void onProgressUpdate(String... progress) {

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					new UtilityDAO(mContext).updateVideoMsgStatus(chat.getRowid(), result);
					
					getItem(position).setMessage(result);
					chat.setMessage(result);
					if (chat.getMessage() != null && !chat.getMessage().equals("null") && !chat.getMessage().equals("")) {
						imageView.setImageDrawable(Drawable.createFromPath(chat.getMessage()));
					}
				} catch (OutOfMemoryError oome) {
				}
			}
		}
	}

}
