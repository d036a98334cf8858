/*
 * Screen for entering one ECE-class student enrollment for the school named by the semisId extra.
 * On creation it fills the school header from SchoolsDb, attaches date pickers to the birth and
 * admission fields, and starts GetID, which posts the school id to the server and puts the
 * returned ID into the read-only GR number field. Save needs that GR number plus the admission
 * date, birth date, student name and guardian name. It builds an EnrollmentModel fixed to class
 * ECE, hands it to SyncAttendance.syncEce instead of writing it through EnrollmentDb here, and
 * then reopens this screen for the next entry.
 */
package enrollment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import dashboard.Dashboard;

import db.DBHelper;
import db.DistrictDb;
import db.EnrollmentDb;
import db.SchoolsDb;
import db.UsersDb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import model.EnrollmentModel;
import model.SchoolsModel;
import model.UserModel;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.galnevel.main.R;
import org.galnevel.sync.SyncAttendance;
import org.galnevel.util.Util;

public class EceEnrollment extends Activity {

	EnrollmentDb enrollmentDB;
	/**
	 * Holds whichever picker was built last; setDate or setAdmissionDate must run before show(),
	 * and the click handlers keep that order.
	 */
	DatePickerDialog datePickerDi;
	EditText dob;
	DBHelper dbHelper;
	SchoolsDb schoolsDb;
	UserModel userModel;
	DistrictDb districtDb;
	UsersDb usersDb;
	/**
	 * Carries the text built in either picker's onDateSet into its field; both pickers share it.
	 */
	String datePrint = "";
	int userId;
	String semisId;

	// field variable
	TextView district;
	TextView tehsil;
	TextView uc;
	TextView schoolName;
	EditText crc;
	EditText birth_cer;
	EditText s_name;
	EditText g_name;
	EditText g_cnic;
	EditText g_contact;
	EditText gr_no;
	EditText doa;
	Button saveEnrollment;
	/**
	 * Endpoint name that GetID appends to Util.getUrl().
	 */
	String method = "maxid";

	// override back button to redirect on Main Dashboard
	@Override
	public void onBackPressed() {

		// super.onBackPressed is not called, so this screen is not finished; a new Dashboard
		// starts on top of it, carrying the user id.
		Intent intent = new Intent(this, Dashboard.class);
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.enrollment_ece);

		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras, because bundle is used without a null check; semisId feeds
		// both the school lookup and the ID request.
		userId = bundle.getInt("userId");
		semisId = bundle.getString("semisId");

		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f2802f")));

		crc = (EditText) findViewById(R.id.crc);
		birth_cer = (EditText) findViewById(R.id.birth_cer);
		dob = (EditText) findViewById(R.id.dob);
		s_name = (EditText) findViewById(R.id.s_name);
		g_name = (EditText) findViewById(R.id.g_name);
		g_cnic = (EditText) findViewById(R.id.g_cnic);
		g_contact = (EditText) findViewById(R.id.g_contact);
		gr_no = (EditText) findViewById(R.id.gr_no);
		// Only GetID's server response fills the GR number, so the user cannot type it, and save
		// stays blocked until that response arrives.
		gr_no.setEnabled(false);
		doa = (EditText) findViewById(R.id.doa);

		dbHelper = new DBHelper(getApplicationContext());
		// Setup DB
		usersDb = new UsersDb(dbHelper);
		schoolsDb = new SchoolsDb(dbHelper);
		districtDb = new DistrictDb(dbHelper);
		enrollmentDB = new EnrollmentDb(dbHelper);

		district = (TextView) findViewById(R.id.district);
		tehsil = (TextView) findViewById(R.id.tehsil);
		uc = (TextView) findViewById(R.id.uc);
		schoolName = (TextView) findViewById(R.id.schoolName);
		saveEnrollment = (Button) findViewById(R.id.saveEnrollment);
		
		//Execute Async Task to get ID
		new GetID().execute();

		// TYPE_NULL keeps the soft keyboard away, so these dates can only be set through the
		// picker dialogs attached below.
		dob.setRawInputType(InputType.TYPE_NULL);
		dob.setTextIsSelectable(false);

		doa.setRawInputType(InputType.TYPE_NULL);
		doa.setTextIsSelectable(false);

