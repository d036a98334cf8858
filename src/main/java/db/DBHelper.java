/*
 * Defines the local SQLite schema for users, schools, districts and enrollment entries, with the
 * file name and version taken from Util. Other code refers to tables and columns through the
 * public constants, and the create strings are built from the same constants. SQLiteOpenHelper
 * calls onCreate for a new database file and onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.galnevel.util.Util;

/**
 * Creates the four local tables on first open and rebuilds them all whenever the version from Util
 * rises, keeping the enrollment rows not yet synced.
 */
public class DBHelper  extends SQLiteOpenHelper{

	/**
	 * Callers use these column constants in their queries; the name ID is used in both USERS and
	 * DISTRICTS, and DISTRICT and TEHSIL appear in three tables.
	 */
	public static final String USERS_TABLE = "USERS";
	public static final String USERS_ID = "ID";
	public static final String USERS_USER_NAME = "USER_NAME";
	public static final String USERS_PASSWORD = "PASSWORD";
	public static final String USERS_USER_TYPE = "USER_TYPE";
	public static final String USERS_IS_ACTIVE = "IS_ACTIVE";
	public static final String USERS_DISTRICT = "DISTRICT";
	public static final String USERS_TEHSIL = "TEHSIL";
	public static final String USERS_NAME = "NAME";
	public static final String USERS_CODE = "CODE";
	public static final String USERS_CNIC = "CNIC";
	
	/**
	 * Only ID is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert without an ID
	 * gets the next rowid; every other column is TEXT.
	 */
	private static final String USERS_DATABASE_CREATE = "CREATE TABLE " + USERS_TABLE +
			" ("
			+ USERS_ID + " INTEGER PRIMARY KEY," 
			+ USERS_USER_NAME + " TEXT," 
			+ USERS_PASSWORD + " TEXT,"
			+ USERS_USER_TYPE + " TEXT,"
			+ USERS_IS_ACTIVE + " TEXT,"
			+ USERS_DISTRICT + " TEXT,"
			+ USERS_TEHSIL + " TEXT,"
			+ USERS_NAME + " TEXT ,"
			+ USERS_CODE + " TEXT ,"
			+ USERS_CNIC + " TEXT );";

	public static final String SCHOOLS_TABLE = "SINDH_SCHOOLS";
	public static final String SCHOOLS_DISTRICT = "DISTRICT";
	public static final String SCHOOLS_TEHSIL = "TEHSIL";
	public static final String SCHOOLS_UC = "UC";
	public static final String SCHOOLS_ID = "SCH_ID";
	public static final String SCHOOLS_PREFIX = "SCH_PREFIX";
	public static final String SCHOOLS_NAME = "SCH_NAME";
	public static final String SCHOOLS_ADDRESS = "SCH_ADDRESS";
	public static final String SCHOOLS_MOHALLA = "SCH_MOHALLA";
	public static final String SCHOOLS_LEVEL = "SCH_LEVEL";
	public static final String SCHOOLS_STATUS = "SCH_STATUS";
	public static final String SCHOOLS_TOTAL_ENR = "SCH_TOTAL_ENR";
	public static final String SCHOOLS_TYPE = "INSTITUTION_TYPE";

	/**
	 * No primary key or unique constraint is declared, so inserting the same school twice stores
	 * two rows; SCH_ID and SCH_TOTAL_ENR are TEXT.
	 */
	private static final String SCHOOLS_DATABASE_CREATE = "CREATE TABLE " + SCHOOLS_TABLE +
			" ("
			+ SCHOOLS_DISTRICT + " TEXT," 
			+ SCHOOLS_TEHSIL + " TEXT," 
			+ SCHOOLS_UC + " TEXT," 
			+ SCHOOLS_ID + " TEXT," 
			+ SCHOOLS_PREFIX + " TEXT," 
			+ SCHOOLS_NAME + " TEXT," 
			+ SCHOOLS_ADDRESS + " TEXT," 
			+ SCHOOLS_MOHALLA + " TEXT," 
			+ SCHOOLS_LEVEL + " TEXT," 
			+ SCHOOLS_STATUS + " TEXT," 
			+ SCHOOLS_TOTAL_ENR + " TEXT,"
			+ SCHOOLS_TYPE + " TEXT);";
	

	public static final String DISTRICT_TABLE = "DISTRICTS";
	public static final String DISTRICT_ID = "ID";
	public static final String DISTRICT_DISTRICT = "DISTRICT";
	public static final String DISTRICT_TEHSIL = "TEHSIL";
	private static final String DISTRICT_DATABASE_CREATE = "CREATE TABLE " + DISTRICT_TABLE +
			" ("
			+ DISTRICT_ID + " INTEGER PRIMARY KEY," 
			+ DISTRICT_DISTRICT + " TEXT," 
			+ DISTRICT_TEHSIL + " TEXT );";
	
