/*
 * Manages the SINDH_SCHOOLS table through the shared DBHelper. It wipes and inserts school rows,
 * checks whether rows exist, looks up single schools by SCH_ID, and builds school lists for
 * display. The list queries also derive a level string for each school from its SCH_ID and
 * SCH_PREFIX. EnrollmentDb.printData joins enrollment SEMIS values against SCH_ID, so both columns
 * must hold the same identifiers for that join to find rows. Several lookups read columns by
 * position, which ties them to the table's column order.
 */
package db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import model.SchoolsModel;

public class SchoolsDb
{
    /**
     * Helper supplied by the caller; every method obtains a fresh readable or writable database
     * from it.
     */
    DBHelper dbs;

    public SchoolsDb(DBHelper ds)
    {
        dbs=ds;
    }

    /**
     * Removes every school row while leaving enrollment rows untouched. Until schools are inserted
     * again, EnrollmentDb.printData finds nothing to join.
     */
    public void deleteSchools()
    {
        SQLiteDatabase db=dbs.getWritableDatabase();

        db.execSQL("DELETE FROM SINDH_SCHOOLS");

        db.close();
    }
    /**
     * Returns true when the table has at least one row. It loads every row to get the count,
     * whereas countSchools asks SQLite for the number directly.
     */
    public boolean schoolsCount()
    {
        String countQuery = "SELECT  * FROM SINDH_SCHOOLS";
        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        boolean exists=false;

        int cnt=cursor.getCount();
        if(cnt>0)exists=true;
        cursor.close();
        return exists;

    }

    /**
     * Writes one school row from the model without checking for duplicates; schoolExist can be
     * called beforehand to test for an existing SCH_ID.
     */
    public void insertSchool(SchoolsModel model)
    {

        SQLiteDatabase db = dbs.getWritableDatabase(); // Write Data
        ContentValues values = new ContentValues();

        values.put("DISTRICT", model.getDistrict()); // DISTRICT - Name
        values.put("TEHSIL", model.getTehsil()); // TEHSIL - Name
        values.put("UC", model.getUc()); // UC - Name
        values.put("SCH_ID", model.getSchId()); // SEMIS - ID of School
        values.put("SCH_PREFIX", model.getSchPrefix()); // prefix of School
        values.put("SCH_NAME", model.getSchName()); // Name of School
        values.put("SCH_ADDRESS",model.getSchAddress());
        values.put("SCH_MOHALLA", model.getSchMohalla());
        values.put("SCH_LEVEL", model.getSchLevel());
        values.put("SCH_STATUS", model.getStatus());
        values.put("SCH_TOTAL_ENR", model.getTotalEnr());
        values.put("INSTITUTION_TYPE",model.getSchoolsType());
        db.insert("SINDH_SCHOOLS", null, values);
        db.close(); // Closing database connection

    }

