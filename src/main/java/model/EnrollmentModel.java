/*
 * Carries one enrollment entry as plain fields. SyncAttendance hands lists of it to
 * JSONUtil.generateEnrollment for upload and to EnrollmentDb.insertEnrollment, and the tests read
 * it back from EnrollmentDb. Setters store values as given, with no check or conversion.
 */
package model;

/**
 * Plain holder for one row of ENROLLMENT_DRIVE.
 */
public class EnrollmentModel {

	private String semis;
	private String grNo;
	private String studentName;
	private String guardianName;
	private String guardianCNIC;
	private String guardianContact;
	/**
	 * An int, unlike the text fields, so an unset value reads as 0 rather than null.
	 */
	private int entryBy;
	/**
	 * Dates stay as text. The forms in the tests enter day-month-year, such as "5-3-2014", and
	 * nothing here parses them.
	 */
	private String entryDate;
	private String doa;
	/**
	 * The class label as text: the tests store "Katchi", "1" and "ECE".
	 */
	private String classEnr;
	private String birthCertificate;
	private String crcNo;
	private String dateofBirth;
	/**
	 * Sync flag, 0 for a new object. A row saved offline reads 0 in the tests, and SyncAttendance
	 * sets the stored flags to 1 through updateAll.
	 */
	private int isSync;

	public String getSemis() {
		return semis;
	}
	public void setSemis(String semis) {
		this.semis = semis;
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
	public int getEntryBy() {
		return entryBy;
	}
	public void setEntryBy(int entryBy) {
		this.entryBy = entryBy;
	}
	public String getEntryDate() {
		return entryDate;
	}
	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}
	public String getDoa() {
		return doa;
	}
	public void setDoa(String doa) {
		this.doa = doa;
	}
	public String getClassEnr() {
		return classEnr;
	}
	public void setClassEnr(String classEnr) {
		this.classEnr = classEnr;
	}
	public String getBirthCertificate() {
		return birthCertificate;
	}
	public void setBirthCertificate(String birthCertificate) {
		this.birthCertificate = birthCertificate;
	}
	public String getCrcNo() {
		return crcNo;
	}
	public void setCrcNo(String crcNo) {
		this.crcNo = crcNo;
	}
	public String getDateofBirth() {
		return dateofBirth;
	}
	public void setDateofBirth(String dateofBirth) {
		this.dateofBirth = dateofBirth;
	}
	public int getIsSync() {
		return isSync;
	}
	public void setIsSync(int isSync) {
		this.isSync = isSync;
	}

}
