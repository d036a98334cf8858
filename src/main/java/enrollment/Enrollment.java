/*
 * Screen for entering one student enrollment for the school named by the semisId extra, with the
 * class chosen from a spinner and the record saved straight into the local database. It shows the
 * school header from SchoolsDb and limits the birth and admission fields to date pickers. On save
 * it checks the required fields, checks that the birth date parses, stores an EnrollmentModel with
 * isSync 0 through EnrollmentDb, and then replaces itself with a fresh instance for the next
 * entry. Unlike the ECE screen, the user types the GR number instead of fetching it.
 */
package enrollment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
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

import org.galnevel.main.R;
import org.galnevel.util.Util;

public class Enrollment extends Activity {

	EnrollmentDb enrollmentDB;
	DatePickerDialog datePickerDi;
	EditText dob;
	DBHelper dbHelper;
	SchoolsDb schoolsDb;
	UserModel userModel;
	DistrictDb districtDb;
	UsersDb usersDb;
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
	Spinner classEnr;

	// override back button to redirect on Main Dashboard
	@Override
	public void onBackPressed() {

		// With no super call this screen is not finished; the Dashboard opens above it, carrying
		// the userId.
		Intent intent = new Intent(this, Dashboard.class);
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.enrollment);

		Bundle bundle = getIntent().getExtras();
		userId = bundle.getInt("userId");
		semisId = bundle.getString("semisId");
		Log.e("a", semisId);

		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f2802f")));

		crc = (EditText) findViewById(R.id.crc);
		birth_cer = (EditText) findViewById(R.id.birth_cer);
		dob = (EditText) findViewById(R.id.dob);
		s_name = (EditText) findViewById(R.id.s_name);
		g_name = (EditText) findViewById(R.id.g_name);
		g_cnic = (EditText) findViewById(R.id.g_cnic);
		g_contact = (EditText) findViewById(R.id.g_contact);
		// Left editable here; the user must enter the GR number before save is accepted.
		gr_no = (EditText) findViewById(R.id.gr_no);
		// Supplies the class text stored on the record; its selected item must pass
		// Util.isNotSelected before saving.
		classEnr =(Spinner) findViewById(R.id.classSpinner);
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

		// With no input type the keyboard does not appear, and tapping the field opens a date
		// picker instead.
		dob.setRawInputType(InputType.TYPE_NULL);
		dob.setTextIsSelectable(false);

		doa.setRawInputType(InputType.TYPE_NULL);
		doa.setTextIsSelectable(false);

		dob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// setDate rebuilds datePickerDi so that its listener writes into dob, so it must
				// run before show().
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
				// Six checks gate the save: admission date, class choice, birth date, student
				// name, guardian name and GR number. Crc, birth certificate and the guardian's
				// CNIC and contact may stay empty.
				if (Util.isNotNull(doa.getText().toString())
						&& Util.isNotSelected(classEnr
								.getSelectedItem().toString())
						&& Util.isNotNull(dob.getText().toString())
						&& Util.isNotNull(s_name.getText().toString())
						&& Util.isNotNull(g_name.getText().toString())
						&& Util.isNotNull(gr_no.getText().toString())) {

					EnrollmentModel model = new EnrollmentModel();
					model.setClassEnr(classEnr
							.getSelectedItem().toString());
					model.setDoa(doa.getText().toString());
					model.setCrcNo(crc.getText().toString());
					model.setBirthCertificate(birth_cer.getText().toString());
					// The parse only confirms the birth date reads as day-month-year. Picker
					// output such as 7-11-2019 passes, while an unreadable value falls to the
					// ParseException branch without saving. The stored value is still the original
					// text.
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
						// This local save writes isSync 0, where the ECE screen sends its records
						// with 1.
						model.setIsSync(0);
						model.setSemis(semisId);
						model.setStudentName(s_name.getText().toString());
						// The insert goes through the dbHelper-backed EnrollmentDb; any exception
						// other than ParseException is not caught here.
						enrollmentDB.insertEnrollment(model);
						// Showing Saved Message
						Util.showToaster("Record Saved.",
								getApplicationContext());

						// Refresh same activity
						Intent intent = new Intent(Enrollment.this,
								Enrollment.class);
						intent.putExtra("userId", userId);
						intent.putExtra("semisId", semisId);
						startActivity(intent);
						// finish() removes this instance, so the back stack keeps one form, and
						// the reloaded copy shows cleared fields.
						finish();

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
						// Adds 1 because DatePicker reports January as 0; day and month are not
						// zero-padded, giving for example 9-1-2021.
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
						// Writes the same unpadded text into the admission field, which is stored
						// without any parse.
						doa.setText(datePrint);

					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
	}

}
