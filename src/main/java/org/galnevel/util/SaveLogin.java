/*
 * Saves, deletes and reads text files named <name>.txt inside the folder returned by
 * Util.attendanceFolder(). ChangePasswordPopup calls deleteFile("user") to remove the file written
 * under that name.
 */
package org.galnevel.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SaveLogin {

	/**
	 * mkdir creates only the last folder level, so the parent folder must already exist. The
	 * FileOutputStream replaces any earlier content. Every failure is logged and swallowed, so
	 * callers get no signal that the write failed.
	 */
	public  void saveLogin(String json, String fileN){
        String EXTERNAL_FILE_NAME = fileN + ".txt";
            File file = Util.attendanceFolder();
            boolean exists = file.exists();
            if (!exists) {
                file.mkdir();
            }

            try {
                File root = new File(Util.attendanceFolder(), EXTERNAL_FILE_NAME);
                root.createNewFile();
                FileOutputStream fOut = new FileOutputStream(root);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.write(json);
                myOutWriter.close();
                fOut.close();
            } catch (Exception e) {

                Log.e("FIle Exception", String.valueOf(e.getLocalizedMessage()));

            }

    }

    public void deleteFile(String files){
        String EXTERNAL_FILE_NAME = files + ".txt";
        File myFile = new File(Util.attendanceFolder(), EXTERNAL_FILE_NAME);

        boolean exists = myFile.exists();

        if(exists == true)    myFile.delete();
    }

    /**
     * Returns "" when the file is missing. Each line is rejoined with "\n", so a non-empty result
     * always ends in a newline and CRLF line endings become LF.
     */
    public String readJson(String files) throws IOException {
        String EXTERNAL_FILE_NAME = files + ".txt";
        File myFile = new File(Util.attendanceFolder(), EXTERNAL_FILE_NAME);

        boolean exists = myFile.exists();

        String aDataRow = "";
        String aBuffer = "";

        if (exists == true) {
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(
                    new InputStreamReader(fIn));

            while ((aDataRow=myReader.readLine()) != null) {
                aBuffer += aDataRow + "\n";
            }

            myReader.close();
        }

        return aBuffer;

    }
}
