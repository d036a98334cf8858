/*
 * Robolectric checks of rules behind the screens: the hex form of the MD5 helper, which JSON
 * fields UserController.getUser needs, that a database version rise keeps unsent enrollments, and
 * how SchoolsDb derives a school's level and searches by id. Each test builds its own data, and
 * the school test gets its SchoolsDb from AppTest.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import controller.UserController;

import db.DBHelper;
import db.EnrollmentDb;
import db.SchoolsDb;

import java.util.ArrayList;
import java.util.List;

import model.EnrollmentModel;
import model.SchoolsModel;
import model.UserModel;

import org.galnevel.util.JSONUtil;
import org.galnevel.util.Util;
import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void md5IsThePaddedLowerCaseHexDigest() {
		// The digest of "a" begins with a zero, so a helper that dropped leading zeros would
		// return 31 characters and fail.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Util.MD5(""));
		assertEquals("0cc175b9c0f1b6a831c399e269772661", Util.MD5("a"));
	}

	@Test
	public void userWithoutCodeCnicOrDistrictIsTakenAndOneWithoutANameIsRefused() {
		// This JSON is left open, and each case appends its own ending with or without a name.
		String user = "{\"userLoginId\":\"9\",\"isActive\":\"1\",\"password\":\"p\",\"userName\":\"u\","
				+ "\"userType\":\"t\",\"district\":\"Dadu\"";
		UserModel model = new UserController().getUser(user + ",\"name\":\"N\"}");
		assertEquals(9, model.getId());
		// code and cnic are absent from the JSON yet come back as empty strings, while the id text
		// "9" became the number 9.
		assertEquals("", model.getCode());
		assertEquals("", model.getCnic());
		// A JSON null district stays null rather than becoming an empty string.
		assertNull(new UserController().getUser(user.replace("\"Dadu\"", "null") + ",\"name\":\"N\"}").getDistrict());
		try {
			// Without a name, getUser throws NullPointerException, and the test pins that refusal.
			new UserController().getUser(user + "}");
			fail("a user without a name was taken");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void versionRiseKeepsTheUnsyncedEnrollments() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		EnrollmentDb enrollments = new EnrollmentDb(helper);
		// Inserts one row with isSync 0 and one with isSync 1.
		for (int sync = 0; sync < 2; sync++) {
			EnrollmentModel row = new EnrollmentModel();
			row.setStudentName("S" + sync);
			row.setIsSync(sync);
			enrollments.insertEnrollment(row);
		}
		// Runs the upgrade from the current version to the next directly on the helper.
		helper.onUpgrade(helper.getWritableDatabase(), Util.getDBVersion(), Util.getDBVersion() + 1);
		List<EnrollmentModel> rows = enrollments.isSyncData();
		// Only the unsent row, S0, is expected to survive and be listed.
		assertEquals(1, rows.size());
		assertEquals("S0", rows.get(0).getStudentName());
	}

	@Test
	public void schoolLevelsComeFromTheIdAndPrefixAndSearchMatchesPartOfTheId() {
		SchoolsDb schools = AppTest.schoolsDb();
		// The rows are inserted out of id order, and each id and prefix pair should yield a
		// different level.
		String[][] rows = { { "701030303", "GPS" }, { "401020202", "GGHS" }, { "401010101", "GBPS" } };
		for (String[] row : rows) {
			JSONObject school = new JSONObject();
			school.put("schId", row[0]);
			school.put("schPrefix", row[1]);
			schools.insertSchool(JSONUtil.setSchoolValues(school, "School"));
		}
		List<String> levels = new ArrayList<String>();
		for (SchoolsModel model : schools.getAllSchools()) {
			levels.add(model.getSchId() + ":" + model.getSchLevel());
		}
		// getAllSchools is expected to return the rows sorted by id.
		assertEquals(List.of("401010101:0", "401020202:1", "701030303:2"), levels);
		// The search matches inside the id, so "1020" hits only 401020202.
		assertEquals("401020202", schools.getAllSchoolsSearch("1020").get(0).getSchId());
		// No match gives null, not an empty list.
		assertNull(schools.getAllSchoolsSearch("999"));
	}
}
