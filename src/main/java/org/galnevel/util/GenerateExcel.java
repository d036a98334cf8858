/*
 * Fills a single JExcelAPI sheet, named as the file, from a list of print rows, creating the
 * attendance folder first if needed; an empty list gives a header-only file. Errors propagate as
 * IOException or WriteException, so true is the only value returned.
 */
package org.galnevel.util;

import java.io.File;
import java.io.IOException;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import model.EnrollmentPrintModel;

/**
 * Writes enrollments to <external storage>/attendance/<name>.xls: a header row, then a row each.
 */
public class GenerateExcel {

	/**
	 * Order must match the values array below because position is the column: "Student Name" is
	 * column 6 and "IMEI" column 18.
	 */
	static final String[] HEADERS = { "SEMIS", "School Name", "District", "Tehsil", "UC", "GR No",
			"Student Name", "Guardian Name", "Guardian CNIC", "Guardian Contact", "Date of Birth",
			"Date of Admission", "Class", "Birth Certificate", "CRC No", "Entry Date", "Designation",
			"User Name", "IMEI" };

	public boolean generateExcel(List<EnrollmentPrintModel> list, String fileName)
			throws IOException, WriteException {
		File folder = Util.attendanceFolder();
		if (!folder.exists()) {
			folder.mkdirs();
		}
		WritableWorkbook workbook = Workbook.createWorkbook(new File(folder, fileName + ".xls"));
		WritableSheet sheet = workbook.createSheet(fileName, 0);
		for (int col = 0; col < HEADERS.length; col++) {
			sheet.addCell(new Label(col, 0, HEADERS[col]));
		}
		for (int row = 0; row < list.size(); row++) {
			EnrollmentPrintModel m = list.get(row);
			String[] values = { m.getSemis(), m.getSchoolName(), m.getDistrict(), m.getTehsil(), m.getUc(),
					m.getGrNo(), m.getStudentName(), m.getGuardianName(), m.getGuardianCNIC(),
					m.getGuardianContact(), m.getDateofBirth(), m.getDateofAdmission(), m.getClassEnr(),
					m.getBirthCert(), m.getCrcNo(), m.getEntryDate(), m.getDesignation(), m.getUserName(),
					m.getImei() };
			for (int col = 0; col < values.length; col++) {
				// Rows are offset by one past the header. Null fields become empty cells, for
				// example in a record with only SEMIS and name set.
				sheet.addCell(new Label(col, row + 1, values[col] == null ? "" : values[col]));
			}
		}
		// Nothing reaches the file until write(); close() then releases the workbook.
		workbook.write();
		workbook.close();
		return true;
	}
}
