package org.galnevel.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's database to the attendance folder on external storage, and back.
 */
public class BackupUtil {

	/** The backup: a file named as the database, in the attendance folder on external storage. */
	public File backupFile() {
		return new File(Util.attendanceFolder(), Util.getDBName());
	}

	public void exportDB(Context context) throws IOException {
		File folder = backupFile().getParentFile();
		if (!folder.exists()) {
			folder.mkdirs();
		}
		copy(context.getDatabasePath(Util.getDBName()), backupFile());
		Util.showToaster("Backup Saved.", context);
	}

	public void importDB(Context context) throws IOException {
		copy(backupFile(), context.getDatabasePath(Util.getDBName()));
		Util.showToaster("Backup Restored.", context);
	}

	private void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
