package controller;

import model.UserModel;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class UserController {

	/**
	 * Builds a UserModel from login JSON text. userLoginId must parse as an int. A missing
	 * required key throws.
	 */
	public UserModel getUser(String result) {
		Object obj = JSONValue.parse(result);
		JSONObject rs = (JSONObject) obj;
		UserModel model1 = new UserModel();
		try {
			model1.setDistrict((String) rs.get("district"));
		} catch (Exception e) {
			model1.setDistrict(null);
		}
		model1.setId(Integer.parseInt(rs.get("userLoginId").toString()));
		model1.setIsActive(rs.get("isActive").toString());
		model1.setPassword(rs.get("password").toString());
		model1.setUserName(rs.get("userName").toString());
		model1.setUserType(rs.get("userType").toString());
		model1.setName(rs.get("name").toString());
		if (rs.get("district") != null) model1.setDistrict(rs.get("district").toString());

		// The code and userCnic keys are optional. If either is absent, it is stored as an empty
		// string.
		try {
			model1.setCode(rs.get("code").toString());
		} catch (Exception e) {
			model1.setCode("");
		}

		try {
			model1.setCnic(rs.get("userCnic").toString());
		} catch (Exception e) {
			model1.setCnic("");
		}

		return model1;
	}

}
