/*
 * Main menu screen for the user whose id arrives in the launching intent's "userId" extra.
 * onCreate loads that user's record and opens the table helpers on one DBHelper, then each ...Btn
 * method attaches listeners to one image button. The locally stored school list drives the flow.
 * When it is empty, district selection is offered. Enrollment needs it, while updating schools and
 * the secret-code reset delete it and ask again. ECE enrollment, sync, print-all and help check
 * network availability first and show a toast otherwise.
 */
package dashboard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import db.DBHelper;
import db.DistrictDb;
import db.EnrollmentDb;
import db.SchoolsDb;
import db.UsersDb;

import enrollment.EnrollmentUpdate;

import java.util.List;

import model.EnrollmentModel;
import model.UserModel;

import org.galnevel.main.R;
import org.galnevel.sync.SyncAttendance;
import org.galnevel.util.BackupUtil;
import org.galnevel.util.Util;

import popup.ChangePasswordPopup;
import popup.HelpPopup;
import popup.PrintPopup;
import popup.SchoolsPopup;
import popup.SelectionPopup;

import student.main.LoginActivity;

public class Dashboard extends Activity {

	int userId;
	TextView welcomeTxt, welcomeDistrictTxt;
	ImageView enrollment, eceEnrollment, syncData, changePassword, print,
			printAll, updateSchools, updateRecords, resetData, help;

	DBHelper dbHelper;
	UsersDb usersDb;
	SchoolsDb schoolsDb;
	/**
	 * Read once in onCreate and reused later for the district, display name and reset code.
	 */
	UserModel userModel;
	DistrictDb districtDb;
	EnrollmentDb enrollmentDB;
	String district, name, districtSelected, tehsilSelected;
	ProgressDialog pd;

	@Override
	public void onBackPressed() {
		// Back does not close the screen through the default behaviour. It starts LoginActivity
		// instead.
		Intent k = new Intent(this, LoginActivity.class);
		startActivity(k);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		// Throws if the activity was started without extras. A missing "userId" key yields 0.
		userId = getIntent().getExtras().getInt("userId");

		dbHelper = new DBHelper(getApplicationContext());
		usersDb = new UsersDb(dbHelper);
		schoolsDb = new SchoolsDb(dbHelper);
		// The user record is needed before the welcome text and the district checks below.
		userModel = usersDb.getUserInfo(userId);
		districtDb = new DistrictDb(dbHelper);
		enrollmentDB = new EnrollmentDb(dbHelper);

		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f2802f")));

		welcomeTxt = (TextView) findViewById(R.id.welcomeUserTxt);
		welcomeDistrictTxt = (TextView) findViewById(R.id.welcomeDistrictTxt);

		enrollment = (ImageView) findViewById(R.id.imageView1);
		eceEnrollment = (ImageView) findViewById(R.id.imageView2);
		syncData = (ImageView) findViewById(R.id.imageView3);
		changePassword = (ImageView) findViewById(R.id.imageView4);
		print = (ImageView) findViewById(R.id.imageView6);
		printAll = (ImageView) findViewById(R.id.imageView7);
		updateSchools = (ImageView) findViewById(R.id.imageView8);
		updateRecords = (ImageView) findViewById(R.id.imageView9);
		resetData = (ImageView) findViewById(R.id.imageView10);
		help = (ImageView) findViewById(R.id.imageView11);

		welcomeTxt.setText("Welcome " + userModel.getName());
		// With no schools stored yet, district selection opens right away and is given the user's
		// own district.
		if (schoolsDb.countSchools() == 0) {
			SelectionPopup pp = new SelectionPopup(getApplicationContext());
			pp.showPopup(Dashboard.this, userId, false, userModel.getDistrict());

		}
		// The district label is read back from the stored schools and shows "-" when none is
		// reported.
		String dis = schoolsDb.schoolDistrict();
		if (dis != null) {
			welcomeDistrictTxt.setText("District : " + dis);
		} else {
			welcomeDistrictTxt.setText("District : -");
		}

		enrollmentBtn();
		eceEnrollmentBtn();
		syncDataBtn();
		changePasswordBtn();
		printBtn();
		printAllBtn();
		updateSchoolBtn();
		updateRecordsBtn();
		resetBtn();
		helpBtn();
	}

