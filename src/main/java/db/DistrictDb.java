/*
 * Seeds, reads and clears a DISTRICTS table of district and tehsil name pairs, getting every
 * database handle from one shared DBHelper. insertDistricts writes 123 fixed rows with explicit
 * IDs, deleteDistrict removes every row, and districtCount reports whether any rows exist, either
 * at all or for one district. getAllDistricts and getAllTehsil turn query results into string
 * lists that always begin with a "Select" entry, so index 0 of each list is a placeholder rather
 * than data. Because the seed rows carry fixed IDs, running insertDistricts twice without
 * deleteDistrict in between repeats IDs 1 to 123; whether that fails or duplicates rows depends on
 * the table's constraints.
 */
package db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no cached handle or data, so each method opens its own database handle through the helper
 * and builds its result from a fresh query.
 */
public class DistrictDb {
    /**
     * Helper supplied at construction and used by every method to get readable or writable
     * handles; it is never replaced after the constructor runs.
     */
    DBHelper dbsq;

    /**
     * Stores the helper without checking it, so a null helper is only noticed later, as a
     * NullPointerException on the first method call.
     */
    public DistrictDb(DBHelper dbHelper) {
        this.dbsq = dbHelper;
    }

    /**
     * Runs each INSERT as its own statement with no enclosing transaction, so if any statement
     * throws an SQLException, the rows before it stay written and the rest are skipped.
     */
    public void insertDistricts() {
        SQLiteDatabase database = dbsq.getWritableDatabase();
        // IDs run from 1 to 121 with rows grouped by district in alphabetical order; IDs 122 and
        // 123 then add one more tehsil each to Mirpurkhas and Tharparkar at Mithi, so those two
        // districts' rows are not contiguous by ID.
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(1,'Badin','Badin')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(2,'Badin','Golarchi-S.F.Rao')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(3,'Badin','Matli')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(4,'Badin','Talhar')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(5,'Badin','Tando Bago')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(6,'Dadu','Dadu')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(7,'Dadu','Johi')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(8,'Dadu','K N Shah')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(9,'Dadu','Mehar')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(10,'Ghotki','Daharki')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(11,'Ghotki','Ghotki')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(12,'Ghotki','Khan Garh')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(13,'Ghotki','Mirpur Mathelo')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(14,'Ghotki','Ubauro')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(15,'Hyderabad','Hyderabad')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(16,'Hyderabad','Hyderabad City')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(17,'Hyderabad','Latifabad')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(18,'Hyderabad','Qasimabad')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(19,'Jacobabad','Garhi Khairo')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(20,'Jacobabad','Jacobabad')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(21,'Jacobabad','Thull')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(22,'Jamshoro','Kotri')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(23,'Jamshoro','Manjhand')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(24,'Jamshoro','Sehwan')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(25,'Jamshoro','Thana Bula Khan')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(26,'Kambar at Shahdadkot','Kambar')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(27,'Kambar at Shahdadkot','Miro Khan')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(28,'Kambar at Shahdadkot','Naseerabad')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(29,'Kambar at Shahdadkot','Qubo Saeed Khan')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(30,'Kambar at Shahdadkot','Shahdadkot')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(31,'Kambar at Shahdadkot','Sijawal Junejo')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(32,'Kambar at Shahdadkot','Warrah')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(33,'Karachi Central','Gulberg Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(34,'Karachi Central','Liaqatabad Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(35,'Karachi Central','New Karachi Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(36,'Karachi Central','North Nazimabad Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(37,'Karachi East','Gulshan Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(38,'Karachi East','Jamshed Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(39,'Karachi Korangi','Korangi Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(40,'Karachi Korangi','Landhi Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(41,'Karachi Korangi','Shah Faisal Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(42,'Karachi Malir','Bin Qasim Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(43,'Karachi Malir','Gadap Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(44,'Karachi Malir','Malir Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(45,'Karachi South','Lyari Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(46,'Karachi South','Saddar Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(47,'Karachi West','Baldia Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(48,'Karachi West','Kemari Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(49,'Karachi West','Orangi Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(50,'Karachi West','SITE Town')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(51,'Kashmore at Kandhkot','Kandhkot')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(52,'Kashmore at Kandhkot','Kashmore')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(53,'Kashmore at Kandhkot','Tangwani')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(54,'Khairpur Mirs','Faiz Ganj')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(55,'Khairpur Mirs','Gambat')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(56,'Khairpur Mirs','Khairpur Mirs')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(57,'Khairpur Mirs','Kingri')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(58,'Khairpur Mirs','Kot Diji')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(59,'Khairpur Mirs','Mirwah')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(60,'Khairpur Mirs','Nara')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(61,'Khairpur Mirs','Sobhodero')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(62,'Larkana','Bakrani')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(63,'Larkana','Dokri')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(64,'Larkana','Larkana')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(65,'Larkana','Rato Dero')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(66,'Matiari','Hala')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(67,'Matiari','Mitiari')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(68,'Matiari','Saeedabad')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(69,'Mirpurkhas','Digri')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(70,'Mirpurkhas','Hussain Bux Mari')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(71,'Mirpurkhas','Jhuddo')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(72,'Mirpurkhas','Kot Ghulam Mohd')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(73,'Mirpurkhas','Mirpur Khas')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(74,'Mirpurkhas','Sindhri')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(75,'Naushero Feroze','Bhirya')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(76,'Naushero Feroze','Kandiaro')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(77,'Naushero Feroze','Mehrabpur')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(78,'Naushero Feroze','Moro')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(79,'Naushero Feroze','Naushero Feroz')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(80,'Sajawal','Jati')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(81,'Sajawal','Kharo Chann')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(82,'Sajawal','Mirpur Bithoro')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(83,'Sajawal','Shah Bundar')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(84,'Sajawal','Sujawal')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(85,'Sanghar','Jam Nawaz Ali')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(86,'Sanghar','Khipro')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(87,'Sanghar','Sanghar')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(88,'Sanghar','Shahdadpur')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(89,'Sanghar','Sinjhoro')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(90,'Sanghar','Tando Adam')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(91,'Shaheed Benazirabad','Daur')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(92,'Shaheed Benazirabad','Kazi Ahmed')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(93,'Shaheed Benazirabad','Nawab Shah')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(94,'Shaheed Benazirabad','Sakrand')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(95,'Shikarpur','Garhi Yasin')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(96,'Shikarpur','Khanpur')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(97,'Shikarpur','Lakhi')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(98,'Shikarpur','Shikarpur')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(99,'Sukkur','New Sukkur')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(100,'Sukkur','Pano Akil')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(101,'Sukkur','Rohri')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(102,'Sukkur','Salehpat')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(103,'Sukkur','Sukkur City')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(104,'Tando Allahyar','Chamber')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(105,'Tando Allahyar','Jhando Mari')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(106,'Tando Allahyar','Tando Allah Yar')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(107,'Tando Muhammad Khan','Bulri Shah Karim')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(108,'Tando Muhammad Khan','Tando Ghulam Hyde')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(109,'Tando Muhammad Khan','Tando Mohd Khan')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(110,'Tharparkar at Mithi','Chachro')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(111,'Tharparkar at Mithi','Diplo')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(112,'Tharparkar at Mithi','Mithi')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(113,'Tharparkar at Mithi','Nagarparkar')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(114,'Thatta','Ghorabari')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(115,'Thatta','Keti Bundar')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(116,'Thatta','Mirpur Sakro')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(117,'Thatta','Thatta')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(118,'Umerkot','Kunri')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(119,'Umerkot','Pithoro')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(120,'Umerkot','Samaro')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(121,'Umerkot','Umerkot')");
        // This row and the next belong to districts seeded earlier; getAllTehsil has no ORDER BY,
        // so where they appear in its list follows the order SQLite returns rows in, not
        // alphabetical order.
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(122,'Mirpurkhas','Shuja Abad')");
        database.execSQL("INSERT INTO DISTRICTS(ID,DISTRICT,TEHSIL) VALUES(123,'Tharparkar at Mithi','Islam Kot')");

        // Closes the handle only after all 123 statements have run; later methods reopen a handle
        // through the helper.
        database.close();
    }

    /**
     * Returns "Select" followed by each district name once, in whatever order SQLite's DISTINCT
     * query yields them; with the seed data that is 29 names, so the list has 30 entries, and an
     * empty table gives a list holding only "Select".
     */
    public List<String> getAllDistricts() {
        List<String> labels = new ArrayList<>();
        // Select all distinct districts
        String selectQuery = "SELECT  distinct(district) FROM DISTRICTS";

        // A readable handle is enough because this method only queries; it is closed at the end,
        // after the cursor.
        SQLiteDatabase db = dbsq.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // The placeholder goes in before any rows so that a real district at list index i came
        // from cursor row i minus 1, a rule callers that map positions back to names rely on.
        labels.add("Select");
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // moveToFirst returns false on an empty cursor, which skips this loop so getString is
            // never called without a valid row.
            do {
                // Column 0 is the only selected column, the distinct district value.
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        // Closed after the cursor, because the cursor reads through this handle.
        db.close();

        // returning labels
        return labels;
    }

    /**
     * Lists the tehsils whose DISTRICT equals the argument, after a leading "Select". For example,
     * "Matiari" gives "Select" plus Hala, Mitiari and Saeedabad, a name not in the table gives
     * only "Select", and a null argument becomes the text "null" through String.valueOf, which
     * matches no seeded row and so also gives only "Select".
     */
    public List<String> getAllTehsil(String district) {
        List<String> labels = new ArrayList<>();
        // Duplicate tehsil names within one district would each appear, since the query has no
        // DISTINCT.
        String selectQuery = "SELECT tehsil FROM DISTRICTS WHERE DISTRICT = ?";
        SQLiteDatabase db = dbsq.getReadableDatabase();
        // The district is bound as a parameter rather than joined into the SQL text, so names with
        // spaces or quotes, such as "Kambar at Shahdadkot", are compared as plain values.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(district)});

        // Same placeholder-first layout as getAllDistricts, so index 0 is never a tehsil.
        labels.add("Select");

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Guarded by moveToFirst, so a district with no rows leaves the list at its single
            // placeholder.
            do {
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        // The cursor is already closed here, so closing the handle cannot cut short a read.
        db.close();

        // returning labels
        return labels;
    }

    /**
     * Returns true when the table holds at least one row and false when it is empty.
     */
    public boolean districtCount() {
        // Every row is fetched only so that getCount can measure the result; with the 123 seeded
        // rows the count is 123 and the method returns true, and after deleteDistrict it is 0 and
        // returns false.
        String countQuery = "SELECT  * FROM DISTRICTS";
        SQLiteDatabase db = dbsq.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // Stays false unless the count is positive, so a zero count gives false.
        boolean exists = false;

        // getCount makes the cursor run through the whole result to count it.
        int cnt = cursor.getCount();
        if (cnt > 0) {
            exists = true;
        }
        // Only the cursor is closed here; the handle from getReadableDatabase is left open.
        cursor.close();
        return exists;
    }

    /**
     * Reports whether at least one row has exactly this district, using the same bound-parameter
     * matching as getAllTehsil. For example, "Sukkur" matches 5 seeded rows and returns true,
     * while a null argument is bound as the text "null" and returns false on the seed data.
     */
    public boolean districtCount(String district) {
        String countQuery = "SELECT  * FROM DISTRICTS WHERE  DISTRICT = ?";
        SQLiteDatabase db = dbsq.getReadableDatabase();
        // Binding the name as a parameter keeps names with spaces or quotes from changing the SQL.
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(district)});
        boolean exists = false;

        // Any match count from 1 upward gives the same true result, so callers learn only whether
        // rows exist, not how many.
        int cnt = cursor.getCount();
        if (cnt > 0) {
            exists = true;
        }
        // As in the other overload, the cursor is closed here and the handle is not.
        cursor.close();
        return exists;
    }

    /**
     * Removes every row but keeps the table, so afterwards districtCount() returns false and
     * insertDistricts can write IDs 1 to 123 again without repeating them.
     */
    public void deleteDistrict() {

        SQLiteDatabase database = dbsq.getWritableDatabase();
        // Has no WHERE clause, so rows added by other code are removed along with the seeded ones.
        database.execSQL("DELETE FROM DISTRICTS");
        database.close();
    }
}
