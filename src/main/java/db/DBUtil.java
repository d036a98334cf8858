/*
 * Reports whether a database file with the given name already exists in the application's database
 * directory, without opening or creating it.
 */
package db;

import android.content.Context;

import java.io.File;

public class DBUtil {
	
 
 
	public static boolean checkDataBase(Context con, String dbname) 
	{
		String myPath = con.getApplicationContext().getDatabasePath(dbname).toString();
		File f = new File(myPath);
		if(f.exists()) 
		{
			return true;
		}
		else
		{
			return false;
		}

	}
	
 
}
