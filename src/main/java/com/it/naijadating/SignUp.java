/*
 * Drives the registration screen: it gathers name, email, password, city, a birth date from a date
 * picker, a gender and terms toggle, and a profile image from the gallery or camera, then sends
 * them to the server. Device id, app version, notification id and GPS coordinates are read once in
 * init, and the register tap fetches them again only if they are still empty. The date picker
 * listener sets startDate, totalAge and dob, and checkValidation requires all three. Register then
 * rewrites dob as year-month-day and runs TaskForResizeImage first when the image file is one
 * megabyte or larger, otherwise TaskForSignUp directly. A status of "1" opens PeopleNearby; any
 * other status shows the server's message.
 */
package com.it.naijadating;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.util.IFSocialApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SignUp extends MyPreferences implements IFSocialApp, View.OnClickListener {
	
	
	/**
	 * Form values are copied from the inputs on each register tap and read later by TaskForSignUp
	 * on its background thread; the device, version, notification and location strings are first
	 * filled in init.
	 */
	String fname,mail,pass,conpass,city,deviceID,AppVersion,NotificationID,Latitude,Longitude;
	
	TextView txtdob;
	
	EditText edtfullname,edtemail,edtpass,edtconpass,edtcity;
		
	Button  register;
	
	ImageView back,ivagree,ivgender, profpic;
	
	public static java.io.File outputfile;
	
	/**
	 * Index of the city chosen in CityChoice; -1 means no item is preselected in the list.
	 */
	int iscity = -1;
	
	
	
	/**
	 * Birth date as dd-MM-yyyy. setDatePicker fills it with today's date, so it is never empty
	 * after init, and the picker listener replaces it.
	 */
	String startDate = "";
	
	
	/**
	 * Whole years from startDate to today, set by getAge after each date pick; while it stays 0
	 * the age check fails.
	 */
	int totalAge = 0;
	/**
	 * GENDER and ISAGREE toggle between these values; GENDER goes to the server as "1" or "2".
	 */
	int MALE = 1;
	int FEMALE = 2;
	int AGREE = 1;
	int DISAGREE = 0;
	int GENDER = MALE;
	int ISAGREE = DISAGREE;
	/**
	 * Null until a date is picked; getAge sets it to startDate (dd-MM-yyyy), and register rewrites
	 * it to yyyy-MM-dd before sending.
	 */
	String  dob;
	/**
	 * Path of the profile image, set from the camera or gallery result and replaced by the resized
	 * file's path in TaskForResizeImage.
	 */
	String imgurl;
	
	/**
	 * Bitmap shown in profpic; it is recycled before being replaced and again in onDestroy.
	 */
	Bitmap photo;

	

	static final int START_DATE_PICKER_ID = 1111;
	/**
	 * Initial date for the picker dialog; getAge resets them to today's date after each pick.
	 */
	private int startyear, startmonth, startday;
	
	
	Date startDatecmp = new Date();
	
	/**
	 * Shared format for startDate; getAge and the register handler split its output on "-" and
	 * rely on the day-month-year order.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
			Locale.getDefault());

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		init();
	}
	
	/**
	 * Binds views and listeners, paints the default toggles, seeds startDate with today, and
	 * collects device, version, notification and location values. The notification id comes from
	 * registrationId when that is non-empty, and from getGCMId otherwise.
	 */
	private void init() 
	{
		edtfullname = (EditText) findViewById(R.id.signupfullnameedt);
		edtemail = (EditText) findViewById(R.id.signupemailedt);
		edtpass = (EditText) findViewById(R.id.signuppassedt);
		edtconpass = (EditText) findViewById(R.id.signupconpassedt);
		txtdob = (TextView) findViewById(R.id.signupdobtxt); txtdob.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.signupback); back.setOnClickListener(this);
		edtcity = (EditText) findViewById(R.id.signupcitytxt); edtcity.setOnClickListener(this);
		
		register = (Button) findViewById(R.id.register); register.setOnClickListener(this);
		profpic = (ImageView) findViewById(R.id.signupprofileimg); profpic.setOnClickListener(this);
		
		ivagree = (ImageView) findViewById(R.id.ivagree); ivagree.setOnClickListener(this);
		ivgender = (ImageView) findViewById(R.id.ivgender); ivgender.setOnClickListener(this);
		
		setGender(GENDER);
		setAgree(ISAGREE);
		
		setDatePicker();
		
		deviceID = getDeviceId(this);
		AppVersion = getAppVersion();
		
		if (registrationId != null && !registrationId.equals(""))
		{
			NotificationID = registrationId;
		} else 
		{
			NotificationID = getGCMId();
		}
		
		gpsTracker = GetGpsTraker(SignUp.this);
		Latitude = gpsTracker.getLatitude()+ "";
		Longitude = gpsTracker.getLongitude()+ "";
	}

	/**
	 * Shows the female icon for FEMALE and the male icon for any other value; the view is looked
	 * up again on each call.
	 */
	public void setGender(int g)
	{
		ivgender = (ImageView) findViewById(R.id.ivgender);

		if (g == FEMALE) 
		{
			ivgender.setImageResource(R.drawable.gender_female);
		} else
		{
			ivgender.setImageResource(R.drawable.gender_male);
		}
		
	}
	
	/**
	 * Shows the checked box only for AGREE; any other value shows it unchecked.
	 */
	public void setAgree(int g)
	{
		ivagree = (ImageView) findViewById(R.id.ivagree); 

		if (g == AGREE) 
		{
			ivagree.setImageResource(R.drawable.check_box);
		} else
		{
			ivagree.setImageResource(R.drawable.uncheck_box);
		}
		
	}
	
	@Override
	public void onClick(View view) 
	{
		
		switch (view.getId()) 
		{
		
		case R.id.signupback:
			
			// Opens SignIn and finishes this activity, so back does not return here.
			Intent back = new Intent(SignUp.this, SignIn.class);
			startActivity(back); finish();
			break;	
		case R.id.signupprofileimg: FromImageDailog();  break;	
		// onCreateDialog builds the picker from startyear, startmonth and startday.
		case R.id.signupdobtxt: 	showDialog(START_DATE_PICKER_ID);							
								  	break;
		
		
		case R.id.ivgender: 
							// Each tap flips between MALE and FEMALE and repaints the icon.
							if (GENDER == MALE)
							{
								GENDER = FEMALE;
								setGender(GENDER);
							} else
							{
								GENDER = MALE;
								setGender(GENDER);
							}
							break;
		
		case R.id.ivagree:   if (ISAGREE == AGREE) 
							{
								ISAGREE = DISAGREE;
								setAgree(ISAGREE);
							} else 
							{
								ISAGREE = AGREE;
								setAgree(ISAGREE);
							}
							break;
							
		case R.id.register:
								
								// Fields are re-read on every tap so that validation sees the
								// current text.
								fname = edtfullname.getText().toString();
								mail = edtemail.getText().toString();
								pass = edtpass.getText().toString();
								conpass = edtconpass.getText().toString();
								city = edtcity.getText().toString();
		
								// Values missing since init are fetched again before sending; the
								// notification id falls back from registrationId to getGCMId, as
								// in init.
								if (deviceID == null || deviceID.equals("")) 
								{
									deviceID = getDeviceId(SignUp.this);
	
								}
	
								if (AppVersion == null || AppVersion.equals("")) 
								{
									AppVersion = getAppVersion();
	
								}
	
								gpsTracker = GetGpsTraker(SignUp.this);
	
								if (Latitude == null || Latitude.equals("")) 
								{
									Latitude = gpsTracker.getLatitude() + "";
								}
	
								if (Longitude == null || Longitude.equals("")) 
								{
									Longitude = gpsTracker.getLongitude() + "";
								}
	
								if (NotificationID == null || NotificationID.equals("")) 
								{
	
									if (registrationId != null && !registrationId.equals("")) 
									{
										NotificationID = registrationId;
									} else 
									{
										NotificationID = getGCMId();
									}
								}

								

								if (checkValidation()) 
								{

									if (isNetworkAvailable()) 
									{
										
										
										
										// startDate is dd-MM-yyyy, so reversing its parts gives
										// yyyy-MM-dd; for example, "05-03-1990" becomes
										// "1990-03-05".
										String[] dateParts = startDate.split("-");
										dob = dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0];
										
										
										
										
										Log.i("fname", "fname ==>" + fname);
										Log.i("mail", "mail ==>" + mail);
										Log.i("city", "city ==>" + city);
										Log.i("GENDER", "GENDER ==>" + GENDER);
										
										Log.i("startDate", "startDate ==>" + startDate);
										Log.i("dob", "dob ==>" + dob);
										
										Log.i("deviceID", "deviceID ==>" + deviceID);
										Log.i("NotificationID", "NotificationID ==>" + NotificationID);
										Log.i("Latitude", "Latitude ==>" + Latitude);
										Log.i("Longitude", "Longitude ==>" + Longitude);
										Log.i("AppVersion", "AppVersion ==>" + AppVersion);

										
										Log.i("imgurl", "imgurl ==>" + imgurl);
										Log.i("DeviceType", "DeviceType ==>" + DeviceType);
										
										
										// imgurl is non-empty here because checkValidation
										// requires it.
										File imageFile = new File(imgurl);

										
										// size in whole megabytes
										int sizeInMb = (int) (imageFile.length()/ 1048576);
										Log.i("USERPROFILE !!!!!!!","length ==> " + sizeInMb + "MB");
										

										// Integer division rounds down, so a 1,500,000-byte file
										// gives 1 and is resized first, while a 900,000-byte file
										// gives 0 and is sent as is.
										if (sizeInMb >= 1) 
										{
											new TaskForResizeImage().execute();
										} else 
										{
											new TaskForSignUp().execute();
										}
										
		
									} else 
									{
										Toast.makeText(SignUp.this, "Please establish network connection", Toast.LENGTH_SHORT).show();
									}
		
								}

			
			break;
		}

	}
	
	
	
	/**
	 * Checks the fields in a fixed order, shows a toast for the first one that fails, and returns
	 * true only when all pass. The order is: name, email presence and checkEmail format, a
	 * password of at least 6 characters, a matching confirmation, a picked birth date, an age of
	 * 18 or more, city, image, and accepted terms. Because dob is set only by getAge, the
	 * birth-date check fails until the user picks a date.
	 */
	private boolean checkValidation() 
	{
		boolean valid = false;
		
		if (fname == null || fname.equals(""))
		{
			Toast.makeText(SignUp.this, "Please enter full name",Toast.LENGTH_SHORT).show();
		}else if(mail == null || mail.equals(""))
		{
			Toast.makeText(SignUp.this, "Please enter email address",Toast.LENGTH_SHORT).show();
		}else if(!checkEmail(mail))
		{
			Toast.makeText(SignUp.this, "Please enter correct email address",Toast.LENGTH_SHORT).show();
		}
		else if(pass == null || pass.equals(""))
		{
			Toast.makeText(SignUp.this, "Please enter password",Toast.LENGTH_SHORT).show();
		}else if(pass.length() < 6)
		{
			Toast.makeText(SignUp.this, "Password should be at least 6 character",Toast.LENGTH_SHORT).show();
		}
		else if(conpass == null || conpass.equals(""))
		{
			Toast.makeText(SignUp.this, "Please enter confirm password",Toast.LENGTH_SHORT).show();
		}else if(!conpass.equals(pass))
		{
			Toast.makeText(SignUp.this, "Password and Confirm password doesn't match",Toast.LENGTH_SHORT).show();
		}else if(dob == null || dob.equals(""))
		{
			Toast.makeText(SignUp.this, "Please select your date of birth",Toast.LENGTH_SHORT).show();
		}else if(startDate == null || startDate.equals(""))
		{
			Toast.makeText(SignUp.this, "Please enter your date of birth",Toast.LENGTH_SHORT).show();
		}else
		{
			// totalAge comes from the latest pick, so an age of 17 fails here and 18 passes.
			if (totalAge < 18)
			{
				Toast.makeText(SignUp.this, "Can't register, Your age is below 18 Years",Toast.LENGTH_SHORT).show();
			} else
			{
				
				if (city == null || city.equals("")) 
				{
					Toast.makeText(SignUp.this, "Please enter your city",Toast.LENGTH_SHORT).show();
				}else if(imgurl == null || imgurl.equals(""))
				{
					Toast.makeText(SignUp.this, "Please choose your profile image from gallery or capture from camera",Toast.LENGTH_SHORT).show();
				}else if(ISAGREE == DISAGREE)
				{
					Toast.makeText(SignUp.this, "You must have been accept terms and conditions",Toast.LENGTH_SHORT).show();
				}else
				{
					valid = true;
				}
				
			}
			
			
		}
		
		return valid;
	}
	
	/**
	 * Opens SignIn and finishes, just as the back icon does.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		Intent back = new Intent(SignUp.this, SignIn.class);
		startActivity(back); finish();
	}

	
	/**
	 * Builds a single-choice city dialog that preselects iscity; a tap stores the tapped index
	 * there and closes the dialog.
	 */
	public Dialog CityChoice() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(SignUp.this);

	        CharSequence[] detail = {"Indore", "Bhopal", "Devas","Vidisha","Gwalior"};
	        builder.setTitle("City")
	               .setSingleChoiceItems(detail, iscity, new DialogInterface.OnClickListener() {
	                   @Override
	                   public void onClick(DialogInterface dialog, int which) {
	                	   SignUp.this.iscity = which;
	                        dialog.dismiss();
	                   }
	               });
	        
		return builder.create();
	}
	
	/**
	 * Seeds startyear, startmonth, startday and startDate with today's date. The deprecated Date
	 * constructor takes the year minus 1900 and a month counted from 0, which matches what
	 * Calendar returns.
	 */
	@SuppressLint("SimpleDateFormat")
	public void setDatePicker() {

		Calendar c = Calendar.getInstance();
		startyear = c.get(Calendar.YEAR);
		startmonth = c.get(Calendar.MONTH);
		startday = c.get(Calendar.DAY_OF_MONTH);

		startDate = sdf.format(new Date(startyear - 1900, startmonth, startday));

	}
	/**
	 * Runs when the user confirms a date. It records the pick, formats startDate, shows it in
	 * txtdob and computes totalAge; getAge also sets dob.
	 */
	private DatePickerDialog.OnDateSetListener StartDateListener = new DatePickerDialog.OnDateSetListener() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) 
		{
			startyear = selectedYear;
			startmonth = selectedMonth;
			startday = selectedDay;

			startDatecmp.setDate(selectedDay);
			startDatecmp.setYear(selectedYear);
			startDatecmp.setMonth(selectedMonth);
			

			// selectedMonth is 0-based as Date expects, and sdf prints it 1-based, so 15 March
			// 1995 (month 2) shows as "15-03-1995".
			startDate = sdf.format(new Date(startyear - 1900, startmonth,
					startday));

			
			txtdob.setText(startDate);
			
			totalAge = getAge();

		}
	};
	
	
	/**
	 * Creates the date picker for START_DATE_PICKER_ID and returns null for any other id.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		
		case START_DATE_PICKER_ID:
			return new DatePickerDialog(this, StartDateListener, startyear, startmonth, startday);
		}
		return null;
	}
	
	
	/**
	 * Shows a dialog with no title that offers gallery or camera, with the album option hidden;
	 * each option dismisses the dialog first. The gallery choice opens a chooser for ACTION_PICK
	 * and reports back under PICK_IMAGE.
	 */
	public void FromImageDailog() {
				
						final Dialog dialog = new Dialog(SignUp.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawableResource(R.color.white);
						dialog.setCancelable(true);
						dialog.setContentView(R.layout.fromgetimage);
						final TextView tv_gal = (TextView) dialog.findViewById(R.id.frmgall);
						final TextView tv_cam = (TextView) dialog.findViewById(R.id.frmcamm);
						TextView tv_alb = (TextView)dialog.findViewById(R.id.frmalbum);tv_alb.setVisibility(View.GONE);
						
						tv_gal.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(Intent.createChooser(intent, ""), PICK_IMAGE);
								
							}
						});
						
						tv_cam.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								
								dialog.dismiss();
								captureImage();
								
							}
						});
						
						dialog.show();

	}
	
	/**
	 * Handles the three image request codes without checking resultCode. The camera branch takes
	 * the small bitmap in the "data" extra and passes it to getFilePath to get imgurl. The gallery
	 * branch resolves the file path and decodes that file. The crop branch only replaces the shown
	 * bitmap. An OutOfMemoryError from decoding is caught and logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		try {
			if (requestCode == CAPTURE_IMAGE) {
				try {
					if (data.getExtras().get("data") == null) {
						Log.i("DATA111", "DATA IS NULL");
					} else {
						Log.i("DATA111", "DATA IS NOT NULL");

						if (photo != null) {
							photo.recycle();
						}
					}

					photo = (Bitmap) data.getExtras().get("data");
					profpic.setImageBitmap(photo);

					// imgurl comes from the bitmap passed here, not from outputfile.
					imgurl = getFilePath(photo, SignUp.this);
					
					
					
					Log.i("imageFilePath", "CAPTURE_IMAGE" + imgurl);
					

				} catch (Exception e) {
					e.printStackTrace();

					if (!e.getMessage().equals("")) {

					}

					// Any failure in the camera branch, such as a missing extras bundle, is shown
					// as a toast with the exception message.
					toastMessage(SignUp.this, e.getMessage());

				}

			} 
			else if (requestCode == PICK_IMAGE)
			{
								
				Uri uriImage = data.getData();
				
				String imagePath = getAbsolutePath(uriImage);
				
				
				imgurl = imagePath;
				
				

				Log.i("PICK_IMAGE", "str ==> " + imagePath);

				// The previous bitmap is recycled only once the new one is shown.
				Bitmap old = photo;

				photo = BitmapFactory.decodeFile(imagePath);

				int height = photo.getHeight();
				int width = photo.getWidth();

				// Images up to 1024 pixels on both sides are shown directly. A larger one is shown
				// as a 512 by 512 copy, so a 3000 by 1500 image is squeezed into a square, while
				// photo keeps the full-size bitmap.
				if (height <= 1024 && width <= 1024) {
					profpic.setImageBitmap(photo);
					System.out.println("WORKS");
				} else {
					profpic.setImageBitmap(Bitmap.createScaledBitmap(photo, 512, 512,
							false));
				}
				if (old != null) {
					old.recycle();
				}

			} else if (requestCode == PIC_CROP) {

				// The crop result leaves imgurl unchanged, so a sign-up still uploads the earlier
				// file.
				Bundle extras = data.getExtras();

				if (extras != null) {
					if (photo != null) {
						photo.recycle();
					}

					photo = extras.getParcelable("data");

					profpic.setImageBitmap(photo);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
		
	/**
	 * Frees the bitmap and calls deletePicture. Both calls share one try, so if recycle throws,
	 * for example while photo is still null, deletePicture is skipped.
	 */
	@Override
		protected void onDestroy() {
			super.onDestroy();

				try {
					photo.recycle();
					deletePicture();

				} 
				catch (Exception e) {e.printStackTrace();} 
				catch (Error e) {e.printStackTrace();}
					  

		}
	
	
	/**
	 * Computes whole years between startDate and today. As side effects it sets dob to startDate
	 * and resets startyear, startmonth and startday to today. A holds the birth day, 0-based month
	 * and year, and B holds today's. Example: born 20-06-2000 and checked on 10-03-2018, year is
	 * 18, but birth month 5 comes after current month 2, so the age is 17.
	 */
	public int getAge()
	{
		int age = 0;

		String[] st = startDate.split("-");

		int[] A = new int[3];
		A[0] = Integer.parseInt(st[0]);
		A[1] = Integer.parseInt(st[1]) - 1;
		A[2] = Integer.parseInt(st[2]);

		Calendar calendar = Calendar.getInstance();

		startyear = calendar.get(Calendar.YEAR);
		startmonth = calendar.get(Calendar.MONTH);
		startday = calendar.get(Calendar.DAY_OF_MONTH);
		int[] B = new int[3];
		B[0] = startday;
		B[1] = startmonth;
		B[2] = startyear;

		int year = B[2] - A[2];
		int month = B[1] - A[1];
		int day = B[0] - A[0];

		Log.i("Year", "Year ==>" + year);
		Log.i("Month ", "Month ==>" + month);
		Log.i("Day ", "Day ==>" + day);
		
		Log.i("A[0] ", "A[0] ==>" + A[0]);
		Log.i("A[1] ", "A[1] ==>" + A[1]);
		Log.i("A[2] ", "A[2] ==>" + A[2]);
		
		Log.i("B[0] ", "B[0] ==>" + B[0]);
		Log.i("B[1] ", "B[1] ==>" + B[1]);
		Log.i("B[2] ", "B[2] ==>" + B[2]);
		
		// birthday not reached yet this year
		if (A[1] > B[1] || (A[1] == B[1]) && A[0] > B[0]) {
			year--;
		}
		age = year;
		
		Log.i("age ", "AGE ==>" + age);
		
		dob = startDate;
		return age;
		
		
	}
	

		
		/**
		 * Returns a Calendar for the US locale, set to the given date.
		 */
		public static Calendar getCalendar(Date date) {
	        Calendar cal = Calendar.getInstance(Locale.US);
	        cal.setTime(date);
	        return cal;
	    }
		
		
	/**
	 * Creates the output file with getFile, stores it in the static outputfile and starts the
	 * camera under CAPTURE_IMAGE; if no camera app is found it shows a toast.
	 */
	void captureImage() // this method opens camera using camera intent
	{
		try {
			outputfile = getFile();
			Log.i(TAG, "outputfile...... " + outputfile.getPath());

			Intent mCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputfile);
			startActivityForResult(mCameraIntent, CAPTURE_IMAGE);

		} catch (ActivityNotFoundException e) {
			// display an error message
			e.printStackTrace();
			Toast.makeText(SignUp.this, "Device is not supported camera.",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(SignUp.this,
					"Whoops! Something is happen unexpectedly. Please try again.",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}
	
	
	
	/**
	 * Shows a progress dialog and, in the background, replaces imgurl with the path returned by
	 * ResizeFile. It then checks the network again before starting TaskForSignUp.
	 */
	public class TaskForResizeImage extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog mProgressDialog;
		
		
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			
			if (isNetworkAvailable()) 
			{
				new TaskForSignUp().execute();
			} else
			{
				Toast.makeText(SignUp.this, "Please establish network connection", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			mProgressDialog = ProgressDialog.show(SignUp.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			imgurl = ResizeFile(imgurl);
			
			return null;
		}
	}
	
	
	 /**
	  * Holds the sign-up result: index 0 is the status code, where "1" means success, and index 1
	  * is the message shown otherwise. The empty defaults are replaced by the reply from setUser.
	  */
	 String responce[] = { "", "" };
	/**
	 * Sends the form in the background with UserDAO.setUser, reading fields that were set on the
	 * UI thread before execute. It then opens PeopleNearby on success or shows the returned
	 * message as a toast.
	 */
	public class TaskForSignUp extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog mProgressDialog;
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			
			
			 try {
				// If setUser returned null or a shorter array, the exception lands in a catch
				// below and a generic message is shown.
				if (responce[0].equals("1"))
				 {
				
						startActivity(new Intent(SignUp.this, PeopleNearby.class)); finish();
				 
				 } else 
				 {
					toastMessage(SignUp.this, responce[1]);
				 }
					
				
			 } catch (Exception e) {
				 e.printStackTrace();
				 toastMessage(SignUp.this, "Something is going wrong. Please try again after some time.");
			 }
			 catch (Error e)
			 {
				 e.printStackTrace();
				 toastMessage(SignUp.this, "Something is going wrong. Please try again after some time.");
			 }
			 

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = ProgressDialog.show(SignUp.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			
			// GENDER is sent as its digit string, and an empty string fills the slot between
			// Longitude and AppVersion.
			responce = new UserDAO().setUser(fname,mail,pass,dob,GENDER+"",city,deviceID,DeviceType,NotificationID,Latitude,Longitude,"",AppVersion,imgurl,SignUp.this);
			
			return null;
		}
	}
	
}
