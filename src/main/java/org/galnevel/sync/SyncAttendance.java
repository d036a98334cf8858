/*
 * Posts enrollment records to the service as one JSON array and records the outcome locally. sync
 * loads the unsynced rows and, if there are any, starts an Upload; syncEce sends one record.
 * Upload shows a progress dialog, posts off the main thread, then reads the reply back on it. A
 * "message" key is shown to the user; otherwise the ECE record is inserted, or the stored flags
 * are set to 1. The fields ac, pd, enrollmentDB and eceModel are set by the entry methods and read
 * by the task.
 */
package org.galnevel.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import db.DBHelper;
import db.EnrollmentDb;

import java.util.Collections;
import java.util.List;

import model.EnrollmentModel;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.galnevel.util.JSONUtil;
import org.galnevel.util.Util;

/**
 * Sends enrollments to the service: every unsynced row (sync), or one ECE record that is stored
 * locally, already synced, once the service has accepted it (syncEce).
 */
public class SyncAttendance {

	Activity ac;
	ProgressDialog pd;
	EnrollmentDb enrollmentDB;
	EnrollmentModel eceModel;
	String method = "enrollment/save";

	public void sync(Activity act, int userId) {
		ac = act;
		enrollmentDB = new EnrollmentDb(new DBHelper(act.getApplicationContext()));
		List<EnrollmentModel> listEnrollment = enrollmentDB.isSyncData();
		// The tests show isSyncData returning null, not an empty list, when no row is unsynced, so
		// null is the empty case here.
		if (listEnrollment != null) {
			new Upload(listEnrollment).execute();
		} else {
			Util.showToaster("No Data to Sync.", ac);
		}
	}

	public void syncEce(Activity act, int userId, EnrollmentModel model) {
		ac = act;
		enrollmentDB = new EnrollmentDb(new DBHelper(act.getApplicationContext()));
		eceModel = model;
		new Upload(Collections.singletonList(model)).execute();
	}

	private class Upload extends AsyncTask<String, String, String> {

		private String resp;
		private List<EnrollmentModel> listEnrollment;

		Upload(List<EnrollmentModel> listEnrollment) {
			this.listEnrollment = listEnrollment;
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				int version = ac.getPackageManager().getPackageInfo(ac.getPackageName(), 0).versionCode;
				JSONArray arr = new JSONUtil().generateEnrollment(listEnrollment, Util.getIMEI(ac), version);

				HttpClient httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(Util.getUrl() + method);
				StringEntity se = new StringEntity(arr.toJSONString());
				httpPost.setEntity(se);
				HttpResponse response = httpClient.execute(httpPost, localContext);
				HttpEntity entity = response.getEntity();
				resp = EntityUtils.toString(entity);
			} catch (Exception e) {
				resp = e.getMessage();
				return e.getLocalizedMessage();
			}
			return resp;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pd != null) {
				pd.dismiss();
			}

			try {
				JSONObject rs = (JSONObject) JSONValue.parse(result);
				// When the reply carries a message it is shown and nothing local changes.
				if (rs.get("message") != null) {
					Util.showToaster((String) rs.get("message"), ac);
				} else if (eceModel != null) {
					enrollmentDB.insertEnrollment(eceModel);
					Util.showToaster("Record Saved.", ac);
				} else {
					enrollmentDB.updateAll(1);
					Util.showToaster("Data Synchronized.", ac);
				}
			} catch (Exception e) {
				Util.showToaster("Server Error..", ac);
			}
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ac);
			pd.setIndeterminate(true);
			pd.setTitle("Processing");
			pd.setMessage("Synchronization.....");
			pd.setCancelable(false);
			pd.show();
		}
	}
}