    /**
     * Reads count(*) from column 0 of the result. count(*) always yields one row, so an empty
     * table gives 0 through that row.
     */
    public int countSchools()
    {
        int schools=0;
        String selectQuery = "SELECT count(*) as count FROM SINDH_SCHOOLS";

        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            schools=cursor.getInt(0);

        }
        cursor.close();
        db.close();
        return schools;
    }

    /**
     * Returns true only when a row matches all three of SCH_ID, DISTRICT and TEHSIL. The same
     * SCH_ID under another district or tehsil gives false.
     */
    public boolean schoolExist(String id,String district,String tehsil)
    {
        String countQuery = "SELECT  * FROM SINDH_SCHOOLS WHERE SCH_ID = ? AND DISTRICT = ? AND TEHSIL = ?";
        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id),String.valueOf(district),String.valueOf(tehsil)});
        boolean exists=false;

        int cnt=cursor.getCount();
        if(cnt>0)exists=true;
        cursor.close();
        return exists;

    }
    /**
     * Maps the first row with the given SCH_ID into a SchoolsModel, or returns null when no such
     * row exists. Most columns are read by position. This relies on DISTRICT, TEHSIL, UC,
     * SCH_PREFIX, SCH_NAME and SCH_ADDRESS sitting at indexes 0, 1, 2, 4, 5 and 6 of the table.
     * The enrollment total and institution type are looked up by name instead.
     */
    public SchoolsModel schoolInfo(String id, int rowNo)
    {
        SchoolsModel model=null;
        String selectQuery = "SELECT  * FROM SINDH_SCHOOLS WHERE SCH_ID = ?";

        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            model=new SchoolsModel();
            model.setDistrict(cursor.getString(0));
            model.setSchAddress(cursor.getString(6));
            model.setSchName(cursor.getString(5));
            model.setSchPrefix(cursor.getString(4));
            model.setTehsil(cursor.getString(1));
            model.setUc(cursor.getString(2));
            model.setTotalEnr(cursor.getString(cursor.getColumnIndex("SCH_TOTAL_ENR")));
            model.setSchoolsType(cursor.getString(cursor.getColumnIndex("INSTITUTION_TYPE")));
        }
        cursor.close();
        db.close();
        return model;

    }

    /**
     * Returns column 4 of the first row with this SCH_ID, the same position the two-argument
     * overload reads as SCH_PREFIX. It returns null when the id is absent.
     */
    public String schoolInfo(String id)
    {
        String prefix=null;
        String selectQuery = "SELECT  * FROM SINDH_SCHOOLS WHERE SCH_ID = ?";

        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {

            prefix=cursor.getString(4);
        }
        cursor.close();
        db.close();
        return prefix;

    }

    /**
     * Returns the INSTITUTION_TYPE of whichever row SQLite yields first, since the query has no
     * filter or ordering. An empty table gives an empty string.
     */
    public String schoolInstitutionType()
    {
        String type="";
        String selectQuery = "SELECT  * FROM SINDH_SCHOOLS";

        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {

            type=cursor.getString(cursor.getColumnIndex("INSTITUTION_TYPE"));
        }
        cursor.close();
        db.close();
        return type;

    }

    /**
     * Returns one DISTRICT value from the distinct list, or null for an empty table. When several
     * districts exist, the query does not fix which one comes first.
     */
    public String schoolDistrict()
    {
        String type=null;
        String selectQuery = "SELECT  distinct(DISTRICT)  FROM SINDH_SCHOOLS";

        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {

            type=cursor.getString(0);
        }
        cursor.close();
        db.close();
        return type;

    }

    /**
     * Lists schools with non-null SCH_ID and SCH_PREFIX, ordered by SCH_ID, and returns null when
     * none qualify. Each school gets a level. It is "2" when SCH_ID starts with "70". Otherwise it
     * is "1" when the prefix exactly and case-sensitively equals GBHS, GBHSS, GGHS or GGHSS, and
     * "0" for any other prefix. For example, prefix "GBHS" gives "1" and prefix "gbhs" gives "0".
     */
    public ArrayList<SchoolsModel> getAllSchools()
    {
        ArrayList<SchoolsModel> schools=null;
        String selectQuery = "SELECT SCH_ID,SCH_PREFIX,SCH_NAME,SCH_TOTAL_ENR,INSTITUTION_TYPE FROM SINDH_SCHOOLS WHERE SCH_ID IS NOT NULL AND SCH_PREFIX IS NOT NULL  ORDER BY SCH_ID";

        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            // looping through all rows and adding to list
            schools=new ArrayList<SchoolsModel>();
            do {
                SchoolsModel mdl = new SchoolsModel();
                mdl.setSchId(cursor.getString(0));
                mdl.setSchName(cursor.getString(2));
                mdl.setSchPrefix(cursor.getString(1));
                mdl.setTotalEnr(cursor.getString(3));
                // This test runs first, so an id starting with "70" gets level "2" whatever its
                // prefix is.
                if(cursor.getString(0).startsWith("70"))
                {
                    mdl.setSchLevel("2");
                }
                else if(!cursor.getString(1).equalsIgnoreCase("null") ||cursor.getString(1)!=null || !cursor.getString(1).equals(null))
                {
                    if(!cursor.getString(1).equals("GBHS") && !cursor.getString(1).equals("GBHSS") && !cursor.getString(1).equals("GGHS") && !cursor.getString(1).equals("GGHSS"))
                    {
                        mdl.setSchLevel("0");
                    }
                    else
                    {
                        mdl.setSchLevel("1");
                    }
                }

                mdl.setSchoolsType(cursor.getString(4));
                schools.add(mdl);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return schools;

    }
    /**
     * Uses the same columns and level rules as getAllSchools, restricted to SCH_IDs containing the
     * argument anywhere. The argument is wrapped as %text%, so "12" matches ids such as "4120" and
     * "1200". An empty argument matches every id, and null becomes the pattern %null%. Any % or _
     * typed by the caller also acts as a LIKE wildcard. The method returns null when nothing
     * matches.
     */
    public ArrayList<SchoolsModel> getAllSchoolsSearch(String semis)
    {
        ArrayList<SchoolsModel> schools=null;
        String selectQuery = "SELECT SCH_ID,SCH_PREFIX,SCH_NAME,SCH_TOTAL_ENR,INSTITUTION_TYPE FROM SINDH_SCHOOLS WHERE SCH_ID IS NOT NULL AND SCH_PREFIX IS NOT NULL AND SCH_ID like ?  ORDER BY SCH_ID";

        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%"+semis+"%"});
        if (cursor.moveToFirst()) {
            // looping through all rows and adding to list
            schools=new ArrayList<SchoolsModel>();
            do {
                SchoolsModel mdl = new SchoolsModel();
                mdl.setSchId(cursor.getString(0));
                mdl.setSchName(cursor.getString(2));
                mdl.setSchPrefix(cursor.getString(1));
                mdl.setTotalEnr(cursor.getString(3));
                // The "70" prefix test comes before the prefix comparison here too, so it
                // overrides the prefix-based level.
                if(cursor.getString(0).startsWith("70"))
                {
                    mdl.setSchLevel("2");
                }
                else if(!cursor.getString(1).equalsIgnoreCase("null") ||cursor.getString(1)!=null || !cursor.getString(1).equals(null))
                {
                    if(!cursor.getString(1).equals("GBHS") && !cursor.getString(1).equals("GBHSS") && !cursor.getString(1).equals("GGHS") && !cursor.getString(1).equals("GGHSS"))
                    {
                        mdl.setSchLevel("0");
                    }
                    else
                    {
                        mdl.setSchLevel("1");
                    }
                }

                mdl.setSchoolsType(cursor.getString(4));
                schools.add(mdl);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return schools;

    }

    /**
     * Returns true when any row has this SCH_ID, whatever its district or tehsil, unlike the
     * three-argument overload.
     */
    public boolean schoolExist(String id)
    {
        String countQuery = "SELECT  * FROM SINDH_SCHOOLS WHERE SCH_ID = ?";
        SQLiteDatabase db = dbs.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id)});
        boolean exists=false;

        int cnt=cursor.getCount();
        if(cnt>0)exists=true;
        cursor.close();
        return exists;

    }
}