		dob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A fresh dialog is built on each tap, and it opens on today's date.
				setDate();
				datePickerDi.show();
			}
		});

		doa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setAdmissionDate();
				datePickerDi.show();
			}
		});

		// Getting school info for the semis id
		SchoolsModel mdl = schoolsDb.schoolInfo(semisId, 1);
		district.setText("District : " + mdl.getDistrict());
		tehsil.setText("Tehsil : " + mdl.getTehsil());
		uc.setText("UC : " + mdl.getUc());
		schoolName.setText(mdl.getSchPrefix() + " " + mdl.getSchName());
		// Enable Save Button
		saveEnrollment.setEnabled(true);
		// Save button click code
		saveEnrollment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Crc, birth certificate, guardian CNIC and guardian contact are optional; the
				// five other fields must each pass Util.isNotNull.
				if (Util.isNotNull(doa.getText().toString())
					&& Util.isNotNull(dob.getText().toString())
					&& Util.isNotNull(s_name.getText().toString())
					&& Util.isNotNull(g_name.getText().toString())
					&& Util.isNotNull(gr_no.getText().toString())) {

					EnrollmentModel model = new EnrollmentModel();
					model.setClassEnr("ECE");
					model.setDoa(doa.getText().toString());
					model.setCrcNo(crc.getText().toString());
					model.setBirthCertificate(birth_cer.getText().toString());
					// Parsing the birth date is the format check. The picker writes unpadded text
					// such as 5-3-2020, which this pattern still accepts because SimpleDateFormat
					// ignores the letter count for numeric fields when parsing. A ParseException
					// skips the send and shows Invalid entry, and the admission date is never
					// parsed.
					SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
					Date myDate = null;
					try {
						myDate = df.parse(dob.getText().toString());
						Calendar cal = Calendar.getInstance();
						cal.setTime(myDate);

						model.setDateofBirth(dob.getText().toString());
						model.setEntryBy(userId);
						model.setEntryDate(Util.getSystemDate());
						model.setGrNo(gr_no.getText().toString());
						model.setGuardianCNIC(g_cnic.getText().toString());
						model.setGuardianContact(g_contact.getText().toString());
						model.setGuardianName(g_name.getText().toString());
						// This path sets isSync to 1, whereas the general Enrollment screen saves
						// with 0.
						model.setIsSync(1);
						
						model.setSemis(semisId);
						model.setStudentName(s_name.getText().toString());
						
						SyncAttendance syncAttendance = new SyncAttendance();
						// The activity context and user id travel with the model; syncEce decides
						// what happens to the record from here.
						syncAttendance.syncEce(EceEnrollment.this, userId, model);

						// Refresh same activity
						Intent intent = new Intent(EceEnrollment.this,
								EceEnrollment.class);
						// Starting a new instance clears the form and fires a new GetID request
						// for the next GR number; this instance is not finished.
						intent.putExtra("userId", userId);
						intent.putExtra("semisId", semisId);
						startActivity(intent);

					} catch (ParseException e) {
						Util.showToaster("Invalid entry",
								getApplicationContext());
					}

				} else {

					Util.showToaster("Enter marked fields properly",
							getApplicationContext());
				}
			}
		});
	}

	/**
	 * Setting up Date picker for date of birth
	 */
	public void setDate() {

		Calendar newCalendar = Calendar.getInstance();
		datePickerDi = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months start at 0, so March arrives as 2 and prints as 3,
						// giving for example 5-3-2020.
						int month = monthOfYear + 1;
						datePrint = dayOfMonth + "-" + month + "-" + year;
						dob.setText(datePrint);

					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Setting up Date picker for the doa field
	 */
	public void setAdmissionDate() {

		Calendar newCalendar = Calendar.getInstance();
		datePickerDi = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						int month = monthOfYear + 1;
						datePrint = dayOfMonth + "-" + month + "-" + year;
						doa.setText(datePrint);

					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Fetches the GR number: it posts {"SEMIS": semisId} as the raw request body to Util.getUrl()
	 * plus method, returns the response text, and onPostExecute writes the ID into gr_no on the UI
	 * thread.
	 */
	private class GetID extends AsyncTask<String, String, String> {

		private String resp;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			JSONObject mainObj = new JSONObject();
			try {
				mainObj.put("SEMIS", semisId);
				// Post Call Starts

				HttpClient httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(Util.getUrl() + method);
				StringEntity se = new StringEntity(mainObj.toJSONString());

				httpPost.setEntity(se);
				HttpResponse response = httpClient.execute(httpPost,
						localContext);
				HttpEntity entity = response.getEntity();
				this.resp = EntityUtils.toString(entity);
			} catch (Exception e) {
				Log.e("mess", String.valueOf(e.getLocalizedMessage()));
				this.resp = e.getMessage();
				// On failure the exception message is returned instead; that text is normally not
				// a JSON object, so onPostExecute usually ends in its catch block and shows Server
				// Error.
				return e.getLocalizedMessage();
			}
			return resp;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Log.e("result", result);

				// json-simple returns null for text it cannot parse and reads whole numbers as
				// Long, so a null rs or a non-Long ID throws and is caught below. Example:
				// {"ID":42} puts 42 in the GR field, while a reply with no ID leaves the field
				// empty.
				JSONObject rs = (JSONObject) JSONValue.parse(result);

				if ((Long) rs.get("ID") != null) {
					gr_no.setText("" + rs.get("ID"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Util.showToaster("Server Error..", EceEnrollment.this);
			}

		}

	}

}
