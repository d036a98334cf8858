/*
 * Drives the Dashboard end to end against the stub service that AppTest starts for each test. Each
 * test logs in the officer, most through dashboard(), which also stores Badin's three schools.
 * Tests then press Dashboard images and check toasts, dialogs, the local tables, the service's own
 * answers or the exported sheet. Checks made right after a click rely on work done on the main
 * thread; background results are awaited with waitFor, waitForToast or waitForAlert.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import dashboard.Dashboard;

import enrollment.EceEnrollment;
import enrollment.Enrollment;
import enrollment.EnrollmentUpdate;

import java.io.File;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import model.EnrollmentModel;
import model.EnrollmentPrintModel;

import org.galnevel.main.R;
import org.galnevel.util.JSONUtil;
import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTest {

	/**
	 * Where GenerateExcel writes the sheet named "Enrollment": the attendance folder plus ".xls".
	 * Both print tests read it back.
	 */
	private final File sheet = new File(Environment.getExternalStorageDirectory(), "attendance/Enrollment.xls");

	@Test
	public void chosenDistrictsSchoolsAreDownloadedAndSelectIsRefused() {
		next(login("officer", "secret1"), Dashboard.class);
		Dialog selection = ShadowDialog.getLatestDialog();
		// Next with no district picked is refused by toast, and the dialog is still there for the
		// pick below.
		selection.findViewById(R.id.nextSelect).performClick();
		assertEquals("Select District/Tehsil.", ShadowToast.getTextOfLatestToast());

		chooseDistrict("Dadu");
		// The stub data holds two Dadu schools, against three for Badin.
		waitForSchools(2);
		assertEquals("Dadu", schoolsDb().schoolDistrict());
	}

	@Test
	public void enrollmentWithoutSchoolsOpensDistrictSelection() {
		Dashboard dashboard = next(login("officer", "secret1"), Dashboard.class);
		// Closing the selection without a pick leaves no schools, so the enrollment image reopens
		// the district dialog instead of a school list.
		ShadowDialog.getLatestDialog().dismiss();

		dashboard.findViewById(R.id.imageView1).performClick();
		assertEquals("Please select district.", ShadowToast.getTextOfLatestToast());
		chooseDistrict("Badin");
		waitForSchools(3);
	}

	@Test
	public void studentIsEnteredOfflineForTheSchoolPicked() {
		Dashboard dashboard = dashboard();
		dashboard.findViewById(R.id.imageView1).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		ListView list = (ListView) search.findViewById(R.id.list_view);
		((TextView) search.findViewById(R.id.inputSearch)).setText("999");
		// In the stub data "999" matches all three Badin schools, listed with GBPS Main Badin
		// first.
		search.findViewById(R.id.searchSchoolBtn).performClick();
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals("GBPS Main Badin", text(next(dashboard, Enrollment.class), R.id.schoolName));

		((TextView) search.findViewById(R.id.inputSearch)).setText("4010202");
		// A SEMIS prefix narrows the list to GGHS Matli, school 401020202.
		search.findViewById(R.id.searchSchoolBtn).performClick();
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Enrollment form = next(dashboard, Enrollment.class);
		assertEquals("GGHS Matli", text(form, R.id.schoolName));

		form.findViewById(R.id.saveEnrollment).performClick();
		assertEquals("Enter marked fields properly", ShadowToast.getTextOfLatestToast());
		fillStudent(form, "Amna", "21");
		form.findViewById(R.id.saveEnrollment).performClick();
		// Filled fields alone still fail while the class spinner is at position 0.
		assertEquals("Enter marked fields properly", ShadowToast.getTextOfLatestToast());
		((Spinner) form.findViewById(R.id.classSpinner)).setSelection(1);
		setText(form, R.id.dob, "5 March");
		form.findViewById(R.id.saveEnrollment).performClick();
		// With a class chosen, the malformed date "5 March" gets its own message, and still
		// nothing is stored.
		assertEquals("Invalid entry", ShadowToast.getTextOfLatestToast());
		assertNull(enrollmentDb().isSyncData());

		setText(form, R.id.dob, "5-3-2014");
		form.findViewById(R.id.saveEnrollment).performClick();
		// Read without waiting, because the offline save finishes during the click. Spinner
		// position 1 is stored as "Katchi", and the row starts unsynced.
		List<EnrollmentModel> rows = enrollmentDb().isSyncData();
		assertEquals(1, rows.size());
		assertEquals("401020202", rows.get(0).getSemis());
		assertEquals("Katchi", rows.get(0).getClassEnr());
		assertEquals(0, rows.get(0).getIsSync());
	}

	@Test
	public void eceStudentIsSentToTheServiceWithTheNextGrNumber() {
		Dashboard dashboard = dashboard();
		EceEnrollment form = pickSchool(dashboard, R.id.imageView2, "701030303", EceEnrollment.class);
		// The GR number comes from the service, so it is awaited; this school starts at 1.
		waitFor(() -> text(form, R.id.gr_no).equals("1"));
		fillStudent(form, "Bilal", null);
		form.findViewById(R.id.saveEnrollment).performClick();
		waitForToast("Record Saved.");

		List<EnrollmentPrintModel> printed = enrollmentDb().printData();
		assertEquals("ECE", printed.get(0).getClassEnr());
		// The ECE record is stored only after the service took it, and it does not appear among
		// unsynced rows.
		assertNull(enrollmentDb().isSyncData());
		EceEnrollment nextForm = next(form, EceEnrollment.class);
		// Saving opens a fresh ECE form, whose GR number is now 2.
		waitFor(() -> text(nextForm, R.id.gr_no).equals("2"));
	}

	@Test
	public void syncSendsUnsyncedRowsAndMarksThem() throws Exception {
		Dashboard dashboard = dashboard();
		dashboard.findViewById(R.id.imageView3).performClick();
		assertEquals("No Data to Sync.", ShadowToast.getTextOfLatestToast());
		enroll(dashboard, "401010101", "Amna", "11");
		enroll(dashboard, "401010101", "Bilal", "12");

		// With the service down the upload fails and both rows stay unsynced.
		service.stop();
		dashboard.findViewById(R.id.imageView3).performClick();
		waitForToast("Server Error..");
		assertEquals(2, enrollmentDb().isSyncData().size());

		// startService starts a new service on a new port and resets the URL property. The
		// Dashboard follows because Util.getUrl reads the property on every call.
		startService();
		dashboard.findViewById(R.id.imageView3).performClick();
		waitForToast("Data Synchronized.");
		assertNull(enrollmentDb().isSyncData());
		JSONObject request = new JSONObject();
		request.put("SEMIS", "401010101");
		// After GR numbers 11 and 12 arrive, the service answers 13 for this school's maxid.
		assertEquals(13L, ((JSONObject) service.answer("maxid", request)).get("ID"));

		dashboard.findViewById(R.id.imageView9).performClick();
		// With every row synced, the edit image refuses to open.
		assertEquals("Syncronized Data Can't be Edited.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changedPasswordIsTakenByTheNextOfflineLogin() {
		Dashboard dashboard = dashboard();
		dashboard.findViewById(R.id.imageView4).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.changePassword).performClick();
		assertEquals("Please fill the fields properly", ShadowToast.getTextOfLatestToast());
		((TextView) dialog.findViewById(R.id.oldPassword)).setText("wrong");
		((TextView) dialog.findViewById(R.id.newPassword)).setText("NewPass9");
		dialog.findViewById(R.id.changePassword).performClick();
		// The old password is checked by the service, hence the wait.
		waitForToast("Invalid User Name or Old Password...");

		((TextView) dialog.findViewById(R.id.oldPassword)).setText("secret1");
		dialog.findViewById(R.id.changePassword).performClick();
		waitForToast("Password Updated.");

		// With the service down, login must use the stored account: the new password works and the
		// old one is refused.
		service.stop();
		next(login("officer", "NewPass9"), Dashboard.class);
		login("officer", "secret1");
		waitForToast("Invalid User Name or Password.");
	}

	@Test
	public void backupIsRestoredAfterTheRowsAreDeleted() {
		Dashboard dashboard = dashboard();
		enroll(dashboard, "401010101", "Amna", "11");
		enroll(dashboard, "401020202", "Bilal", "12");
		// Restoring before any backup exists leaves both rows in place.
		dashboard.findViewById(R.id.imageView8).performLongClick();
		assertEquals(2, enrollmentDb().isSyncData().size());

		// A long press on this image exports the database file, under its own name, to the
		// attendance folder.
		dashboard.findViewById(R.id.imageView4).performLongClick();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "attendance/enrollment.db").exists());
		enrollmentDb().deleteAllEnrollment();
		enroll(dashboard, "401010101", "Chand", "13");
		// The restore brings back the two-row copy, so the later Chand row is gone.
		dashboard.findViewById(R.id.imageView8).performLongClick();

		List<EnrollmentModel> rows = enrollmentDb().isSyncData();
		assertEquals(2, rows.size());
		assertEquals("Amna", rows.get(0).getStudentName());
		assertEquals("Bilal", rows.get(1).getStudentName());
	}

	@Test
	public void printWritesTheStoredEnrollmentsWithTheirSchools() throws Exception {
		Dashboard dashboard = dashboard();
		dashboard.findViewById(R.id.imageView6).performClick();
		waitForToast("No Data Found");

		enroll(dashboard, "401010101", "Amna", "11");
		enroll(dashboard, "401020202", "Bilal", "12");
		dashboard.findViewById(R.id.imageView6).performClick();
		waitForAlert("Do you want to open saved file?");

		Sheet rows = Workbook.getWorkbook(sheet).getSheet(0);
		// Header plus two rows; school name, district and tehsil come from the stored schools
		// joined to each row.
		assertEquals(3, rows.getRows());
		assertEquals("Amna", rows.getCell(6, 1).getContents());
		assertEquals("GBPS Main Badin", rows.getCell(1, 1).getContents());
		assertEquals("Matli", rows.getCell(3, 2).getContents());
		assertEquals("Badin", rows.getCell(2, 2).getContents());
	}

	@Test
	public void printAllWritesTheDistrictsRecordsHeldByTheService() throws Exception {
		Dashboard dashboard = dashboard();
		enroll(dashboard, "401010101", "Amna", "11");
		dashboard.findViewById(R.id.imageView3).performClick();
		waitForToast("Data Synchronized.");
		EnrollmentModel dadu = new EnrollmentModel();
		dadu.setSemis("402010101");
		dadu.setStudentName("Dur");
		// answer calls the stub's handler directly, without HTTP, to add a Dadu record that
		// print-all must leave out.
		service.answer("enrollment/save", new JSONUtil().generateEnrollment(List.of(dadu), "x", 1));
		// With the local rows gone, the sheet can only come from the service.
		enrollmentDb().deleteAllEnrollment();

		dashboard.findViewById(R.id.imageView7).performClick();
		waitForAlert("Do you want to open saved file?");
		Sheet rows = Workbook.getWorkbook(sheet).getSheet(0);
		assertEquals(2, rows.getRows());
		assertEquals("Amna", rows.getCell(6, 1).getContents());
		assertEquals("GBPS Main Badin", rows.getCell(1, 1).getContents());
		// User name and device id travelled with the upload; the id is DEVICE_ID, set as the
		// Android id in AppTest.
		assertEquals("officer", rows.getCell(17, 1).getContents());
		assertEquals(DEVICE_ID, rows.getCell(18, 1).getContents());
	}

	@Test
	public void updateSchoolsDownloadsTheUsersDistrictAgain() {
		Dashboard dashboard = dashboard();
		// Adds an extra school row built from an empty JSON object. The download afterwards leaves
		// exactly the three Badin schools, so it replaces rather than adds.
		schoolsDb().insertSchool(JSONUtil.setSchoolValues(new JSONObject(), "School"));

		dashboard.findViewById(R.id.imageView8).performClick();
		waitForSchools(3);
		assertEquals("Badin", schoolsDb().schoolDistrict());
	}

	@Test
	public void unsyncedRecordIsEditedInPlace() {
		Dashboard dashboard = dashboard();
		enroll(dashboard, "401020202", "Amna", "21");
		enroll(dashboard, "401010101", "Bilal", "22");
		dashboard.findViewById(R.id.imageView9).performClick();
		EnrollmentUpdate edit = next(dashboard, EnrollmentUpdate.class);

		// Suggestions are matched by text; the student list shows GR number and name joined by
		// "<>".
		pickSuggestion(edit, R.id.semisText, "401020202");
		pickSuggestion(edit, R.id.studentName, "21<>Amna");
		assertEquals("Guardian of Amna", text(edit, R.id.g_name));
		assertTrue(edit.findViewById(R.id.g_contact).isEnabled());
		setText(edit, R.id.g_contact, "0333-7654321");
		// Switching the SEMIS box after loading does not redirect the save: the checks below find
		// the change on the Amna row of 401020202.
		pickSuggestion(edit, R.id.semisText, "401010101");
		edit.findViewById(R.id.saveEnrollment).performClick();
		assertEquals("Record Saved.", ShadowToast.getTextOfLatestToast());

		EnrollmentModel row = enrollmentDb().getStudentDetails("401020202", "Amna", "21");
		assertEquals("0333-7654321", row.getGuardianContact());
		// enroll chose spinner position 2, stored as "1", and the edit kept it.
		assertEquals("1", row.getClassEnr());
	}

	/**
	 * Robolectric shows no dropdown, so this finds the item's position in the box's adapter. It
	 * then calls the click listener with a throwaway ListView over the same adapter; the item must
	 * be present.
	 */
	private static void pickSuggestion(EnrollmentUpdate edit, int id, String item) {
		AutoCompleteTextView box = (AutoCompleteTextView) edit.findViewById(id);
		ListView suggestions = new ListView(edit);
		suggestions.setAdapter(box.getAdapter());
		int position = 0;
		while (!box.getAdapter().getItem(position).equals(item)) {
			position++;
		}
		box.getOnItemClickListener().onItemClick(suggestions, null, position, position);
	}

	@Test
	public void resetTakesOnlyTheUsersCode() {
		Dashboard dashboard = dashboard();
		resetWith(dashboard, "1234");
		assertEquals("Invalid Code.", ShadowToast.getTextOfLatestToast());
		assertEquals(3, schoolsDb().countSchools());

		resetWith(dashboard, "4321");
		assertEquals(0, schoolsDb().countSchools());
		// The right code clears the schools and reopens the district selection.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.districtDropDown));
	}

	private static void resetWith(Dashboard dashboard, String code) {
		dashboard.findViewById(R.id.imageView10).performClick();
		// The alert's custom view is the code field; the code is typed there and the positive
		// button pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) shadowOf(dialog).getView()).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void helpShowsTheServicesInstructions() {
		Dashboard dashboard = dashboard();
		dashboard.findViewById(R.id.imageView11).performClick();
		// The instructions load from the service, so the test waits for the alert's title.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Instructions".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Download your district's schools."));
	}
}
