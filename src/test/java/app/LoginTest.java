/*
 * Robolectric tests of the login screen: a first sign-in checked against the running service, a
 * later sign-in from the user stored on the device, removing that stored user, and the exit dialog
 * on back. The helpers login, next, text, setText, waitForToast and waitFor, and the fields
 * service and context, come from AppTest. Any test that needs a stored user first completes a
 * service login and reaches the Dashboard, then acts on a fresh LoginActivity.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import dashboard.Dashboard;

import db.DBHelper;
import db.UsersDb;

import java.io.File;

import org.galnevel.main.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import student.main.LoginActivity;

public class LoginTest extends AppTest {

	/**
	 * The tests check only whether this file exists: it should exist after a first login and be
	 * gone after a refresh.
	 */
	private final File savedLogin = new File(Environment.getExternalStorageDirectory(), "attendance/user.txt");

	/**
	 * Builds a new UsersDb over the test context's database, used to read back what the login
	 * screen stored.
	 */
	private UsersDb usersDb() {
		return new UsersDb(new DBHelper(context));
	}

	@Test
	public void firstLoginChecksTheServiceStoresTheUserAndOpensTheDashboard() {
		// The credentials are typed with capitals, yet the assertion below finds the user under
		// lower-case ones.
		Dashboard dashboard = next(login("Officer", "Secret1"), Dashboard.class);

		assertEquals("Welcome Ali Khan", text(dashboard, R.id.welcomeUserTxt));
		assertEquals("Badin", usersDb().getUserInfo("officer", "secret1").getDistrict());
		assertTrue(savedLogin.exists());
	}

	@Test
	public void firstLoginWithAWrongPasswordShowsTheServiceMessage() {
		LoginActivity login = login("officer", "wrong");

		waitForToast("Invalid User Name or Password.");
		// usersCount gives a boolean here, and false means the rejected login stored no user.
		assertFalse(usersDb().usersCount());
		// No activity, the Dashboard included, was started.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void storedUserLogsInLocallyWithItsSavedCredentials() {
		next(login("officer", "secret1"), Dashboard.class);
		// With the service stopped, the next login can succeed only from the stored user.
		service.stop();

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("officer", text(login, R.id.userName));
		// The restored password is compared after trim, so padding around it does not fail the
		// check.
		assertEquals("secret1", text(login, R.id.userPassword).trim());
		// Typed in upper case, the password is still expected to match the stored lower-case one.
		setText(login, R.id.userPassword, "SECRET1");
		login.findViewById(R.id.login).performClick();
		assertEquals(Dashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// A wrong password against the stored user gives the same message as the service's
		// rejection.
		login("officer", "secret2");
		waitForToast("Invalid User Name or Password.");
		login("", "");
		waitForToast("Please fill the fields properly");
	}

	@Test
	public void refreshRemovesTheStoredUser() {
		next(login("officer", "secret1"), Dashboard.class);

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// One refresh is expected to clear the database, the saved file and the name field.
		login.findViewById(R.id.refreshUser).performClick();
		waitForToast("User deleted");
		assertFalse(usersDb().usersCount());
		assertFalse(savedLogin.exists());
		assertEquals("", text(login, R.id.userName));

		// A second refresh finds nothing to delete and reports it.
		login.findViewById(R.id.refreshUser).performClick();
		waitForToast("No Data Exist");
	}

	@Test
	public void backAsksToExitAndYesGoesHome() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.onBackPressed();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peek leaves the queued intent in place, so getNextStartedActivity can still take it
		// below.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent home = shadowOf(login).getNextStartedActivity();
		// Yes leads to the launcher, an ACTION_MAIN intent with CATEGORY_HOME.
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
