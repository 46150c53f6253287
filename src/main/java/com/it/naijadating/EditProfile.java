/*
 * Lets the signed-in user edit their profile. onCreate loads the layout; init binds views,
 * registers this activity as their click listener and calls setValues, which fills the fields from
 * AppSession. Each choice attribute is kept twice: a 0-based index that preselects its
 * single-choice dialog, and a 1-based string (PREF*) that TaskForEditProfile passes to
 * UserDAO.editUser on submit. A new picture comes back through onActivityResult, which sets imgurl
 * and marks existing as "0". The upload button starts TaskForUpdateProfileImage only while
 * existing is non-empty, and a successful upload clears it again.
 */
package com.it.naijadating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.io.File;

/**
 * This class is used to modify the user information.
 **/
public class EditProfile extends MyPreferences implements IFSocialApp, View.OnClickListener {

    ScrollView scroll;
    /**
     * profpic shows the session image or a newly picked preview, and tapping it opens the image
     * source dialog.
     */
    ImageView profpic,
            mapicon;
    /**
     * Most of these labels show the current choice for one attribute and open that attribute's
     * dialog when tapped; the last three open other screens.
     */
    TextView photo,
            photoEdit,
            iamhere,
            tvChangeImage,
            intrest,
            reltv,
            bodytv,
            hairtv,
            eyetv,
            livtv,
            chitv,
            smotv,
            dritv,
            edutv,
            intresticon,       ///Interests link
            tv_comments,    ///Comments links
            tv_gift_cards;  ///Gift Cards link
    /**
     * Free-text field whose contents are copied into intrestedin when submit is pressed.
     */
    EditText interstedin;
    ProgressBar pb;
    /**
     * abtme and intrestedin are copied from the EditTexts on the UI thread at submit time, so the
     * background task reads plain strings rather than views.
     */
    String userid, abtme, intrestedin;
    ImageButton back;
    /**
     * Every profile-image display in this class goes through this loader's DisplayImage call, with
     * pb as the progress indicator and R.drawable.defaultuimg as the fallback.
     */
    ImageLoaderProgressBarSrc ilpb;
    AppSession appSession;
    EditText aboutme;
    /**
     * Path of the picked or captured image. The upload task and UploadPicture read it. Being
     * static, it is shared by all instances and outlives this activity.
     */
    public static String imgurl = "";
    /**
     * Target file created by captureImage and handed to the camera intent.
     */
    public static File outputfile;
    ImageView upload;
    /**
     * Current preview bitmap. The previous bitmap is recycled each time a new one replaces it.
     */
    public static Bitmap photoo = null;
    Button submit;


    /**
     * Flag for a pending new image: empty means none, and "0" is set after a capture, gallery
     * pick, crop or album return. The upload click refuses while it is empty, and a successful
     * upload resets it to empty.
     */
    String existing = "";

    /**
     * Dialog labels. Position i corresponds to stored code i+1. For example, "Taken" sits at index
     * 1 and is sent as "2".
     */
    final CharSequence[] iamheretoarray = new CharSequence[]{"To Make Friend", "To Date", "To Chat"},
            relationstatusarray = new CharSequence[]{"Single", "Taken", "Open"},
            bodytypearray = new CharSequence[]{"Average", "Few extra Pounds", "Slim", "Muscular", "Big & beautiful"},
            haircolorarray = new CharSequence[]{"Black", "Brown", "Red", "Blonde", "Gray", "White", "Shaved", "Dyed"},
            eyecolorarray = new CharSequence[]{"Green", "Brown", "Blue", "Hazel", "Other"},
            livingarray = new CharSequence[]{"With Parents", "With Roommate", "Student Residence", "With Partner", "Alone"},
            childrenarray = new CharSequence[]{"No, never", "Somebody", "Already have", "Empty Nest"},
            smokingarray = new CharSequence[]{"No", "Yes", "No, never", "Social", "Chain Smoker"},
            drinkingarray = new CharSequence[]{"No", "Yes", "No, never", "Social", "Alcoholic"},
            educationarray = new CharSequence[]{"School only", "Trade/Technical", "College/University", "Advanced Degree"};

