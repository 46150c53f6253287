/*
 * Shows the user's matches, fed through a Socket.IO socket shared via MyPreferences. onCreate
 * attaches live listeners for online status and private messages, then updateActivity1 emits
 * "loginUser" for the first page and installs a MatchesAdapter over listDTO's entries. A scroll
 * listener then calls updateActivityScroll for each further page, appending to that same list;
 * checkCurrent gates paging so a new request waits for the previous reply. Socket replies are
 * posted to mHandler before they touch views or listDTO. Tapping a "Simple" match opens MyChat and
 * closes this screen.
 */
package com.it.naijadating.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.util.AppSession;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Matches extends MyPreferences implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	Context mContext = this;
	ListView lv_matches;
	private PopupWindow pw;
	// current page of the matches list, shared across instances
	private static int currentPage = 1;
	int page = 1;
	/**
	 * This is the paging gate. It is true only after a page has been shown, and cleared when a
	 * request is sent or a reply ends paging.
	 */
	boolean checkCurrent = false;
	private LayoutInflater inflater;
	LinearLayout ll_popUp;
	private View popupView;
	ProgressDialog pd;
	AppSession appSession;
	/**
	 * Holds the parsed first-page reply. Its matches list backs matchesAdapter, and later pages
	 * and socket events change that list in place.
	 */
	MatchesListDTO listDTO = null;
	/**
	 * Created on the activity's thread. Socket callbacks post work here so views and listDTO are
	 * only changed on that thread.
	 */
	private Handler mHandler = new Handler();
	RelativeLayout rl_layout_deals;
	TextView tv_Message;

	List<MatchesDTO> matchesDTOs = null;
	// The socket onCreate added these listeners to, so onDestroy takes them off the same one.
	Emitter listenSocket;
	Emitter.Listener onOnlineStatus, onPrivateMessage;

	@Override
	protected void onRestart() {
		super.onRestart();
		// When isLogout is set, coming back to this screen closes it.
		if (isLogout) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// listenSocket stays null when no socket existed during onCreate, and then nothing is
		// removed.
		if (listenSocket != null) {
			listenSocket.off("onlineStatus", onOnlineStatus);
			listenSocket.off("privateMessage", onPrivateMessage);
		}
	}

	MatchesAdapter matchesAdapter;

	/**
	 * Sends "loginUser" with the user id and currentPage as a string. The reply replaces listDTO and
	 * installs a new adapter.
	 */
	public void updateActivity1() {

		// A failed put is only logged, so the emit can still go out with fewer fields.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email_id", appSession.getUserId());
			jsonObject.put("pageId", "" + currentPage);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("!!!!!!!!!!!!!!!!!!!!!!", "jsonObject.toString() loginUser"
				+ jsonObject.toString());

		// A request goes out only when the socket exists and connectionResponce is "connect";
		// otherwise an error message replaces the list.
		if (socket != null && connectionResponce.equals("connect")) {

			Log.i("", "jsonObject.toString() loginUser EMIT"
					+ jsonObject.toString());
			pd = ProgressDialog.show(mContext, null, null);
			pd.setContentView(R.layout.progressloader);

			// The ack arrives off the activity's thread, which is why its work is posted to
			// mHandler.
			socket.emit("loginUser", jsonObject.toString(), new Ack() {

				@Override
				public void call(Object... args) {

					mHandler.post(new Runnable() {

						@Override
						public void run() {

							Log.i("", "jsonObject.toString() chat info"
									+ args[0].toString());
							// The raw reply is saved to the session before parsing, so it is kept
							// even if parsing returns null.
							appSession.setLoginData(args[0].toString());
							listDTO = new NodeJSDAO(mContext).parseLogin(args[0]
									.toString());

							if (listDTO != null) {

								if (listDTO.getMatchesDTOs() != null) {

									if (listDTO.getMatchesDTOs().size() > 0) {

										if (matchesAdapter != null) {
											matchesAdapter.clear();
										}

										// The new adapter wraps listDTO's own list, which later
										// pages and socket events modify directly.
										matchesAdapter = new MatchesAdapter(
												mContext,
												R.layout.list_item_matches,
												listDTO.getMatchesDTOs());

										lv_matches
												.setAdapter(matchesAdapter);

										matchesAdapter.notifyDataSetChanged();

										// Paging is enabled only once the first page is on screen.
										checkCurrent = true;

										lv_matches
												.setOnScrollListener(new AbsListView.OnScrollListener() {

													@Override
													public void onScrollStateChanged(
															AbsListView view,
															int scrollState) {
													}

													@Override
													public void onScroll(
															AbsListView view,
															int firstVisibleItem,
															int visibleItemCount,
															int totalItemCount) {

														if (checkCurrent == true) {

															final int lastItem = view
																	.getLastVisiblePosition();
															// For example, firstVisibleItem 5 with
															// visibleItemCount 5 gives lastInScreen 10, which
															// equals a totalItemCount of 10, so the bottom has
															// been reached.
															final int lastInScreen = firstVisibleItem
																	+ visibleItemCount;

															// load the next page once the last item is shown
															if (lastInScreen == totalItemCount) {
																// Continuing the example, lastItem 9 passes both
																// checks (9 >= 5 and 9 == 10 - 1). A 4-row list that
																// fits on screen gives lastItem 3, which is less
																// than 4, so no page is requested.
																if (lastItem >= visibleItemCount
																		&& lastItem == totalItemCount
																				- 1) {

																	lv_matches
																			.setFastScrollEnabled(false);

																	if (isNetworkAvailable() && socket != null && connectionResponce.equals("connect")) {

																		Log.i("HEllo111111111111",
																				"PAGE ==> "
																						+ currentPage
																						+ "lastInScreen   Inner ==>"
																						+ lastInScreen);

																		// Cleared before currentPage++ so repeated onScroll calls
																		// during the request do not send it again. Without a
																		// network or a connected socket (updateActivityScroll
																		// sends nothing then), currentPage stays put and the next scroll
																		// tries again.
																		checkCurrent = false;
																		currentPage++;
																		updateActivityScroll();
																	}

																}
															}
														}
													}
												});

										rl_layout_deals.setVisibility(View.GONE);
										tv_Message.setVisibility(View.GONE);
										lv_matches.setVisibility(View.VISIBLE);

									} else {

										lv_matches.setVisibility(View.GONE);
										rl_layout_deals
												.setVisibility(View.VISIBLE);
										tv_Message.setVisibility(View.VISIBLE);
										tv_Message.setText("No friend found yet");
									}

								} else {

									lv_matches.setVisibility(View.GONE);
									rl_layout_deals.setVisibility(View.VISIBLE);
									tv_Message.setVisibility(View.VISIBLE);
									tv_Message.setText("No friend found yet");
								}

							} else {

								// A null parse result is reported as a slow server rather than as
								// an empty list.
								lv_matches.setVisibility(View.GONE);
								rl_layout_deals.setVisibility(View.VISIBLE);
								tv_Message.setVisibility(View.VISIBLE);
								tv_Message
										.setText("Server is too slow, Please try again later");
							}
						}
					});
					// This dismiss runs in the ack callback itself, separately from the posted
					// Runnable.
					pd.dismiss();
				}
			});

		} else {

			lv_matches.setVisibility(View.GONE);
			rl_layout_deals.setVisibility(View.VISIBLE);
			tv_Message.setVisibility(View.VISIBLE);
			tv_Message.setText("Can not connect to server! Please try again.");
		}
	}

	/**
	 * Fetches currentPage and appends it to the list behind matchesAdapter. Requires listDTO and
	 * matchesAdapter already set by updateActivity1.
	 */
	public void updateActivityScroll() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email_id", appSession.getUserId());
			jsonObject.put("pageId", "" + currentPage);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("", "jsonObject.toString() loginUser" + jsonObject.toString());

		if (socket != null && connectionResponce.equals("connect")) {

			pd = ProgressDialog.show(mContext, null, null);
			pd.setContentView(R.layout.progressloader);

			Log.i("", "jsonObject.toString() loginUser EMIT"
					+ jsonObject.toString());

			socket.emit("loginUser", jsonObject.toString(), new Ack() {

				@Override
				public void call(Object... args) {

					mHandler.post(new Runnable() {

						@Override
						public void run() {

							Log.i("", "jsonObject.toString() chat info"
									+ args[0].toString());

							// The reply is parsed into a local object, so listDTO, which the
							// adapter shows, is extended and not replaced.
							MatchesListDTO localListDTO = new NodeJSDAO(
									mContext).parseLogin(args[0].toString());

							if (localListDTO != null) {

								if (localListDTO.getSuccess().equals("1")) {

									if (localListDTO.getMatchesDTOs() != null) {

										// New rows appear because matchesAdapter was built over
										// this same list. The notify call redraws it, and paging
										// is re-opened.
										listDTO.getMatchesDTOs().addAll(
												localListDTO.getMatchesDTOs());

										matchesAdapter.notifyDataSetChanged();

										checkCurrent = true;

									} else {

										// A success reply without matches leaves checkCurrent
										// false, so no further pages are requested.
										rl_layout_deals.setVisibility(View.GONE);
										tv_Message.setVisibility(View.GONE);
										lv_matches.setVisibility(View.VISIBLE);
									}

								} else {

									// A success flag other than "1" ends paging. currentPage keeps
									// its incremented value.
									checkCurrent = false;

									toastMessage(Matches.this,
											"No more friends");

									rl_layout_deals.setVisibility(View.GONE);
									tv_Message.setVisibility(View.GONE);
									lv_matches.setVisibility(View.VISIBLE);
								}
							} else {
								
								checkCurrent = false;
							}
						}
					});
				}
			});
			// Here the dialog is dismissed right after the emit, before any reply arrives.
			pd.dismiss();
		}
	}

	/**
	 * Reloads the screen by finishing it and restarting it with the same intent. Animations are
	 * suppressed on both steps so no transition shows.
	 */
	public void updateActivity() {

		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appSession = new AppSession(mContext);
		setContentView(R.layout.matches);

		initHeaderSlide();
		// initView must run before the network check below, because both of its branches use the
		// views found there.
		initView();
		// Paging stays off until the first page has been shown.
		checkCurrent = false;
		appSession = new AppSession(mContext);
		// currentPage is static, so each new instance resets it and starts from the first page.
		currentPage = 1;
		subMenu();

		// Listeners are attached only when a socket already exists. Without one, listenSocket
		// stays null and no live updates arrive.
		if (MyPreferences.socket != null) {

			listenSocket = MyPreferences.socket;
			listenSocket.on("onlineStatus", onOnlineStatus = new Emitter.Listener() {

				@Override
				public void call(final Object... args) {

					mHandler.post(new Runnable() {

						@Override
						public void run() {

							Log.i("onlineStatus",
									"onlineStatus event responce in chat "
											+ args[0].toString());

							// The parsed array holds the status at index 0 and the user id at
							// index 1. The first match with that id gets the new status.
							String[] res = new NodeJSDAO(mContext)
									.parseWritingResponce(args[0].toString());

							if (listDTO != null
									&& listDTO.getMatchesDTOs() != null
									&& listDTO.getMatchesDTOs().size() > 0) {

								for (int i = 0; i < listDTO.getMatchesDTOs()
										.size(); i++) {

									if (listDTO.getMatchesDTOs().get(i) != null) {

										if (listDTO.getMatchesDTOs().get(i)
												.getUserId() != null
												&& listDTO.getMatchesDTOs()
														.get(i).getUserId()
														.equals(res[1])) {

											Log.i("", "fffffffffffffffff"
													+ res[0]);

											listDTO.getMatchesDTOs().get(i)
													.setUserLoginStatus(res[0]);

											matchesAdapter
													.notifyDataSetChanged();

											// Stopping at the first hit means only the first entry
											// is updated when a user id appears twice.
											break;
										}
									}

								}
							}
						}
					});
				}
			}).on("privateMessage", onPrivateMessage = new Emitter.Listener() {

				@Override
				public void call(Object... args) {

					Log.v("event responce", "receive privateMessage in chat "
							+ args[0].toString());

					if (args != null) {

						mHandler.post(new Runnable() {

							@Override
							public void run() {

								// The message's sender id picks the match to update: its count
								// goes up by one (2 becomes 3, for example) and its last message
								// is replaced.
								Message message = new NodeJSDAO(
										getBaseContext())
										.parsePrivateMessages(args[0].toString());

								if (listDTO != null
										&& listDTO.getMatchesDTOs() != null
										&& listDTO.getMatchesDTOs().size() > 0) {

									for (int i = 0; i < listDTO
											.getMatchesDTOs().size(); i++) {

										if (listDTO.getMatchesDTOs().get(i) != null) {

											if (listDTO.getMatchesDTOs().get(i)
													.getUserId() != null
													&& listDTO.getMatchesDTOs()
															.get(i).getUserId()
															.equals(message
																	.getFromId())) {

												Log.v("",
														"fffffffffffffffff"
																+ message
																		.getFromId());

												int count = listDTO
														.getMatchesDTOs()
														.get(i).getCount();

												count++;

												listDTO.getMatchesDTOs().get(i)
														.setCount(count);

												listDTO.getMatchesDTOs().get(i)
														.setUserLastMessage(
																message.getMessage());

												matchesAdapter
														.notifyDataSetChanged();

												break;
											}
										}
									}
								}
							}
						});
					}
				}
			});
		}
		// Without a network the socket is not tried, and a connection hint is shown instead.
		if (isNetworkAvailable()) {

			updateActivity1();

		} else {

			lv_matches.setVisibility(View.GONE);
			rl_layout_deals.setVisibility(View.VISIBLE);
			tv_Message.setVisibility(View.VISIBLE);
			tv_Message.setText("Please establish network connection");
		}
	}

	private void initView() {
		lv_matches = (ListView) findViewById(R.id.lv_matches);
		rl_layout_deals = (RelativeLayout) findViewById(R.id.rl_layout_deals);
		tv_Message = (TextView) findViewById(R.id.tv_Message);
		rl_layout_deals.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Click", "Click");
			}
		});
		lv_matches.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only entries of user type "Simple" respond to a tap. The position indexes listDTO's list
		// directly, which is the list the adapter shows, so row and entry match.
		if (listDTO.getMatchesDTOs().get(position).getUserType()
				.equals("Simple")) {

			Intent intent = new Intent(mContext, MyChat.class);
			intent.putExtra("chatUserName", listDTO.getMatchesDTOs()
					.get(position).getUserName());
			intent.putExtra("chatUserId", listDTO.getMatchesDTOs()
					.get(position).getUserId());
			intent.putExtra("chatUserImage", listDTO.getMatchesDTOs()
					.get(position).getUserImageName());
			intent.putExtra("contectId", listDTO.getMatchesDTOs()
					.get(position).getContectId());

			Log.i("PHOTO!!!!!!!!!!", "PHOTO ==> "
					+ listDTO.getMatchesDTOs().get(position).getUserImageName());

			// A login status of "1" is passed to the chat as "Online"; any other value is passed
			// as an empty string.
			if (listDTO.getMatchesDTOs().get(position).getUserLoginStatus()
					.equals("1")) {
				intent.putExtra("onlineStatus", "Online");
			} else {

				Log.i("listDTO Status", listDTO.getMatchesDTOs()
						.get(position).getUserLoginStatus());

				intent.putExtra("onlineStatus", "");
			}
			startActivity(intent);
			// This screen finishes after opening the chat, so going back from the chat does not
			// return here.
			finish();
		}
	}

	/**
	 * Sorts matchesDTOs ascending by the compareTo order of getDate, then reverses it, so it ends
	 * up in descending order. Lists with one entry or none are left as they are.
	 */
	private void arrangeList() {

		if (matchesDTOs.size() > 1) {

			Collections.sort(matchesDTOs, new Comparator<MatchesDTO>() {
				@Override
				public int compare(MatchesDTO dto1,
						MatchesDTO dto2) {
					return (dto1.getDate())
							.compareTo(dto2.getDate());
				}
			});
			Collections.reverse(matchesDTOs);
		}
	}

	@Override
	public void onClick(View v) {

	};

	/**
	 * Builds a new popup around popupView on each call; a touch outside it dismisses it. The popup
	 * is shown as a drop-down under anchorView and then also placed at the top right.
	 */
	public void showPopup(View anchorView) {

		pw = new PopupWindow(this.getApplicationContext());
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setTouchable(true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);

		pw.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw.dismiss();
					return true;
				}
				return false;
			}
		});
		pw.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(false);
		pw.setContentView(popupView);
		pw.showAsDropDown(anchorView, 0, 0);
		pw.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 0, 0);

	}

	/**
	 * Inflates the menu view once; showPopup reuses it. Tapping settings dismisses pw, so
	 * showPopup must have created pw before then.
	 */
	private void subMenu() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.matches_menu, null, false);

		ll_popUp = (LinearLayout) popupView.findViewById(R.id.ll);

		TextView tv_create_group = (TextView) popupView
				.findViewById(R.id.tv_create_group);

		TextView tv_setting = (TextView) popupView.findViewById(R.id.tv_setting);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_popUp
				.getLayoutParams();
		// Applies a 5-pixel top margin through the inner layout's params object, then sets those
		// params on the popup's root view.
		params.setMargins(0, 5, 0, 0);
		popupView.setLayoutParams(params);

		tv_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();

			}
		});

	}

}
