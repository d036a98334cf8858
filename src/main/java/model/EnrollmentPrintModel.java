/*
 * Flat row for the exported sheet. GenerateExcel reads its nineteen getters in the order the
 * fields are declared here and puts each in the column of the same position under HEADERS, writing
 * null as an empty cell. Unlike EnrollmentModel it carries the school's name, district, tehsil and
 * uc and the entering user's details, and every field is text.
 */
package model;

/**
 * Plain holder for one printed enrollment: the student with the school's name and area.
 */
public class EnrollmentPrintModel {

	/**
	 * Column 0 of the sheet, the school's key for the row.
	 */
	private String semis;
	private String schoolName;
	private String district;
	private String tehsil;
	private String uc;
	private String grNo;
	/**
	 * Column 6; the print tests read the student's name from there, for example "Amna" in cell (6,
	 * 1).
	 */
	private String studentName;
	private String guardianName;
	private String guardianCNIC;
	private String guardianContact;
	private String dateofBirth;
	/**
	 * Holds what EnrollmentModel names doa, and birthCert below matches its birthCertificate, so
	 * copying between the two must map these names by hand.
	 */
	private String dateofAdmission;
	private String classEnr;
	private String birthCert;
	private String crcNo;
	private String entryDate;
	/**
	 * Designation, userName and imei fill the last three columns, 16 to 18.
	 */
	private String designation;
	private String userName;
	/**
	 * In the print-all test this column holds the device's Android id, the value Util.getIMEI
	 * returns, which was sent with the upload.
	 */
	private String imei;

	public String getSemis() {
		return semis;
	}
	public void setSemis(String semis) {
		this.semis = semis;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getTehsil() {
		return tehsil;
	}
	public void setTehsil(String tehsil) {
		this.tehsil = tehsil;
	}
	public String getUc() {
		return uc;
	}
	public void setUc(String uc) {
		this.uc = uc;
	}
	public String getGrNo() {
		return grNo;
	}
	public void setGrNo(String grNo) {
		this.grNo = grNo;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public String getGuardianName() {
		return guardianName;
	}
	public void setGuardianName(String guardianName) {
		this.guardianName = guardianName;
	}
	public String getGuardianCNIC() {
		return guardianCNIC;
	}
	public void setGuardianCNIC(String guardianCNIC) {
		this.guardianCNIC = guardianCNIC;
	}
	public String getGuardianContact() {
		return guardianContact;
	}
	public void setGuardianContact(String guardianContact) {
		this.guardianContact = guardianContact;
	}
	public String getDateofBirth() {
		return dateofBirth;
	}
	public void setDateofBirth(String dateofBirth) {
		this.dateofBirth = dateofBirth;
	}
	public String getDateofAdmission() {
		return dateofAdmission;
	}
	public void setDateofAdmission(String dateofAdmission) {
		this.dateofAdmission = dateofAdmission;
	}
	public String getClassEnr() {
		return classEnr;
	}
	public void setClassEnr(String classEnr) {
		this.classEnr = classEnr;
	}
	public String getBirthCert() {
		return birthCert;
	}
	public void setBirthCert(String birthCert) {
		this.birthCert = birthCert;
	}
	public String getCrcNo() {
		return crcNo;
	}
	public void setCrcNo(String crcNo) {
		this.crcNo = crcNo;
	}
	public String getEntryDate() {
		return entryDate;
	}
	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}
	public String getDesignation() {
		return designation;
	}
	public void setDesignation(String designation) {
		this.designation = designation;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}

}
