/*
 * Holds one school's details (identity, level, address, name, locality, status, type, enrollment
 * total and district, tehsil and uc) as plain String properties with getters and setters. There is
 * no validation or conversion, so callers fill and read it directly.
 */
package model;

public class SchoolsModel {
	
	private String schId;
	private String schLevel;
	private String schAddress;
	private String schPrefix;
	private String schName;
	private String schMohalla;
	private String status;
	/**
	 * Kept as a String like every other field, so a caller that needs a number must parse it.
	 */
	private String totalEnr;
	private String schoolsType;
	/**
	 * The district, tehsil and uc fields are set and read independently; no code here keeps them
	 * consistent with each other.
	 */
	private String district;
	private String tehsil;
	private String uc;
	
	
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
	public String getSchId() {
		return schId;
	}
	public void setSchId(String schId) {
		this.schId = schId;
	}
	public String getSchLevel() {
		return schLevel;
	}
	public void setSchLevel(String schLevel) {
		this.schLevel = schLevel;
	}
	public String getSchAddress() {
		return schAddress;
	}
	public void setSchAddress(String schAddress) {
		this.schAddress = schAddress;
	}
	public String getSchPrefix() {
		return schPrefix;
	}
	public void setSchPrefix(String schPrefix) {
		this.schPrefix = schPrefix;
	}
	public String getSchName() {
		return schName;
	}
	public void setSchName(String schName) {
		this.schName = schName;
	}
	public String getSchMohalla() {
		return schMohalla;
	}
	public void setSchMohalla(String schMohalla) {
		this.schMohalla = schMohalla;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTotalEnr() {
		return totalEnr;
	}
	public void setTotalEnr(String totalEnr) {
		this.totalEnr = totalEnr;
	}
	public String getSchoolsType() {
		return schoolsType;
	}
	public void setSchoolsType(String schoolsType) {
		this.schoolsType = schoolsType;
	}

}