	public static final String ENROLLMENT_TABLE = "ENROLLMENT_DRIVE";
	public static final String ENR_SEMIS = "SEMIS";
	public static final String ENR_GR_NO = "GR_NO";
	public static final String ENR_STUDENT_NAME = "STUDENT_NAME";
	public static final String ENR_GURDIAN_NAME = "GUARDIAN_NAME";
	public static final String ENR_GUARDIAN_CNIC = "GUARDIAN_CNIC";
	public static final String ENR_GUARDIAN_CONTACT = "GUARDIAN_CONTACT";
	public static final String ENR_ENTRY_BY = "ENTRY_BY";
	public static final String ENR_ENTRY_DATE = "ENTRY_DATE";
	public static final String ENR_DATE_OF_ADMISSION = "DATE_OF_ADMISSION";
	public static final String ENR_CLASS_ENR = "CLASS_ENR";
	public static final String ENR_BIRTH_CERT = "BIRTH_CERT";
	public static final String ENR_CRC = "CRC_NO";
	public static final String ENR_DATE_OF_BIRTH = "DATE_OF_BIRTH";
	public static final String ENR_IS_SYNC = "IS_SYNC";
	
	/**
	 * onUpgrade copies old rows with SELECT *, which matches columns by position, so the old and
	 * new enrollment tables must have the same columns in the same order.
	 */
	private static final String ENROLLMENT_TABLE_CREATE = "CREATE TABLE " + ENROLLMENT_TABLE +
			" ("
			+ ENR_SEMIS + " TEXT," 
			+ ENR_GR_NO + " TEXT," 
			+ ENR_STUDENT_NAME + " TEXT," 
			+ ENR_GURDIAN_NAME + " TEXT," 
			+ ENR_GUARDIAN_CNIC + " TEXT," 
			+ ENR_GUARDIAN_CONTACT + " TEXT," 
			+ ENR_ENTRY_BY + " INTEGER," 
			+ ENR_ENTRY_DATE + " TEXT," 
			+ ENR_DATE_OF_ADMISSION + " TEXT," 
			+ ENR_CLASS_ENR + " TEXT," 
			+ ENR_BIRTH_CERT + " TEXT,"
			+ ENR_CRC + " TEXT,"
			+ ENR_DATE_OF_BIRTH + " TEXT,"
			+ ENR_IS_SYNC + " INTEGER);";
  
	/**
	 * Read once when the class loads, so every DBHelper instance reports this same version to
	 * SQLite.
	 */
	private static final int DATABASE_VERSION = Util.getDBVersion();
	
	
	Context context;
	
	public DBHelper(Context context){
		// Passing a null CursorFactory makes SQLite use its default cursors.
		super(context, Util.getDBName(), null, DATABASE_VERSION);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when no database exists yet; the order of these statements is free because no
		// table references another.
		db.execSQL(USERS_DATABASE_CREATE);
		db.execSQL(SCHOOLS_DATABASE_CREATE);
		db.execSQL(ENROLLMENT_TABLE_CREATE);		
		db.execSQL(DISTRICT_DATABASE_CREATE);	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped; the enrollment table is first set aside, and its rows with
		// IS_SYNC 0 are copied into the new one, so a version rise loses no unsynced entry.
		db.execSQL("ALTER TABLE " + ENROLLMENT_TABLE + " RENAME TO ENROLLMENT_OLD");
		// After the rename, no ENROLLMENT_DRIVE table exists, so its DROP below does nothing
		// because of IF EXISTS.
		db.execSQL("DROP TABLE IF EXISTS " + USERS_TABLE);//DROP TABLE
		db.execSQL("DROP TABLE IF EXISTS " + SCHOOLS_TABLE);//DROP TABLE
		db.execSQL("DROP TABLE IF EXISTS " + ENROLLMENT_TABLE);//DROP TABLE
		db.execSQL("DROP TABLE IF EXISTS " + DISTRICT_TABLE);//DROP TABLE		
		// Recreates all four tables empty, including the fresh enrollment table that receives the
		// copied rows.
		onCreate(db);
		// For example, if ENROLLMENT_OLD holds three rows with IS_SYNC 1, 0 and 0, the two rows
		// with 0 are copied and the row with 1 is lost when the old table is dropped.
		db.execSQL("INSERT INTO " + ENROLLMENT_TABLE + " SELECT * FROM ENROLLMENT_OLD WHERE "
				+ ENR_IS_SYNC + " = 0");
		// Dropping the renamed table lets a later upgrade rename to ENROLLMENT_OLD again without a
		// name clash.
		db.execSQL("DROP TABLE ENROLLMENT_OLD");
	}

}
