/*
 * Lets the signed-in user change either the account password or the account email, one panel shown
 * at a time. Two buttons switch between the panels, password first; each panel's submit button
 * copies its fields into string fields, checks the network, validates, and only then starts an
 * AsyncTask that calls SettingDAO with the user id from the app session. Both tasks write into the
 * shared responce array, which the UI thread reads after the call: "1" at index 0 means success
 * and index 1 holds the message shown either way. On success the session is updated and the inputs
 * are cleared.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.it.naijadating.dao.SettingDAO;

public class SettingAccount extends MyPreferences implements View.OnClickListener {
    ScrollView passPanel, emailPanel;
    Button btncp, btnce, btncpsub, btncesub;
    EditText email, pass, newpass, conpass, oldpass;
    ImageView back;
    /**
     * Copies of the input fields taken at submit time; the background tasks read these rather than
     * the views, and they are reset to "" after a successful update.
     */
    String emailstr = "", passstr = "", newpassstr = "", conpassstr = "", oldpassstr = "";
    String userid;
    /**
     * Shared by both update tasks: index 0 is the status ("1" means success) and index 1 the
     * server message.
     */
    String responce[] = {"", ""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingaccount);
        forAddMob();
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emailnotisetback:
                finish();
                break;
            case R.id.aschangepass:
                passLayoutVisible();
                break;
            case R.id.aschangeemail:
                emailLayoutVisible();
                break;
            case R.id.changepasssumbit:
                // The text is copied before the network check, so these fields hold the latest
                // input even when the request is not sent.
                newpassstr = newpass.getText().toString();
                conpassstr = conpass.getText().toString();
                oldpassstr = oldpass.getText().toString();
                if (isNetworkAvailable()) {
                    // The task starts only when checkCPassValidation passes; each failed rule
                    // shows its own toast.
                    if (checkCPassValidation()) new TaskForUpdatePassAccountSetting().execute();
                } else {
                    Toast.makeText(SettingAccount.this, "Please establish network connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.changeemailsumbit:
                emailstr = email.getText().toString();
                passstr = pass.getText().toString();
                if (isNetworkAvailable()) {
                    if (checkCEmailValidation()) new TaskForUpdateEmailAccountSetting().execute();
                } else {
                    Toast.makeText(SettingAccount.this, "Please establish network connection", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        // appSession is inherited from MyPreferences and must be set here, before the tasks use it
        // for the user id and the stored credentials.
        appSession = GetAppSession(SettingAccount.this);
        userid = appSession.getUserId();
        passPanel = findViewById(R.id.aschangepassll);
        emailPanel = findViewById(R.id.aschangeemailll);
        btncp = findViewById(R.id.aschangepass);
        btncp.setOnClickListener(this);
        btnce = findViewById(R.id.aschangeemail);
        btnce.setOnClickListener(this);
        btncpsub = findViewById(R.id.changepasssumbit);
        btncpsub.setOnClickListener(this);
        btncesub = findViewById(R.id.changeemailsumbit);
        btncesub.setOnClickListener(this);
        email = findViewById(R.id.edtemail);
        pass = findViewById(R.id.edtpassword);
        newpass = findViewById(R.id.edtnewpassword);
        conpass = findViewById(R.id.edtconfirmpassword);
        oldpass = findViewById(R.id.edtoldpassword);
        back = findViewById(R.id.emailnotisetback);
        back.setOnClickListener(this);
        // Starts with the password panel open.
        setvalues();
    }

    /**
     * Hides the password panel, shows the email panel, and swaps the button styles so the active
     * button has white text on the header background and the other has header-colored text on a
     * transparent border.
     */
    private void emailLayoutVisible() {
        passPanel = findViewById(R.id.aschangepassll);
        passPanel.setVisibility(View.GONE);
        emailPanel = findViewById(R.id.aschangeemailll);
        emailPanel.setVisibility(View.VISIBLE);
        btnce.setTextColor(getResources().getColor(R.color.white));
        btnce.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1appheader));
        btncp.setTextColor(getResources().getColor(R.color.appheader));
        btncp.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1trans));
    }

    private void passLayoutVisible() {
        passPanel = findViewById(R.id.aschangepassll);
        passPanel.setVisibility(View.VISIBLE);
        emailPanel = findViewById(R.id.aschangeemailll);
        emailPanel.setVisibility(View.GONE);
        btncp.setTextColor(getResources().getColor(R.color.white));
        btncp.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1appheader));
        btnce.setTextColor(getResources().getColor(R.color.appheader));
        btnce.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1trans));
    }

    private void setvalues() {
        passLayoutVisible();
    }

    private boolean checkCEmailValidation() {
        boolean valid = false;
        if ((emailstr != null) && (!emailstr.equals(""))) {
            if (!checkEmail(emailstr)) {
                Toast.makeText(SettingAccount.this, "Please enter correct email address", Toast.LENGTH_SHORT).show();
            } else if ((passstr != null) && (!passstr.equals(""))) {
                valid = true;
            } else {
                Toast.makeText(SettingAccount.this, "Please enter password", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(SettingAccount.this, "Please enter email address", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * Checks in order: old password present, new password present, new password of at least 6
     * characters, confirmation present, then confirmation equal to the new password. For example a
     * new password of "abc12" (5 characters) is rejected before the confirmation is looked at,
     * while "secret1" entered twice passes.
     */
    private boolean checkCPassValidation() {
        boolean valid = false;
        if ((oldpassstr != null) && (!oldpassstr.equals(""))) {
            if ((newpassstr != null) && (!newpassstr.equals(""))) {
                if (newpassstr.length() < 6) {
                    Toast.makeText(SettingAccount.this, "Password should be at least 6 character", Toast.LENGTH_SHORT).show();
                } else if ((conpassstr != null) && (!conpassstr.equals(""))) {
                    if (!conpassstr.equals(newpassstr)) {
                        Toast.makeText(SettingAccount.this, "Password and Confirm password doesn't match", Toast.LENGTH_SHORT).show();
                    } else if ((oldpassstr != null) && (!oldpassstr.equals(""))) {
                        valid = true;
                    } else {
                        Toast.makeText(SettingAccount.this, "Please enter confirm password", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SettingAccount.this, "Please enter confirm password", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SettingAccount.this, "Please enter new password", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(SettingAccount.this, "Please enter old password", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    public class TaskForUpdatePassAccountSetting extends AsyncTask<Void, Void, Void> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(SettingAccount.this, null, null);
            mProgressDialog.setContentView(R.layout.progressloader);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread using the strings captured in onClick, so later edits to the
            // fields do not change the request.
            responce = new SettingDAO().updateAccountCPassSetting(SettingAccount.this, userid, oldpassstr, newpassstr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            try {
                if (responce[0].equals("1")) {
                    toastMessage(SettingAccount.this, responce[1]);
                    // The stored password is replaced only when remember-me is "1", so saved
                    // credentials stay in step with the new password.
                    if (appSession.getRememberMe().equals("1")) appSession.setPassword(newpassstr);
                    // The shared result is reset so the other task starts from empty values.
                    responce[0] = "";
                    responce[1] = "";
                    newpass.setText("");
                    newpassstr = "";
                    conpass.setText("");
                    conpassstr = "";
                    oldpass.setText("");
                    oldpassstr = "";
                } else {
                    toastMessage(SettingAccount.this, responce[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    public class TaskForUpdateEmailAccountSetting extends AsyncTask<Void, Void, Void> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(SettingAccount.this, null, null);
            mProgressDialog.setContentView(R.layout.progressloader);
        }

        @Override
        protected Void doInBackground(Void... params) {
            responce = new SettingDAO().updateAccountCEmailSetting(SettingAccount.this, userid, emailstr, passstr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            try {
                if (responce[0].equals("1")) {
                    toastMessage(SettingAccount.this, responce[1]);
                    // The session email is always updated, while the stored login name changes
                    // only when remember-me is "1".
                    appSession.setUserEmail(emailstr);
                    if (appSession.getRememberMe().equals("1")) appSession.setUserName1(emailstr);
                    responce[0] = "";
                    responce[1] = "";
                    email.setText("");
                    emailstr = "";
                    pass.setText("");
                    passstr = "";
                } else {
                    // Failure keeps the entered email and password so the user can correct and
                    // resubmit.
                    toastMessage(SettingAccount.this, responce[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

}