	public void enrollmentBtn() {
		enrollment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 1 is plain enrollment and needs no network. ECE enrollment passes type 2.
				startEnrollment(1);
			}
		});
	}

	public void eceEnrollmentBtn() {
		eceEnrollment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Util.isNetworkAvailable(getApplicationContext())) {
					startEnrollment(2);
				} else {
					Util.showToaster("No Internet Connectivity",
							getApplicationContext());
				}
			}
		});
	}

	public void syncDataBtn() {
		syncData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.isNetworkAvailable(getApplicationContext())) {
					new SyncAttendance().sync(Dashboard.this, userId);
				} else {
					Util.showToaster("No Internet Connectivity",
							getApplicationContext());
				}

			}
		});
	}

	public void changePasswordBtn() {
		changePassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangePasswordPopup pop = new ChangePasswordPopup(
						getApplicationContext());
				pop.showPasswordPopup(Dashboard.this, userId);
			}
		});

		// A long press exports the database through BackupUtil. Failures are only logged.
		// Returning true consumes the press, so no click follows.
		changePassword.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				try {

					new BackupUtil().exportDB(getApplicationContext());

				} catch (Exception e) {
					Log.e("Error", String.valueOf(e.getLocalizedMessage()));
				}
				return true;
			}
		});
	}

	public void printBtn() {
		print.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PrintPopup pop = new PrintPopup();
				pop.printData(Dashboard.this, userId);

			}
		});
	}

	public void printAllBtn() {
		printAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.isNetworkAvailable(getApplicationContext())) {
					PrintPopup pop = new PrintPopup();
					pop.printDataAll(Dashboard.this, userId,
							userModel.getDistrict());
				} else {
					Util.showToaster("No Internet Avaible",
							getApplicationContext());
				}

			}
		});
	}

	public void updateSchoolBtn() {
		updateSchools.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only runs when schools exist. They are deleted first, and then the update popup
				// is given the district from a freshly read user record.
				if (schoolsDb.countSchools() != 0) {
					schoolsDb.deleteSchools();
					UserModel mdl = usersDb.getUserInfo(userId);
					SelectionPopup sp = new SelectionPopup(
							getApplicationContext());
					sp.showPopupUpdate(Dashboard.this, mdl.getDistrict());
				}
			}
		});

		// A long press deletes every enrollment row before importing the backup, and only when
		// there is a backup to import.
		updateSchools.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// A failed or absent import still leaves enrollment rows intact only if no backup
				// file existed.
				if (new BackupUtil().backupFile().exists()) {
					enrollmentDB.deleteAllEnrollment();
				}
				try {
					new BackupUtil().importDB(getApplicationContext());
				} catch (Exception e) {
					Log.e("Error", String.valueOf(e.getLocalizedMessage()));
				}
				return true;
			}
		});
	}

	public void updateRecordsBtn() {
		updateRecords.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isSyncData returning any list, even an empty one, opens the update screen. Only
				// null counts as already synchronised.
				List<EnrollmentModel> listEnrollment = enrollmentDB
						.isSyncData();
				if (listEnrollment != null) {
					Intent k = new Intent(Dashboard.this, EnrollmentUpdate.class);
					k.putExtra("userId", userId);
					startActivity(k);
				} else {
					Util.showToaster("Syncronized Data Can't be Edited.",
							Dashboard.this);
				}
			}
		});
	}

	public void resetBtn() {
		resetData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecurityCheck();
			}
		});
	}

	public void helpBtn() {
		help.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.isNetworkAvailable(getApplicationContext())) {
					new HelpPopup(Dashboard.this);
				} else {
					Util.showToaster("No Internet Connectivity",
							getApplicationContext());
				}
			}
		});
	}

	/**
	 * type is passed through to SchoolsPopup. Without stored schools, selection opens with a null
	 * district, unlike onCreate, which passes the user's district.
	 */
	void startEnrollment(int type) {

		if (schoolsDb.countSchools() != 0) {
			SchoolsPopup pp = new SchoolsPopup(getApplicationContext());
			pp.showSchoolsPopup(Dashboard.this, userId, type);

		} else {
			Util.showToaster("Please select district.", getApplicationContext());
			SelectionPopup pp = new SelectionPopup(getApplicationContext());
			pp.showPopup(Dashboard.this, userId, false, null);

		}
		// Refreshes the district label from whatever schoolsDb reports right after the popup is
		// shown.
		String dis = schoolsDb.schoolDistrict();
		if (dis != null) {
			welcomeDistrictTxt.setText("District : " + dis);
		} else {
			welcomeDistrictTxt.setText("District : -");
		}
	}

	/**
	 * Asks for a code and resets the school list only when the input matches the user's stored
	 * code exactly. The match is case-sensitive.
	 */
	void showSecurityCheck() {

		Builder alert = new AlertDialog.Builder(Dashboard.this);

		alert.setTitle("Security Check");
		alert.setMessage("Enter secret code to reset.");

		// Red text on a white background keeps the input readable inside the dialog.
		final EditText input = new EditText(getApplicationContext());
		input.setTextColor(Color.RED);
		input.setBackgroundColor(Color.WHITE);
		alert.setView(input);

		alert.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				// A null stored code never matches, since equals on a non-null input returns
				// false.
				if (value.equals(userModel.getCode())) {
					// The reset clears stored schools and immediately reopens district selection
					// with the user's district, the same as a first run.
					schoolsDb.deleteSchools();
					SelectionPopup sp = new SelectionPopup(
							getApplicationContext());
					sp.showPopup(Dashboard.this, userId, false,
							userModel.getDistrict());

				} else {
					Util.showToaster("Invalid Code.", getApplicationContext());
				}
			}
		});
		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});
		alert.show();
	}
}
