/*
 * Holds one user's account fields with no logic: every setter stores its argument as given.
 */
package model;

/**
 * Plain holder for the logged-in user, as the login service sends it and the USERS table keeps it.
 */
public class UserModel {

	private int id;
	private String userName;
	/**
	 * Keeps whatever text is set. Util.MD5 gives the lower-case hex form in which the USERS table
	 * and the service keep passwords, so callers decide whether this holds plain text or that
	 * digest.
	 */
	private String password;
	private String userType;
	/**
	 * Kept as text, not a boolean, so callers compare it as a string.
	 */
	private String isActive;
	private String name;
	private String district;
	private String tehsil;
	private String code;
	private String cnic;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getIsActive() {
		return isActive;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setTehsil(String tehsil) {
		this.tehsil = tehsil;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCnic() {
		return cnic;
	}
	public void setCnic(String cnic) {
		this.cnic = cnic;
	}

}
