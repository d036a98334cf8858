package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import dashboard.Dashboard;

import db.DBHelper;
import db.EnrollmentDb;
import db.SchoolsDb;

import enrollment.Enrollment;

import java.io.File;

import model.SchoolsModel;
import java.util.function.BooleanSupplier;

import org.galnevel.main.R;
import org.galnevel.util.Util;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import service.EnrollmentService;
import student.main.LoginActivity;

/**
 * Runs the app under Robolectric against the replacement service of stubs/, started on a free port
 * for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final String DEVICE_ID = "5f1e2d3c4b5a6978";

	protected EnrollmentService service;
	protected Context context;

	@Before
	public void startService() throws Exception {
		service = new EnrollmentService(0, new File("stubs/service/enrollment-data.json"));
		System.setProperty(Util.URL_PROPERTY, "http://localhost:" + service.getPort() + "/");
		context = RuntimeEnvironment.getApplication();
		// a phone has an Android id; Robolectric's settings start without one
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Runs the main looper until the condition holds; background tasks finish on their threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for an alert that says the message given. */
	protected static void waitForAlert(String message) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	protected static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Fills the log-in form and presses Login. */
	protected static LoginActivity login(String user, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		setText(login, R.id.userName, user);
		setText(login, R.id.userPassword, password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/** Starts the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Picks the district in the open selection dialog and presses Next. */
	protected static void chooseDistrict(String district) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner spinner = (Spinner) dialog.findViewById(R.id.districtDropDown);
		int position = 0;
		while (!spinner.getItemAtPosition(position).equals(district)) {
			position++;
		}
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
		dialog.findViewById(R.id.nextSelect).performClick();
	}

	/** Waits until the schools are saved and the saving dialog is gone. */
	protected static void waitForSchools(int count) {
		waitFor(() -> schoolsDb().countSchools() == count && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Logs the officer of Badin in, and downloads the district's schools on the Dashboard. */
	protected Dashboard dashboard() {
		Dashboard dashboard = next(login("officer", "secret1"), Dashboard.class);
		chooseDistrict("Badin");
		waitForSchools(3);
		return dashboard;
	}

	/** Opens the school list with the Dashboard image given and picks the school. */
	protected static <T extends Activity> T pickSchool(Dashboard dashboard, int image, String semis, Class<T> form) {
		dashboard.findViewById(image).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
		int position = 0;
		while (!((SchoolsModel) list.getAdapter().getItem(position)).getSchId().equals(semis)) {
			position++;
		}
		shadowOf(list).performItemClick(position);
		return next(dashboard, form);
	}

	/** Fills the student's marked fields of an enrollment form. */
	protected static void fillStudent(Activity form, String name, String grNo) {
		setText(form, R.id.s_name, name);
		setText(form, R.id.g_name, "Guardian of " + name);
		setText(form, R.id.g_contact, "0300-1234567");
		setText(form, R.id.dob, "5-3-2014");
		setText(form, R.id.doa, "1-4-2020");
		if (grNo != null) {
			setText(form, R.id.gr_no, grNo);
		}
	}

	/** Enters a student offline through the Enrollment form of the school, in class 1. */
	protected static void enroll(Dashboard dashboard, String semis, String name, String grNo) {
		Enrollment form = pickSchool(dashboard, R.id.imageView1, semis, Enrollment.class);
		fillStudent(form, name, grNo);
		((Spinner) form.findViewById(R.id.classSpinner)).setSelection(2);
		form.findViewById(R.id.saveEnrollment).performClick();
		waitForToast("Record Saved.");
	}

	protected static SchoolsDb schoolsDb() {
		return new SchoolsDb(new DBHelper(RuntimeEnvironment.getApplication()));
	}

	protected static EnrollmentDb enrollmentDb() {
		return new EnrollmentDb(new DBHelper(RuntimeEnvironment.getApplication()));
	}
}
