/*
 * Stores and reads enrollment records in the ENROLLMENT_DRIVE table through the shared DBHelper,
 * and joins them with SINDH_SCHOOLS rows for printing. Each row carries an IS_SYNC flag: the
 * lookups that collect pending work filter on IS_SYNC = 0, and updateAll rewrites that flag on
 * every row at once. A single enrollment is identified by the triple SEMIS, STUDENT_NAME and
 * GR_NO. updateEnrollment and getStudentDetails match on that triple, and getStudentsName packs
 * two of its parts into the strings it returns. Every method fetches its own database handle from
 * the helper on each call.
 */
package db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import model.EnrollmentModel;
import model.EnrollmentPrintModel;

public class EnrollmentDb
{
    /**
     * Helper supplied by the caller; this class keeps no database reference of its own and asks
     * the helper for a readable or writable database inside each method.
     */
    DBHelper dbs;
    public EnrollmentDb(DBHelper dbh)
    {
        dbs=dbh;
    }

    /**
     * Copies every model field into one new ENROLLMENT_DRIVE row, including the SEMIS,
     * STUDENT_NAME and GR_NO triple that updateEnrollment and getStudentDetails later match on.
     * The row id returned by insert is not passed back; the method returns nothing either way.
     */
    public void insertEnrollment(EnrollmentModel mdl)
    {
        SQLiteDatabase db = dbs.getWritableDatabase(); // Write Data
        ContentValues values = new ContentValues();

        values.put("CRC_NO",mdl.getCrcNo());
        values.put("BIRTH_CERT",mdl.getBirthCertificate());
        values.put("DATE_OF_ADMISSION",mdl.getDoa());
        values.put("CLASS_ENR",mdl.getClassEnr());
        values.put("DATE_OF_BIRTH", mdl.getDateofBirth());
        values.put("ENTRY_BY",mdl.getEntryBy());
        values.put("ENTRY_DATE", mdl.getEntryDate());
        values.put("GR_NO", mdl.getGrNo());
        values.put("GUARDIAN_CNIC", mdl.getGuardianCNIC());
        values.put("GUARDIAN_CONTACT", mdl.getGuardianContact());
        values.put("GUARDIAN_NAME", mdl.getGuardianName());
        values.put("IS_SYNC",mdl.getIsSync());
        values.put("SEMIS",mdl.getSemis());
        values.put("STUDENT_NAME",mdl.getStudentName());

        db.insert("ENROLLMENT_DRIVE", null, values);
        db.close(); // Closing database connection

    }

    /**
     * Rewrites the non-key columns of rows matching the model's SEMIS, STUDENT_NAME and GR_NO.
     * Those three are left out of the value set because they select the row. GUARDIAN_NAME is also
     * absent from the values, so an update keeps the stored guardian name. When no row matches,
     * update changes nothing and raises no error.
     */
    public void updateEnrollment(EnrollmentModel mdl)
    {
        SQLiteDatabase db = dbs.getWritableDatabase(); // Write Data
        ContentValues values = new ContentValues();
        values.put("CRC_NO",mdl.getCrcNo());
        values.put("BIRTH_CERT",mdl.getBirthCertificate());
        values.put("DATE_OF_ADMISSION",mdl.getDoa());
        values.put("CLASS_ENR",mdl.getClassEnr());
        values.put("DATE_OF_BIRTH", mdl.getDateofBirth());
        values.put("ENTRY_BY",mdl.getEntryBy());
        values.put("ENTRY_DATE", mdl.getEntryDate());
        values.put("GUARDIAN_CNIC", mdl.getGuardianCNIC());
        values.put("GUARDIAN_CONTACT", mdl.getGuardianContact());
        values.put("IS_SYNC",mdl.getIsSync());

        db.update("ENROLLMENT_DRIVE", values,"SEMIS = ? AND STUDENT_NAME = ? AND GR_NO = ?", new String[]{String.valueOf(mdl.getSemis()),String.valueOf(mdl.getStudentName()),String.valueOf(mdl.getGrNo())});
        db.close(); // Closing database connection
    }

    /**
     * Empties ENROLLMENT_DRIVE with one statement while keeping the table itself.
     */
    public void deleteAllEnrollment()
    {
        SQLiteDatabase db=dbs.getWritableDatabase();
        db.execSQL("DELETE FROM ENROLLMENT_DRIVE");
        db.close(); // Closing database connection
    }
    /**
     * Reports whether ENROLLMENT_DRIVE has any row by loading all rows and checking the cursor
     * count. It returns true for one or more rows and false for an empty table.
     */
    public boolean classCount()
    {
        String countQuery = "SELECT  * FROM ENROLLMENT_DRIVE";
        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        boolean exists=false;

        int cnt=cursor.getCount();
        if(cnt>0)exists=true;
        cursor.close();
        return exists;

    }

