/*
 * Converts between json-simple objects and the app's model classes. setSchoolValues fills one
 * SchoolsModel from a school record and substitutes a default for any field whose read throws.
 * generateEnrollment packs a list of EnrollmentModel into a JSONArray of records and stamps each
 * record with the device IMEI and app version. getPrint turns a JSONArray of print records into
 * EnrollmentPrintModel objects. The methods share no state.
 */
package org.galnevel.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import model.EnrollmentModel;
import model.EnrollmentPrintModel;
import model.SchoolsModel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class JSONUtil {
	
	/**
	 * Each field is read in its own try, so a bad field falls back to its default without
	 * affecting the others. A value that is not a String throws ClassCastException and gets the
	 * default. An absent key returns null without throwing, because JSONObject is a HashMap, so
	 * the model keeps null for that field. If obj is null, every get throws, which gives a model
	 * made entirely of defaults with only the type set to cate.
	 */
	public static SchoolsModel setSchoolValues(JSONObject obj, String cate){
		SchoolsModel model = new SchoolsModel();
		try{
			model.setDistrict((String) obj.get("district"));
		}catch (Exception e) {
			model.setDistrict("");
		}
		
		try{
			model.setSchAddress((String) obj.get("schAddress"));
		}catch (Exception e) {
			model.setSchAddress("");
		}
		
		// Comes from the caller rather than the record, so this line cannot hit the fallback path.
		model.setSchoolsType(cate);
		
		try{
			model.setSchId((String) obj.get("schId"));
		}catch (Exception e) {
			model.setSchId("");
		}
		
		try{
			model.setSchLevel((String) obj.get("schLevel"));
		}catch (Exception e) {
			model.setSchLevel("");
		}
		
		try{
			model.setSchMohalla((String) obj.get("schMohalla"));
		}catch (Exception e) {
			model.setSchMohalla("");
		}
		
		try{
			model.setSchName((String) obj.get("schName"));
		}catch (Exception e) {
			model.setSchName("");
		}
		
		// Unlike the other text fields, the prefix falls back to "-" rather than an empty string.
		try{
			model.setSchPrefix((String) obj.get("schPrefix"));
		}catch (Exception e) {
			model.setSchPrefix("-");
		}
		
		try{
			model.setStatus((String) obj.get("status"));
		}catch (Exception e) {
			model.setStatus("");
		}
		
		try{
			model.setTehsil((String) obj.get("tehsil"));
		}catch (Exception e) {
			model.setTehsil("");
		}
		
		try{
			model.setUc((String) obj.get("uc"));
		}catch (Exception e) {
			model.setUc("");
		}
		
		// Falls back to "0" rather than "", so the total stays a numeric string.
		try{
			model.setTotalEnr((String) obj.get("totalEnr"));
		}catch (Exception e) {
			model.setTotalEnr("0");
		}
		
		return model;
	}

	/**
	 * Returns an empty array, never null, when the list is null. The output keys are short forms
	 * such as gCNIC and crc. imei and version are copied into every record, with version stored as
	 * text, so version 12 becomes "12".
	 */
	public JSONArray generateEnrollment(List<EnrollmentModel> listEnrollment, String imei, int version) {
        JSONArray arrEnrollment = new JSONArray();
        if (listEnrollment != null){
        	for (int i = 0; i < listEnrollment.size(); i++) {
	        	 JSONObject obj = new JSONObject();
	        	 obj.put("birthCert", listEnrollment.get(i).getBirthCertificate());
	        	 obj.put("dateOfBirth", listEnrollment.get(i).getDateofBirth());
	        	 obj.put("entryBy", String.valueOf(listEnrollment.get(i).getEntryBy()));
	        	 obj.put("entryDate", listEnrollment.get(i).getEntryDate());
	        	 obj.put("grNo", listEnrollment.get(i).getGrNo());
	        	 obj.put("gCNIC", listEnrollment.get(i).getGuardianCNIC());
	        	 obj.put("gContact", listEnrollment.get(i).getGuardianContact());
	        	 obj.put("gName", listEnrollment.get(i).getGuardianName());
	        	 obj.put("isSync", listEnrollment.get(i).getIsSync());
	        	 obj.put("crc", listEnrollment.get(i).getCrcNo());
	        	 obj.put("semis", listEnrollment.get(i).getSemis());
	        	 obj.put("studentName", listEnrollment.get(i).getStudentName());
	        	 obj.put("dateOfAdmission", listEnrollment.get(i).getDoa());
	        	 obj.put("classEnr", listEnrollment.get(i).getClassEnr());
	        	 obj.put("imei", imei); 
	        	 obj.put("version", String.valueOf(version));
	        	 arrEnrollment.add(obj);
        	}
        	return arrEnrollment;
        } else {
        	return arrEnrollment;
        }
	}
	
	/**
	 * Reads keys that differ from the ones generateEnrollment writes, such as crcNo, guardianCNIC
	 * and dateofAdmission. Only the admission, birth and entry dates are guarded: a non-String
	 * value there becomes "-". A non-String value in any other field, a non-object element or a
	 * null array throws out of the method.
	 */
	public static List<EnrollmentPrintModel> getPrint(JSONArray array) {
		
		List<EnrollmentPrintModel> lst = new ArrayList<EnrollmentPrintModel>();
		
		for (int i = 0; i < array.size(); i++) {
 					
			JSONObject obj = (JSONObject) array.get(i);
			
			EnrollmentPrintModel model = new EnrollmentPrintModel();
			//birthCert
			model.setBirthCert((String) obj.get("birthCert"));
			//classEnr
			model.setClassEnr((String) obj.get("classEnr"));
			//crcNo
			model.setCrcNo((String) obj.get("crcNo"));
			//doa
			try{
				model.setDateofAdmission((String) obj.get("dateofAdmission"));
				// The log call sits inside the try, so if logging fails, the catch overwrites the
				// value that was just set with "-".
				Log.e("doa", (String) obj.get("dateofAdmission"));
			}catch (Exception e) {
				model.setDateofAdmission("-");
				Log.e("doa", "-");
			}
			
			//dob
			try{
				model.setDateofBirth((String) obj.get("dateofBirth"));
				Log.e("dob", (String) obj.get("dateofBirth"));
			}catch (Exception e) {
				model.setDateofBirth("-");
				Log.e("dob", "-");
			}
			
			model.setDesignation((String) obj.get("designation"));
			
			try{
				model.setEntryDate((String) obj.get("entryDate"));
				Log.e("entry", (String) obj.get("entryDate"));
			}catch (Exception e) {
				model.setEntryDate("-");
				Log.e("entry", "-");
			}

			model.setGrNo((String) obj.get("grNo"));
			model.setGuardianCNIC((String) obj.get("guardianCNIC"));
			model.setGuardianContact((String) obj.get("guardianContact"));
			model.setGuardianName((String) obj.get("guardianName"));
			model.setSchoolName((String) obj.get("schoolName"));
			model.setImei((String) obj.get("imei"));
			model.setSemis((String) obj.get("semis"));
			model.setStudentName((String) obj.get("studentName"));
			model.setTehsil((String) obj.get("tehsil"));
			model.setUc((String) obj.get("uc"));
			model.setUserName((String) obj.get("userName"));
			model.setDistrict((String) obj.get("district"));
			
			lst.add(model);
		}
		
		return lst;

	}
}
