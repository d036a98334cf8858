/*
 * Lets a user pick a school from suggestions, then a student of that school, and edit and save
 * that student's enrollment record. onCreate binds the views, disables the form and loads the
 * school suggestions. A school click fills the student suggestions (loadStudentsList), and a
 * student click loads the record (setValues) and re-enables the editable fields. Save validates
 * the marked fields, builds an EnrollmentModel and passes it to EnrollmentDb.updateEnrollment. The
 * school and student choices pass between steps through the shared fields semisSelected and
 * studentModel.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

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
import model.UserModel;

import org.galnevel.main.R;
import org.galnevel.util.Util;

/**
 * Save reads studentModel, which is set only by a student suggestion click, so a record must be
 * loaded before saving.
 */
public class EnrollmentUpdate extends Activity  {

	DBHelper dbHelper;
	int userId;
	UsersDb usersDb;
	SchoolsDb schoolsDb;
	DistrictDb districtDb;
	EnrollmentDb enrollmentDB;
	AutoCompleteTextView semisCode,studentsName;
	String[] semisStr,studentStr;
	UserModel userModel;
	EnrollmentModel studentModel;
	Button saveEnrollment;
	EditText crc,birth_cer,dob,s_name,g_name,g_cnic,g_contact,gr_no,doa;
	Spinner classEnr;
	/**
	 * Shared by both date fields; setDate or setAdmissionDate rebuilds it before each show, so its
	 * listener writes to the field that was tapped.
	 */
	DatePickerDialog datePickerDi;
	String datePrint="";
	String semisSelected;
	
