/*
 * Builds a UserModel from a JSON object string by reading its fields one by one. Fields read with
 * a plain toString() are required, while district, code and userCnic are optional.
 */
package controller;

import model.UserModel;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class UserController {

	public UserModel getUser(String result) {
		JSONObject rs = (JSONObject) JSONValue.parse(result);
		UserModel model = new UserModel();
		try {
			model.setDistrict((String) rs.get("district"));
		} catch (Exception e) {
			model.setDistrict(null);
		}
		// A missing required key makes get return null, so toString() throws and nothing here
		// catches it.
		model.setId(Integer.parseInt(rs.get("userLoginId").toString()));
		model.setIsActive(rs.get("isActive").toString());
		model.setPassword(rs.get("password").toString());
		model.setUserName(rs.get("userName").toString());
		model.setUserType(rs.get("userType").toString());
		model.setName(rs.get("name").toString());
		if (rs.get("district") != null) model.setDistrict(rs.get("district").toString());

		// An absent or unreadable code becomes an empty string rather than null; userCnic below
		// follows the same rule.
		try {
			model.setCode(rs.get("code").toString());
		} catch (Exception e) {
			model.setCode("");
		}

		try {
			model.setCnic(rs.get("userCnic").toString());
		} catch (Exception e) {
			model.setCnic("");
		}

		return model;
	}

}