    /**
     * 1-based codes sent to editUser. Each stays "0" when the session holds no value and the user
     * picks nothing.
     */
    String
            PREFIAMHERE = "0",
            PREFREL = "0",
            PREFBODY = "0",
            PREFHAIR = "0",
            PREFEYE = "0",
            PREFLIV = "0",
            PREFCHI = "0",
            PREFSMO = "0",
            PREFDRI = "0",
            PREFEDU = "0";
    /**
     * 0-based selected positions used to preselect each dialog. -1 leaves no item checked.
     */
    int isiamhere = -1,
            isrel = -1,
            isbody = -1,
            ishair = -1,
            iseye = -1,
            isliv = -1,
            ischi = -1,
            issmo = -1,
            isdri = -1,
            isedu = -1;

    /**
     * Holds the status code and message from the most recent DAO call. It is written in
     * doInBackground and read in onPostExecute of both tasks.
     */
    String[] responce = new String[]{"", ""};

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.editprofile);
        // init must run after setContentView because every findViewById inside it looks up views
        // in that layout.
        init();

    }

    /**
     * Binds views and listeners, then calls setValues last, because setValues writes into the
     * views bound here.
     */
    private void init() {

        scroll = (ScrollView) findViewById(R.id.scroll);
        tv_comments = (TextView) findViewById(R.id.tv_comments);
        tv_comments.setOnClickListener(this);       ///Set listener for Comments
        tv_gift_cards = (TextView) findViewById(R.id.tv_gift_cards);
        tv_gift_cards.setOnClickListener(this);     ///Set listener for Gift Cards

        ilpb = new ImageLoaderProgressBarSrc(EditProfile.this, "My Profile");
        appSession = MyPreferences.GetAppSession(this);
        userid = appSession.getUserId();
        back = (ImageButton) findViewById(R.id.menuButtonbackedit);
        back.setOnClickListener(this);
        // The coordinates are only logged in this class; location changes go through
        // ChangeLocationMap.
        gpsTracker = MyPreferences.GetGpsTraker(EditProfile.this);
        double latitude = gpsTracker.getLatitude();
        double longitude = gpsTracker.getLongitude();
        Log.i("latitude ", "latitude " + latitude);
        Log.i("longitude ", "longitude " + longitude);

        profpic = (ImageView) findViewById(R.id.editprofimg);
        profpic.setOnClickListener(this);
        tvChangeImage = (TextView) findViewById(R.id.tv_change_image);
        tvChangeImage.setOnClickListener(this);
        upload = (ImageView) findViewById(R.id.editprofimgupload);
        upload.setOnClickListener(this);
        pb = (ProgressBar) findViewById(R.id.editprofpb);
        mapicon = (ImageView) findViewById(R.id.editprofuploc);
        mapicon.setOnClickListener(this);

        iamhere = (TextView) findViewById(R.id.editiamhereto);
        iamhere.setOnClickListener(this);
        intresticon = (TextView) findViewById(R.id.tv_interests);  ///Interests
        intresticon.setOnClickListener(this);                       ///Set listener for Interests
        intrest = (TextView) findViewById(R.id.editintrast);
        intrest.setOnClickListener(this);
        photo = (TextView) findViewById(R.id.editphototxt);
        photo.setOnClickListener(this);
        photoEdit = (TextView) findViewById(R.id.editphototxt1);
        photoEdit.setOnClickListener(this);
        reltv = (TextView) findViewById(R.id.editrelationstatus);
        reltv.setOnClickListener(this);
        bodytv = (TextView) findViewById(R.id.editbodytype);
        bodytv.setOnClickListener(this);
        hairtv = (TextView) findViewById(R.id.edithaircolor);
        hairtv.setOnClickListener(this);
        eyetv = (TextView) findViewById(R.id.editeyecolor);
        eyetv.setOnClickListener(this);
        livtv = (TextView) findViewById(R.id.editliving);
        livtv.setOnClickListener(this);
        chitv = (TextView) findViewById(R.id.editchildren);
        chitv.setOnClickListener(this);
        smotv = (TextView) findViewById(R.id.editsmoking);
        smotv.setOnClickListener(this);
        dritv = (TextView) findViewById(R.id.editdrinking);
        dritv.setOnClickListener(this);
        edutv = (TextView) findViewById(R.id.editeducation);
        edutv.setOnClickListener(this);

        aboutme = (EditText) findViewById(R.id.editaboutme);
        interstedin = (EditText) findViewById(R.id.editintrestedin);
        submit = (Button) findViewById(R.id.editsubmit);
        submit.setOnClickListener(this);

        // Let the "about me" field scroll itself once it holds more than three lines
        aboutme.setOnTouchListener(new View.OnTouchListener() {
            // Once the text passes three lines, the parent ScrollView is told not to intercept, so
            // vertical drags scroll the EditText instead of the page.
            public boolean onTouch(View v, MotionEvent event) {
                if (aboutme.getLineCount() > 3) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the EditText process the touch normally after the flag is
                // set.
                return false;
            }
        });

        setValues();
    }

    /**
     * For each attribute, an empty session string skips the block and keeps the defaults "0" and
     * -1. Otherwise the number is parsed, kept as the PREF code, then decremented into the array
     * index. The code assumes each stored value is empty or a number between 0 and the array's
     * length.
     */
    private void setValues() {
        // Loads the session's profile image into profpic.
        ilpb.DisplayImage(EditProfile.this, appSession.getUserProfileImage(), profpic, pb, 1, 1, 0, R.drawable.defaultuimg, 140);


        aboutme.setText(appSession.getUseraboutme());
        interstedin.setText(appSession.getPrefIntrestIn());
        // Stored values are 1-based; the choice arrays are 0-based
        String s = appSession.getPrefWhyHereEncounterSettting();
        if (!s.equals("")) {
            isiamhere = Integer.parseInt(s);
            PREFIAMHERE = "" + isiamhere;
            // Example: a stored "3" keeps PREFIAMHERE as "3", the index becomes 2, and the label
            // reads "To Chat". A stored "0" gives index -1, and the label keeps its layout text.
            --isiamhere;
            if (isiamhere > -1)
                iamhere.setText(iamheretoarray[isiamhere]);
        }

        s = appSession.getUserrelationshipstatus();
        if (!s.equals("")) {
            isrel = Integer.parseInt(s);
            PREFREL = "" + isrel;
            // Example: a stored "1" gives index 0, so the label shows "Single".
            --isrel;
            if (isrel > -1)
                reltv.setText(relationstatusarray[isrel]);
        }

        s = appSession.getUserbodytypename();
        if (!s.equals("")) {
            isbody = Integer.parseInt(s);
            PREFBODY = "" + isbody;
            // Example: a stored "5" gives index 4, "Big & beautiful".
            --isbody;
            if (isbody > -1)
                bodytv.setText(bodytypearray[isbody]);
        }

        s = appSession.getUserhaircolor();
        if (!s.equals("")) {
            ishair = Integer.parseInt(s);
            PREFHAIR = "" + ishair;
            // Example: a stored "8" gives index 7, "Dyed".
            --ishair;
            if (ishair > -1)
                hairtv.setText(haircolorarray[ishair]);
        }

        s = appSession.getUsereyecolor();
        if (!s.equals("")) {
            iseye = Integer.parseInt(s);
            PREFEYE = "" + iseye;
            --iseye;
            if (iseye != -1)
                eyetv.setText(eyecolorarray[iseye]);
        }

        s = appSession.getUserliving();
        if (!s.equals("")) {
            isliv = Integer.parseInt(s);
            PREFLIV = "" + isliv;
            --isliv;
            if (isliv != -1)
                livtv.setText(livingarray[isliv]);
        }

        s = appSession.getUserChildren();
        if (!s.equals("")) {
            ischi = Integer.parseInt(s);
            PREFCHI = "" + ischi;
            // Example: a stored "4" gives index 3, "Empty Nest".
            --ischi;
            if (ischi != -1)
                chitv.setText(childrenarray[ischi]);
        }

        s = appSession.getUsersmoking();
        if (!s.equals("")) {
            issmo = Integer.parseInt(s);
            PREFSMO = "" + issmo;
            --issmo;
            if (issmo != -1)
                smotv.setText(smokingarray[issmo]);
        }

        s = appSession.getUserdrinking();
        if (!s.equals("")) {
            isdri = Integer.parseInt(s);
            PREFDRI = "" + isdri;
            --isdri;
            if (isdri != -1)
                dritv.setText(drinkingarray[isdri]);
        }

        s = appSession.getUserEducation();
        if (!s.equals("")) {
            isedu = Integer.parseInt(s);
            PREFEDU = "" + isedu;
            // Example: a stored "2" gives index 1, "Trade/Technical".
            --isedu;
            if (isedu != -1)
                edutv.setText(educationarray[isedu]);
        }
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every view registered in init, keyed by view id.
        switch (v.getId()) {
            case R.id.menuButtonbackedit:
                finish();
                break;
            case R.id.editprofimg:
                FromImageDailog();
                break;
            case R.id.editprofimgupload:
                // Uploading is allowed only after a new image has set existing to "0".
                if (existing == null || existing.equals("")) {
                    Toast.makeText(EditProfile.this, "Please change the existing image", Toast.LENGTH_SHORT).show();
                } else {
                    // The network is checked before the task starts, so no request is made
                    // offline.
                    if (isNetworkAvailable()) {
                        new TaskForUpdateProfileImage().execute();
                    } else {
                        Toast.makeText(EditProfile.this, "Please establish network connection", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_change_image:
                FromImageDailog();
                break;
            case R.id.editprofuploc:
                startActivity(new Intent(EditProfile.this, ChangeLocationMap.class));
                break;
            case R.id.editiamhereto:
                iAmHereChoice().show();
                break;
            // editphototxt1 opens the album screen with a plain startActivity.
            case R.id.editphototxt1:
                startActivity(new Intent(EditProfile.this, UserAlbum.class));
                break;
            case R.id.tv_interests:     ///Interests
                startActivity(new Intent(EditProfile.this, Interest.class));
                break;
            case R.id.tv_gift_cards:     ///Gift cards
                startActivity(new Intent(EditProfile.this, GiftCards.class));
                break;
            case R.id.tv_comments:      ///Comments
                startActivity(new Intent(EditProfile.this, MyComments.class));
                break;
            case R.id.editrelationstatus:
                RelationChoice().show();
                break;
            case R.id.editbodytype:
                BodyChoice().show();
                break;
            case R.id.edithaircolor:
                HairChoice().show();
                break;
            case R.id.editeyecolor:
                EyeChoice().show();
                break;
            case R.id.editliving:
                LivingChoice().show();
                break;
            case R.id.editchildren:
                ChildrenChoice().show();
                break;
            case R.id.editsmoking:
                SmokingChoice().show();
                break;
            case R.id.editdrinking:
                DrinkingChoice().show();
                break;
            case R.id.editeducation:
                EducationChoice().show();
                break;
            case R.id.editsubmit:
                // Text is read here on the UI thread before the task runs in the background.
                abtme = aboutme.getText().toString();
                intrestedin = interstedin.getText().toString();
                if (isNetworkAvailable()) {
                    new TaskForEditProfile().execute();

                } else {
                    Toast.makeText(EditProfile.this, "Please establish network connection", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds a new dialog on each call, preselecting isiamhere. A tap stores the 0-based index,
     * the 1-based code and the label, then closes the dialog. For example, tapping "To Date"
     * (which 1) sets PREFIAMHERE to "2".
     */
    public Dialog iAmHereChoice() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("").setSingleChoiceItems(iamheretoarray, isiamhere, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isiamhere = which;
                PREFIAMHERE = "" + (isiamhere + 1);
                iamhere.setText(iamheretoarray[which]);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Same pattern for relationship status. Tapping "Open" (which 2) sets PREFREL to "3".
     */
    public Dialog RelationChoice() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("").setSingleChoiceItems(relationstatusarray, isrel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isrel = which;
                PREFREL = "" + (isrel + 1);
                reltv.setText(relationstatusarray[which]);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Same pattern for body type. Tapping "Slim" (which 2) sets PREFBODY to "3".
     */
    public Dialog BodyChoice() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("").setSingleChoiceItems(bodytypearray, isbody, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isbody = which;
                PREFBODY = "" + (isbody + 1);
                bodytv.setText(bodytypearray[which]);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Same pattern for hair colour. Tapping "Black" (which 0) sets PREFHAIR to "1".
     */
    public Dialog HairChoice() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("").setSingleChoiceItems(haircolorarray, ishair, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ishair = which;
                PREFHAIR = "" + (ishair + 1);
                hairtv.setText(haircolorarray[which]);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Same pattern for eye colour. Tapping "Other" (which 4) sets PREFEYE to "5".
     */
    public Dialog EyeChoice() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("").setSingleChoiceItems(eyecolorarray, iseye, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                iseye = which;
                PREFEYE = "" + (iseye + 1);
                eyetv.setText(eyecolorarray[which]);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Same pattern for living situation. Tapping "Alone" (which 4) sets PREFLIV to "5".
     */
    public Dialog LivingChoice() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("").setSingleChoiceItems(livingarray, isliv, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isliv = which;
                PREFLIV = "" + (isliv + 1);
                livtv.setText(livingarray[which]);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Same pattern for children. Tapping "Already have" (which 2) sets PREFCHI to "3".
     */
    public Dialog ChildrenChoice() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("").setSingleChoiceItems(childrenarray, ischi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ischi = which;
                PREFCHI = "" + (ischi + 1);
                chitv.setText(childrenarray[which]);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Same pattern for smoking. Tapping "Social" (which 3) sets PREFSMO to "4".
     */
    public Dialog SmokingChoice() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("").setSingleChoiceItems(smokingarray, issmo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                issmo = which;
                PREFSMO = "" + (issmo + 1);
                smotv.setText(smokingarray[which]);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Same pattern for drinking. Tapping "Yes" (which 1) sets PREFDRI to "2".
     */
    public Dialog DrinkingChoice() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("").setSingleChoiceItems(drinkingarray, isdri, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isdri = which;
                PREFDRI = "" + (isdri + 1);
                dritv.setText(drinkingarray[which]);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Same pattern for education. Tapping "Advanced Degree" (which 3) sets PREFEDU to "4".
     */
    public Dialog EducationChoice() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("").setSingleChoiceItems(educationarray, isedu, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isedu = which;
                PREFEDU = "" + (isedu + 1);
                edutv.setText(educationarray[which]);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Offers three image sources, and each closes the dialog first. Gallery returns through
     * onActivityResult with PICK_IMAGE, and camera goes through captureImage. Album opens
     * AlbumGallery with startActivity, so no result comes back to onActivityResult from it.
     */
    public void FromImageDailog() {
        final Dialog dialog = new Dialog(EditProfile.this);
        // Android requires requestWindowFeature before setContentView, so this call has to come
        // first.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.fromgetimage);
        TextView tv_gal = (TextView) dialog.findViewById(R.id.frmgall);
        TextView tv_cam = (TextView) dialog.findViewById(R.id.frmcamm);
        TextView tv_alb = (TextView) dialog.findViewById(R.id.frmalbum);
        // Forces the album entry visible whatever its visibility is in the layout.
        tv_alb.setVisibility(TextView.VISIBLE);

        tv_gal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chooser gets an empty title, and its result arrives with the PICK_IMAGE
                // request code.
                startActivityForResult(Intent.createChooser(intent, ""), PICK_IMAGE);
            }
        });

        tv_cam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                captureImage();
            }
        });

        tv_alb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(EditProfile.this, AlbumGallery.class));
            }
        });

        dialog.show();
    }

    void captureImage() {
        try {
            // getFile supplies the output file, and its path is logged before the intent starts.
            outputfile = getFile();
            Log.i(TAG, "outputfile...... " + outputfile.getPath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputfile);
            startActivityForResult(intent, CAPTURE_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(EditProfile.this, "Device is not supported camera.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(EditProfile.this, "Whoops! Something is happen unexpectedly. Please try again.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == CAPTURE_IMAGE) {
                // Camera capture
                try {

                    // Only a non-null thumbnail causes the old bitmap to be recycled, so the
                    // previous preview is not freed when nothing replaces it.
                    if (data.getExtras().get("data") == null) {
                        Log.i("DATA111", "DATA IS NULL");
                    } else {
                        Log.i("DATA111", "DATA IS NOT NULL");
                        if (photoo != null) {
                            photoo.recycle();
                        }
                    }
                    // The camera result carries a bitmap in the "data" extra, which becomes the
                    // new preview.
                    photoo = (Bitmap) data.getExtras().get("data");

                    profpic.setImageBitmap(photoo);

                    // imgurl takes the path that getFilePath returns for the captured bitmap. This
                    // is the path later uploaded.
                    imgurl = getFilePath(photoo, EditProfile.this);
                    Log.i("imageFilePath", "CAPTURE_IMAGE" + imgurl);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!e.getMessage().equals("")) {

                    }
                    toastMessage(EditProfile.this, e.getMessage());
                    // Returning here skips setting existing and launching UploadPicture when
                    // anything above failed.
                    return;
                }
                // Marks a new image as pending and hands its path to UploadPicture.
                existing = "0";
                Intent i = new Intent(EditProfile.this, UploadPicture.class);
                i.putExtra("existing", existing);
                i.putExtra("imgurl", imgurl);
                startActivity(i);
            } else if (requestCode == PICK_IMAGE) {
                // Gallery pick
                try {
                    Uri selectedImageUri = data.getData();
                    // The content Uri is resolved to a file path, which becomes imgurl.
                    String imagePath = getAbsolutePath(selectedImageUri);
                    imgurl = imagePath;
                    Log.i("PICK_IMAGE", "str ==> " + imagePath);
                    // Same release of the previous bitmap, once the preview shows the new one.
                    Bitmap old = photoo;
                    // The old bitmap is kept aside and recycled only after profpic shows the new
                    // one, so the view never draws a recycled bitmap.
                    photoo = BitmapFactory.decodeFile(imagePath);
                    int h = photoo.getHeight();
                    int w = photoo.getWidth();
                    // Large images are previewed as a 512x512 copy. For example, a 2000x1500 photo
                    // shows at 512x512 with its aspect ratio not kept, while photoo keeps the
                    // full-size decode.
                    if (h > 1024 || w > 1024) {
                        profpic.setImageBitmap(Bitmap.createScaledBitmap(photoo, 512, 512, false));
                    } else {
                        profpic.setImageBitmap(photoo);
                        System.out.println("WORKS");
                    }
                    if (old != null) {
                        old.recycle();
                    }
                    existing = "0";
                    Intent i = new Intent(EditProfile.this, UploadPicture.class);
                    i.putExtra("existing", existing);
                    i.putExtra("imgurl", imgurl);
                    startActivity(i);
                } catch (OutOfMemoryError ex) {
                }
            } else if (requestCode == PIC_CROP) {
                // Cropped image with 'data' extra
                Bundle extras = data.getExtras();
                // A crop result replaces the preview only when extras are present.
                if (extras != null) {
                    if (photoo != null) {
                        photoo.recycle();
                    }
                    photoo = extras.getParcelable("data");
                    profpic.setImageBitmap(photoo);
                    existing = "0";
                }
            } else if (requestCode == FROMNAIJAALBUM) {
                // Shows imgurl through the loader and marks the image as pending.
                ilpb.DisplayImage(EditProfile.this, imgurl, profpic, pb, 1, 1, 0, R.drawable.defaultuimg, 140);
                existing = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // deletePicture runs on every destroy, including configuration changes, after the
        // superclass has cleaned up.
        deletePicture();

    }

    @Override
    protected void onRestart() {
        // When the user returns from another screen such as UploadPicture, the image is reloaded
        // from the session and replaces any local preview.
        super.onRestart();
        if (ilpb != null) {
            ilpb.DisplayImage(EditProfile.this, appSession.getUserProfileImage(), profpic, pb, 1, 1, 0, R.drawable.defaultuimg, 140);
        }
    }


    /**
     * This class is used for change the user information.
     **/
    public class TaskForEditProfile extends AsyncTask<Void, Void, Void> {

        /**
         * Modal loader shown for the duration of the request.
         */
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown with a null title and message, then given the custom progressloader layout.
            mProgressDialog = ProgressDialog.show(EditProfile.this, null, null);
            mProgressDialog.setContentView(R.layout.progressloader);
        }

        @Override
        protected Void doInBackground(Void... params) {
            UserDAO userDAO = new UserDAO();
            // Arguments are positional, so the PREF codes must stay in the order editUser
            // declares. Note that PREFCHI comes after PREFEDU, not beside the other lifestyle
            // fields.
            responce = userDAO.editUser(userid, "", "", "", PREFREL, PREFBODY, PREFHAIR, PREFEYE, PREFLIV, PREFSMO, PREFDRI, PREFEDU, PREFCHI, abtme, intrestedin, PREFIAMHERE, EditProfile.this);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            try {
                // Either outcome toasts the message in responce[1].
                if (responce[0].equals("1")) {
                    toastMessage(EditProfile.this, responce[1]);
                } else {
                    toastMessage(EditProfile.this, responce[1]);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * This class is used for change the user profile image.
     **/
    public class TaskForUpdateProfileImage extends AsyncTask<Void, Void, Void> {

        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(EditProfile.this, null, null);
            mProgressDialog.setContentView(R.layout.progressloader);
        }

        @Override
        protected Void doInBackground(Void... params) {
            UserDAO userDAO = new UserDAO();
            // Sends the pending image path together with the existing flag.
            responce = userDAO.editUserProfileImage(userid, imgurl, existing, EditProfile.this);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            try {
                // On status "1", clearing existing disables a second upload until a new image is
                // picked, and the session image is reloaded into profpic.
                if (responce[0].equals("1")) {

                    existing = "";
                    toastMessage(EditProfile.this, responce[1]);
                    ilpb.DisplayImage(EditProfile.this, appSession.getUserProfileImage(), profpic, pb, 1, 1, 0, R.drawable.defaultuimg, 140);
                } else {
                    toastMessage(EditProfile.this, responce[1]);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        }
    }
}
