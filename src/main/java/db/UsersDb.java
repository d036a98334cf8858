/*
 * Wraps SQL access to the USERS table of the local SQLite database that the shared DBHelper opens.
 * It offers login and credential checks, loads one user row into a UserModel by credentials or by
 * ID, and inserts, updates and deletes rows. Reads go through rawQuery with bound arguments, and
 * writes go through execSQL. Lookups by credentials compare the PASSWORD column against Util.MD5
 * of the given password, so a stored password must be in that same form to match.
 */
package db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import model.UserModel;

import org.galnevel.util.Util;

public class UsersDb {

	/**
	 * Every method asks this helper for a database handle; the constructor sets it once and
	 * nothing replaces it.
	 */
	DBHelper dbs;

	public UsersDb(DBHelper dbHelper) {
		dbs = dbHelper;
	}

	/**
	 * Returns true when at least one row matches the user name and the Util.MD5 form of pass; only
	 * the cursor's row count is used, and no column is read. Example: no matching row gives
	 * getCount 0, so exist drops to false.
	 */
	public boolean userLogin(String userName, String pass) {
		boolean exist = true;
		SQLiteDatabase database = dbs.getWritableDatabase();
		String Query = "Select * from USERS where USER_NAME = ? and PASSWORD = ?";
		// String.valueOf turns a null userName into the text "null", so the query runs and matches
		// that literal text instead of failing.
		Cursor cursor = database.rawQuery(Query, new String[] {
				String.valueOf(userName), String.valueOf(Util.MD5(pass)) });
		if (cursor.getCount() <= 0) {
			cursor.close();
			exist = false;
		}
		cursor.close();
		return exist;
	}