    /**
     * Same check, limited to rows whose SEMIS equals the argument. For example, semis "123" with
     * two matching rows gives a count of 2 and returns true. A null argument becomes the text
     * "null" through String.valueOf, so it matches only rows holding that literal text.
     */
    public boolean classCount(String semis)
    {
        String countQuery = "SELECT  * FROM ENROLLMENT_DRIVE WHERE SEMIS = ?";
        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(semis)});
        boolean exists=false;

        int cnt=cursor.getCount();
        if(cnt>0)exists=true;
        cursor.close();
        return exists;

    }

    /**
     * Sets IS_SYNC on every row to the given value, because the statement has no WHERE clause. The
     * int is concatenated into the SQL as a quoted literal; for example, 1 gives SET IS_SYNC =
     * '1'.
     */
    public void updateAll( int isSync )
    {
        SQLiteDatabase db=dbs.getWritableDatabase();
        db.execSQL("UPDATE ENROLLMENT_DRIVE SET IS_SYNC = '"+isSync+"'");
        db.close(); // Closing database connection
    }

    /**
     * Maps every row whose IS_SYNC is 0 into an EnrollmentModel. The list is created only once the
     * cursor has a first row. When nothing is pending, the method therefore returns null rather
     * than an empty list, and callers must check for that.
     */
    public List<EnrollmentModel> isSyncData()
    {
        List<EnrollmentModel>lst=null;
        String selectQuery = "SELECT * FROM ENROLLMENT_DRIVE WHERE IS_SYNC = 0" ;

        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            // looping through all rows and adding to list
            lst=new ArrayList<EnrollmentModel>();
            do {
                EnrollmentModel model = new EnrollmentModel();
                model.setCrcNo(cursor.getString(cursor.getColumnIndex("CRC_NO")));
                model.setBirthCertificate(cursor.getString(cursor.getColumnIndex("BIRTH_CERT")));
                model.setDoa(cursor.getString(cursor.getColumnIndex("DATE_OF_ADMISSION")));
                model.setClassEnr(cursor.getString(cursor.getColumnIndex("CLASS_ENR")));
                model.setDateofBirth(cursor.getString(cursor.getColumnIndex("DATE_OF_BIRTH")));
                model.setEntryBy(cursor.getInt(cursor.getColumnIndex("ENTRY_BY")));
                model.setEntryDate(cursor.getString(cursor.getColumnIndex("ENTRY_DATE")));
                model.setGrNo(cursor.getString(cursor.getColumnIndex("GR_NO")));
                model.setGuardianCNIC(cursor.getString(cursor.getColumnIndex("GUARDIAN_CNIC")));
                model.setGuardianContact(cursor.getString(cursor.getColumnIndex("GUARDIAN_CONTACT")));
                model.setGuardianName(cursor.getString(cursor.getColumnIndex("GUARDIAN_NAME")));
                model.setIsSync(cursor.getInt(cursor.getColumnIndex("IS_SYNC")));
                model.setSemis(cursor.getString(cursor.getColumnIndex("SEMIS")));
                model.setStudentName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));

                lst.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lst;
    }

    /**
     * Joins each enrollment row to the SINDH_SCHOOLS rows whose SCH_ID equals its SEMIS. An
     * enrollment with no matching school is left out, and one matching several school rows appears
     * once per match. Like isSyncData, it returns null when the join yields no rows.
     */
    public List<EnrollmentPrintModel> printData()
    {
        List<EnrollmentPrintModel>lst=null;
        String selectQuery = "SELECT * FROM ENROLLMENT_DRIVE,SINDH_SCHOOLS WHERE SCH_ID=SEMIS";
        SQLiteDatabase db = dbs.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            // looping through all rows and adding to list
            lst=new ArrayList<EnrollmentPrintModel>();
            do {
                EnrollmentPrintModel model = new EnrollmentPrintModel();
                model.setCrcNo(cursor.getString(cursor.getColumnIndex("CRC_NO")));
                model.setBirthCert(cursor.getString(cursor.getColumnIndex("BIRTH_CERT")));
                model.setDateofAdmission(cursor.getString(cursor.getColumnIndex("DATE_OF_ADMISSION")));
                model.setClassEnr(cursor.getString(cursor.getColumnIndex("CLASS_ENR")));
                model.setDateofBirth(cursor.getString(cursor.getColumnIndex("DATE_OF_BIRTH")));
                model.setEntryDate(cursor.getString(cursor.getColumnIndex("ENTRY_DATE")));
                model.setGrNo(cursor.getString(cursor.getColumnIndex("GR_NO")));
                model.setGuardianCNIC(cursor.getString(cursor.getColumnIndex("GUARDIAN_CNIC")));
                model.setGuardianContact(cursor.getString(cursor.getColumnIndex("GUARDIAN_CONTACT")));
                model.setGuardianName(cursor.getString(cursor.getColumnIndex("GUARDIAN_NAME")));
                model.setSemis(cursor.getString(cursor.getColumnIndex("SEMIS")));
                model.setStudentName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
                // Designation has no source column in this query and is set to an empty string.
                model.setDesignation("");
                // The school name is the prefix and the name joined by one space; for example,
                // prefix "A" and name "B" give "A B". A null part is concatenated as the text
                // "null".
                model.setSchoolName(cursor.getString(cursor.getColumnIndex("SCH_PREFIX"))+" "+cursor.getString(cursor.getColumnIndex("SCH_NAME")));
                model.setTehsil(cursor.getString(cursor.getColumnIndex("TEHSIL")));
                model.setUc(cursor.getString(cursor.getColumnIndex("UC")));
                model.setDistrict(cursor.getString(cursor.getColumnIndex("DISTRICT")));

                lst.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lst;
    }

    public String[] getSchoolsList()
    {

        // Groups pending rows (IS_SYNC = 0) by SEMIS so that each SEMIS value appears once in the
        // result.
        String selectQuery = "SELECT count(*) as cnt,SEMIS FROM ENROLLMENT_DRIVE WHERE IS_SYNC = 0 group by + SEMIS" ;

        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // The array is sized from the cursor count before iterating, which is the number of
        // groups, so every slot gets filled. An empty result gives a zero-length array rather than
        // null, unlike the list-returning methods.
        String[] lst=new String[cursor.getCount()];
        int i=0;
        if (cursor.moveToFirst()) {
            // looping through all rows and adding to list
            do {
                lst[i] = cursor.getString(cursor.getColumnIndex("SEMIS"));
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lst;
    }

    /**
     * Lists the pending rows of one SEMIS as strings of GR_NO and STUDENT_NAME joined by "<>". For
     * example, GR_NO "12" and name "AB" give "12<>AB". Splitting on "<>" recovers the two values
     * that getStudentDetails takes alongside the SEMIS.
     */
    public String[] getStudentsName(String semis )
    {

        String selectQuery = "SELECT * FROM ENROLLMENT_DRIVE WHERE IS_SYNC = 0 AND + SEMIS = ?" ;

        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(semis)});
        String[] lst=new String[cursor.getCount()];
        int i=0;
        if (cursor.moveToFirst()) {
            // looping through all rows and adding to list
            do {
                // Writes each pair to the error log under the tag "aaa" before storing it in the
                // array.
                Log.e("aaa",cursor.getString(cursor.getColumnIndex("GR_NO"))+"<>"+cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
                lst[i] = cursor.getString(cursor.getColumnIndex("GR_NO"))+"<>"+cursor.getString(cursor.getColumnIndex("STUDENT_NAME"));
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lst;
    }

    /**
     * Looks up a pending row by SEMIS, STUDENT_NAME and GR_NO and maps it into an EnrollmentModel.
     * It returns null when no row matches, and also when the matching row already has a non-zero
     * IS_SYNC.
     */
    public EnrollmentModel getStudentDetails(String semis,String student,String gr)
    {
        EnrollmentModel model=null;
        String selectQuery = "SELECT * FROM ENROLLMENT_DRIVE WHERE IS_SYNC = 0 AND SEMIS = ? AND STUDENT_NAME = ? AND GR_NO = ?" ;


        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(semis),String.valueOf(student),String.valueOf(gr)});

        if (cursor.moveToFirst()) {
            // only the first matching row is used

           model = new EnrollmentModel();
            model.setCrcNo(cursor.getString(cursor.getColumnIndex("CRC_NO")));
            model.setBirthCertificate(cursor.getString(cursor.getColumnIndex("BIRTH_CERT")));
            model.setDoa(cursor.getString(cursor.getColumnIndex("DATE_OF_ADMISSION")));
            model.setClassEnr(cursor.getString(cursor.getColumnIndex("CLASS_ENR")));
            model.setDateofBirth(cursor.getString(cursor.getColumnIndex("DATE_OF_BIRTH")));
            model.setEntryBy(cursor.getInt(cursor.getColumnIndex("ENTRY_BY")));
            model.setEntryDate(cursor.getString(cursor.getColumnIndex("ENTRY_DATE")));
            model.setGrNo(cursor.getString(cursor.getColumnIndex("GR_NO")));
            model.setGuardianCNIC(cursor.getString(cursor.getColumnIndex("GUARDIAN_CNIC")));
            model.setGuardianContact(cursor.getString(cursor.getColumnIndex("GUARDIAN_CONTACT")));
            model.setGuardianName(cursor.getString(cursor.getColumnIndex("GUARDIAN_NAME")));
            model.setIsSync(cursor.getInt(cursor.getColumnIndex("IS_SYNC")));
            model.setSemis(cursor.getString(cursor.getColumnIndex("SEMIS")));
            model.setStudentName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));

        }
        cursor.close();
        db.close();
        return model;
    }
}
