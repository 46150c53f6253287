/*
 * Shows a grid of gifts fetched through UserProfileDAO and sends the chosen one to the user named
 * by the TOUSER extra. onCreate reads the recipient and the sender's id from the app session, then
 * starts TaskForGetGiftList, whose result binds the grid and makes this activity its click
 * listener. A click stores the gift's id and price in fields and opens a yes/no dialog; only a yes
 * starts TaskForSendGift, which reads those fields on its background thread. The static isGiftSend
 * flag is cleared on entry and set to 1 only when the server reports success, just before the
 * activity finishes.
 */
package com.it.naijadating;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.Adapter.UserProfileSendGiftAdapter;
import com.it.naijadating.dao.UserProfileDAO;
import com.it.naijadating.dto.SendGiftDTO;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class SendGift extends MyPreferences implements IFSocialApp, AdapterView.OnItemClickListener {
    /**
     * Filled by TaskForGetGiftList; the first entry also carries the request's success flag and
     * message, and onItemClick indexes into it by grid position.
     */
    List<SendGiftDTO> sendGiftsList;
    /**
     * Only page 1 is ever requested, since nothing here changes this value.
     */
    int page = 1;
    /**
     * Result of the send call: index 0 is the status code ("1" means sent) and index 1 is the
     * server's message, shown on failure.
     */
    String[] responce1 = {"", ""};
    String to_user, from_user, giftid, giftamt;
    /**
     * Static, so it outlives this instance; 0 means no gift was sent during this visit and 1 means
     * the last send succeeded.
     */
    public static int isGiftSend = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userprofilesendgifts);
        forAddMob();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The flag is cleared only when extras are present, so a launch without extras keeps
            // the previous value.
            isGiftSend = 0;
            to_user = extras.getString("TOUSER");
        }
        from_user = GetAppSession(SendGift.this).getUserId();
        ImageView back = (ImageView) findViewById(R.id.upsendgiftsback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a network the list is never requested, so the grid stays empty and clicks cannot
        // happen.
        if (isNetworkAvailable())
            new TaskForGetGiftList().execute();
        else
            toastMessage(SendGift.this, "Please establish network connection");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes sendGiftsList directly, so it must be the same list the adapter was
        // built from.
        giftid = sendGiftsList.get(position).getId();
        giftamt = sendGiftsList.get(position).getPrice();
        showDialog1("Are you sure you want  to send this Gift?");
    }

    public class TaskForSendGift extends AsyncTask<Void, Void, Void> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(SendGift.this, null, null);
            mProgressDialog.setContentView(R.layout.progressloader);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread and uses the giftid and giftamt set by the last grid click.
            responce1 = new UserProfileDAO().sendGift(SendGift.this, from_user, to_user, giftid, giftamt);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            try {
                // A null or empty status means no usable reply, so a generic retry message is
                // shown instead of the server text.
                if (responce1[0] == null || responce1[0].equals("")) {
                    myDialogOkNoFinish("Something is going wrong. Please try again after some time.");
                } else if (responce1[0].equals("1")) {
                    // Set before finish() so the flag already reads 1 once this screen closes.
                    isGiftSend = 1;
                    finish();
                } else {
                    myDialogOkNoFinish(responce1[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    public void showDialog1(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // Not cancelable, so the user must press yes or no to close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialogysesno);
        TextView tv_dialog = (TextView) dialog.findViewById(R.id.textdialogyesno);
        tv_dialog.setText(msg);
        Button btn_yes = (Button) dialog.findViewById(R.id.btndialogyes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The network is checked again at confirm time because it may have dropped since
                // the list loaded.
                if (isNetworkAvailable())
                    new TaskForSendGift().execute();
                else
                    Toast.makeText(SendGift.this, "Please establish network connection", Toast.LENGTH_SHORT).show();
            }
        });
        Button btn_no = (Button) dialog.findViewById(R.id.btndialogno);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public class TaskForGetGiftList extends AsyncTask<Void, Void, Void> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(SendGift.this, null, null);
            mProgressDialog.setContentView(R.layout.progressloader);
        }

        @Override
        protected Void doInBackground(Void... params) {
            sendGiftsList = new ArrayList<SendGiftDTO>();
            // The list is rebuilt from the DAO each time the task runs; a null return reaches the
            // generic error branch in onPostExecute.
            sendGiftsList = new UserProfileDAO().getGiftsListForSend(SendGift.this, "" + page);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            try {
                if (sendGiftsList != null) {
                    // Success is read from the first entry only; an empty list makes get(0) throw,
                    // which the catch below absorbs, leaving the grid without an adapter.
                    if (sendGiftsList.get(0).getSuccess().equals("1")) {
                        UserProfileSendGiftAdapter adapter = new UserProfileSendGiftAdapter(SendGift.this, R.layout.userprofilesendgiftitem, sendGiftsList);
                        GridView gv = (GridView) findViewById(R.id.upsendgiftsgrid);
                        gv.setAdapter(adapter);
                        gv.setOnItemClickListener(SendGift.this);
                    } else {
                        // A non-"1" status shows the server's message and closes the screen, since
                        // there is nothing to choose from.
                        toastMessage(SendGift.this, sendGiftsList.get(0).getMessage());
                        finish();
                    }
                } else {
                    toastMessage(SendGift.this, "Something is going wrong. Please try again after some time.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        }
    }
}