	/**
	 * Method to get User from Local DB by user name and password
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */
	public UserModel getUserInfo(String userName, String password) {
		String selectQuery = "SELECT * FROM USERS WHERE USER_NAME = ? and PASSWORD = ?";
		SQLiteDatabase db = dbs.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(userName), String.valueOf(Util.MD5(password)) });
		UserModel model = null;
		// Only the first matching row is read, and with no match the method returns null, so
		// callers must check for null. The id, user name and name are read by the fixed positions
		// 0, 1 and 7, which ties this code to the table's column order, while the other fields are
		// looked up by column name.
		if (cursor.moveToFirst()) {
			model = new UserModel();
			model.setId(cursor.getInt(0));
			model.setUserName(cursor.getString(1));
			model.setName(cursor.getString(7));
			model.setCode(cursor
					.getString(cursor.getColumnIndex("CODE")));
			model.setUserType(cursor.getString(cursor
					.getColumnIndex("USER_TYPE")));
			model.setCnic(cursor
					.getString(cursor.getColumnIndex("CNIC")));
			model.setDistrict(cursor
					.getString(cursor.getColumnIndex("DISTRICT")));
		}
		cursor.close();
		db.close();
		return model;
	}

	public UserModel getUserInfo(int id) {
		// The id is an int joined into the SQL text, so it can only form a numeric comparison and
		// needs no bound argument.
		String selectQuery = "SELECT * FROM USERS WHERE ID = " + id;
		SQLiteDatabase db = dbs.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		UserModel model = null;
		if (cursor.moveToFirst()) {
			model = new UserModel();
			model.setId(cursor.getInt(0));
			model.setUserName(cursor.getString(1));
			model.setName(cursor.getString(7));
			// Column 5 is read into the district first; the read of the DISTRICT column by name
			// further down sets it again, so the final value comes from that named column.
			model.setDistrict(cursor.getString(5));
			model.setTehsil(cursor.getString(6));
			model.setCode(cursor
					.getString(cursor.getColumnIndex("CODE")));
			model.setUserType(cursor.getString(cursor
					.getColumnIndex("USER_TYPE")));
			model.setCnic(cursor
					.getString(cursor.getColumnIndex("CNIC")));
			model.setDistrict(cursor
					.getString(cursor.getColumnIndex("DISTRICT")));
		}
		cursor.close();
		db.close();
		return model;
	}

	/**
	 * Check if users table exist in DB
	 * 
	 * @return
	 */
	public boolean isUserTableExist() {
		// Queries SQLite's own sqlite_master catalog, where COUNT(*) always yields one row: 1 when
		// a table named USERS exists and 0 otherwise.
		boolean exist = false;
		SQLiteDatabase database = dbs.getWritableDatabase();
		Cursor cursor = database.rawQuery(
				"SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
				new String[] { "table", "USERS" });
		if (cursor.moveToFirst()) {
			int count = cursor.getInt(0);
			cursor.close();
			if (count > 0) {
				exist = true;
			}
		}
		return exist;
	}

	/**
	 * Method to update district and tehsil of user in Local DB
	 */
	public void updateUser(String district, String tehsil, int id) {
		SQLiteDatabase database = dbs.getWritableDatabase();
		// District and tehsil are bound as arguments while the id is appended to the SQL;
		// String.valueOf stores a null district or tehsil as the text "null".
		database.execSQL("UPDATE USERS SET DISTRICT = ?,TEHSIL = ? WHERE ID = " + id,
				new Object[] { String.valueOf(district), String.valueOf(tehsil) });
		database.close();
	}
	
	/**
	 * Method to update password of user in Local DB
	 */
	public void updateUser(String password, int id) {
		SQLiteDatabase database = dbs.getWritableDatabase();
		// Writes the password exactly as passed, with no Util.MD5 step here, so the value must
		// already be in the form that userLogin and getUserInfo compare against.
		database.execSQL("UPDATE USERS SET PASSWORD = ?"
				+ "  WHERE ID = " + id,
				new Object[] { String.valueOf(password) });
		database.close();
	}

	/**
	 * Method to delete all users from Local DB
	 */
	public void deleteUser() {
		SQLiteDatabase database = dbs.getWritableDatabase();
		// Removes every row but keeps the table, so isUserTableExist still returns true
		// afterwards.
		database.execSQL("DELETE FROM USERS");
		database.close();
	}

	/**
	 * Returns whether the table holds any rows, not a number; it loads all rows only to read their
	 * count.
	 */
	public boolean usersCount() {
		String countQuery = "SELECT  * FROM USERS";
		Cursor cursor = dbs.getReadableDatabase().rawQuery(countQuery, null);
		boolean exists = false;
		int cnt = cursor.getCount();
		if (cnt > 0) {
			exists = true;
		}
		cursor.close();

		return exists;
	}

	/**
	 * Method to add user in DB
	 */
	public void insertUser(UserModel model) {
		SQLiteDatabase db = dbs.getWritableDatabase();
		// The ID comes from the model and is placed into the SQL text; the eight other columns are
		// bound in the same order as the column list. PASSWORD is stored exactly as getPassword
		// returns it, and IS_ACTIVE as the text form of getIsActive.
		db.execSQL("INSERT INTO USERS(ID,USER_NAME,PASSWORD,USER_TYPE,IS_ACTIVE,NAME,CODE,CNIC,DISTRICT) VALUES("
				+ model.getId() + ",?,?,?,?,?,?,?,?)",
				new Object[] { String.valueOf(model.getUserName()),
						String.valueOf(model.getPassword()),
						String.valueOf(model.getUserType()),
						String.valueOf(model.getIsActive()),
						String.valueOf(model.getName()),
						String.valueOf(model.getCode()),
						String.valueOf(model.getCnic()),
						String.valueOf(model.getDistrict()) });
		db.close();
	}

	// Check user name and cnic
	public boolean userCorrect(String userName, String cnic) {
		// Applies the same row-count test as userLogin, but matches on user name and CNIC instead
		// of the password.
		boolean exist = true;
		SQLiteDatabase database = dbs.getWritableDatabase();
		String Query = "Select * from USERS where USER_NAME = ? and CNIC = ?";
		Cursor cursor = database.rawQuery(Query, new String[] {
				String.valueOf(userName), String.valueOf(cnic) });
		if (cursor.getCount() <= 0) {
			cursor.close();
			exist = false;
		}
		cursor.close();
		return exist;
	}

}