	/**
	 * Starts Dashboard with the same userId; super is not called, so the default back handling
	 * does not run.
	 */
	@Override
	public void onBackPressed() {
			Intent k = new Intent(this,Dashboard.class);
			k.putExtra("userId", userId);
			startActivity(k);
	
	}
	@Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.enrollment_edit);

         // The launching intent must carry extras with an int "userId"; it is stamped on saved
         // records and passed on to every screen started from here.
         userId = getIntent().getExtras().getInt("userId");
         
        ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f2802f")));
		
		crc  = (EditText)findViewById(R.id.crc);
		birth_cer = (EditText)findViewById(R.id.birth_cer);
		dob = (EditText)findViewById(R.id.dob);
		s_name = (EditText)findViewById(R.id.s_name);
		g_name = (EditText)findViewById(R.id.g_name);
		g_cnic = (EditText)findViewById(R.id.g_cnic);
		g_contact = (EditText)findViewById(R.id.g_contact);
		gr_no = (EditText)findViewById(R.id.gr_no);
		classEnr = (Spinner)findViewById(R.id.classSpinner);
		doa = (EditText)findViewById(R.id.doa);
		
        dbHelper = new DBHelper(getApplicationContext());
		usersDb = new UsersDb(dbHelper);
		schoolsDb = new SchoolsDb(dbHelper);
		districtDb = new DistrictDb(dbHelper);
		enrollmentDB = new EnrollmentDb(dbHelper);
		
		semisCode = (AutoCompleteTextView)findViewById(R.id.semisText);
		studentsName = (AutoCompleteTextView)findViewById(R.id.studentName);
		saveEnrollment = (Button)findViewById(R.id.saveEnrollment);
		
		// With no input type the date fields take no typed text and are filled only by the date
		// dialogs.
		dob.setRawInputType(InputType.TYPE_NULL);
		dob.setTextIsSelectable(false);
		doa.setRawInputType(InputType.TYPE_NULL);
		doa.setTextIsSelectable(false);
		
		dob.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
					setDate();
					datePickerDi.show();
				
			}
		});
		
		doa.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
					setAdmissionDate();
					datePickerDi.show();
				
			}
		});
		
		// The form stays locked until a student is chosen; enableSelected unlocks it.
		disabledAll();
		
		loadSemis();
		
		// This re-enables the save button straight after disabledAll, so it can be clicked before
		// a student is loaded.
		saveEnrollment.setEnabled(true);
		saveEnrollment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// All six marked fields must pass: admission date, class (via Util.isNotSelected),
				// birth date, student name, guardian name and GR number. Otherwise only a toast is
				// shown.
				if(Util.isNotNull(doa.getText().toString()) && Util.isNotSelected(classEnr.getSelectedItem().toString()) &&  Util.isNotNull(dob.getText().toString())  &&  Util.isNotNull(s_name.getText().toString())  && Util.isNotNull(g_name.getText().toString()) && Util.isNotNull(gr_no.getText().toString()))
		        {
					
						  EnrollmentModel model = new EnrollmentModel();
						  model.setClassEnr(classEnr.getSelectedItem().toString());
						  model.setDoa(doa.getText().toString());
						  model.setCrcNo(crc.getText().toString());
						  model.setBirthCertificate(birth_cer.getText().toString());
						  SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
						  Date myDate;
						try {
								// The parse checks the birth date; text that does not parse jumps
								// to the catch, and nothing is saved.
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
							  // 0 marks the record as not yet synced.
							  model.setIsSync(0);
							  // The school is the loaded student's, even if another school
							  // suggestion was clicked since.
							  model.setSemis(studentModel.getSemis());
							  model.setStudentName(s_name.getText().toString());
					
								enrollmentDB.updateEnrollment(model);
								Util.showToaster("Record Saved.", getApplicationContext());
								
								// Starting a new copy of this screen clears the form; the current
								// copy is finished.
								Intent k = new Intent(EnrollmentUpdate.this,EnrollmentUpdate.class);
					        	  k.putExtra("userId", userId);
					        	  startActivity(k);
					        	  finish();
								
						} catch (ParseException e) {
							Util.showToaster("Invalid entry", getApplicationContext());
						}
						   
		        }else{
	 	        	Util.showToaster("Enter marked fields properly",getApplicationContext());
	 	        }
				
			}
		});
		
	}
	/**
	 * Opens on today's date. DatePicker months are zero-based, so day 5 of month 2 becomes
	 * "5-3-<year>", with no zero padding. The text goes into the birth date field.
	 */
	public void setDate(){
  		final Calendar newCalendar = Calendar.getInstance();
  		datePickerDi = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {

              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            	  int month = monthOfYear+1;
          	    datePrint = dayOfMonth + "-" + (month) + "-" + year;
          	  dob.setText(datePrint);
                  
              }

          },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
  		
  	}
	/**
	 * Same as setDate, but the chosen date goes into the admission date field.
	 */
	public void setAdmissionDate(){
  		final Calendar newCalendar = Calendar.getInstance();
  		datePickerDi = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {

              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            	  int month = monthOfYear+1;
          	    datePrint = dayOfMonth + "-" + (month) + "-" + year;
          	    doa.setText(datePrint);
                  
              }

          },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
  		
  	}
	/**
	 * Fills the school suggestions from EnrollmentDb.getSchoolsList. A click stores the chosen
	 * text in semisSelected and reloads the student suggestions for it.
	 */
	public void loadSemis(){
		
		semisStr = enrollmentDB.getSchoolsList();
		
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, semisStr);
		 semisCode.setAdapter(adapter);
		 semisCode.setOnItemClickListener(new OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                    int position, long id) 
	            {
	            	// positions refer to the filtered suggestion list, so take the clicked item itself
	            	Log.e("test", parent.getItemIdAtPosition(position)+"....");
	               Log.e("test", parent.getItemAtPosition(position).toString());
	               semisSelected = parent.getItemAtPosition(position).toString();
	               loadStudentsList();
	                
	            }
	        });
	}
	/**
	 * Lists the students of semisSelected. Each entry is split on "<>" into GR number (index 0)
	 * and name (index 1), and both are used with the school to fetch the full record.
	 */
	public void  loadStudentsList(){
		
		studentStr = enrollmentDB.getStudentsName(semisSelected);
		
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, studentStr);
		 studentsName.setAdapter(adapter);
		 studentsName.setOnItemClickListener(new OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                    int position, long id) 
	            {
	               // entries are "grNo<>studentName"
	               String[] data = parent.getItemAtPosition(position).toString().split("<>");
	               String grNum = data[0];
	               String studentName = data[1];
	               studentModel = enrollmentDB.getStudentDetails(semisSelected,studentName,grNum);
	               setValues();
	                
	            }
	        });
	}
	/**
	 * Copies the loaded record into the form. If the lookup gave null, the form is left unchanged
	 * and stays locked.
	 */
	public void setValues(){
		
		if(studentModel!=null){
			
			crc.setText(studentModel.getCrcNo());
			birth_cer.setText(studentModel.getBirthCertificate());
			dob.setText(studentModel.getDateofBirth());
			s_name.setText(studentModel.getStudentName());
			g_name.setText(studentModel.getGuardianName());
			g_cnic.setText(studentModel.getGuardianCNIC());
			g_contact.setText(studentModel.getGuardianContact());
			gr_no.setText(studentModel.getGrNo());
			// The spinner's adapter is cast to ArrayAdapter so the stored class text can be turned
			// into a position to select.
			classEnr.setSelection(((ArrayAdapter) classEnr.getAdapter()).getPosition(studentModel.getClassEnr()));
			doa.setText(studentModel.getDoa());
			enableSelected();
		}
	}
	/**
	 * Locks every input and the save button.
	 */
	void disabledAll(){
		crc.setEnabled(false);
		birth_cer.setEnabled(false);
		dob.setEnabled(false);
		s_name.setEnabled(false);
		g_name.setEnabled(false);
		g_cnic.setEnabled(false);
		g_contact.setEnabled(false);
		gr_no.setEnabled(false);
		classEnr.setEnabled(false);
		doa.setEnabled(false);
		saveEnrollment.setEnabled(false);
	}
	/**
	 * Student name, guardian name and GR number stay read-only after a record loads; the other
	 * fields and save become editable.
	 */
	void enableSelected(){
		crc.setEnabled(true);
		birth_cer.setEnabled(true);
		dob.setEnabled(true);
		s_name.setEnabled(false);
		g_name.setEnabled(false);
		g_cnic.setEnabled(true);
		g_contact.setEnabled(true);
		gr_no.setEnabled(false);
		classEnr.setEnabled(true);
		doa.setEnabled(true);
		saveEnrollment.setEnabled(true);
	}
}
