/*
 * Lets the user pick a district, then downloads that district's schools from the server into the
 * local SchoolsDb. showPopup fills a spinner from DistrictDb and waits for Next with a district
 * other than select, unless exist is true. In that case, and from showPopupUpdate, it goes
 * straight to showSchoolsDialog with the given district. FetchSchools posts the district and
 * parses the reply as a JSON array; a worker thread then inserts each school not already stored
 * while a horizontal progress dialog tracks the count. FetchSchools reads the shared fields
 * districtSelected and ac, so both must be set before showSchoolsDialog runs.
 */
package popup;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import db.DBHelper;
import db.DistrictDb;
import db.SchoolsDb;
import db.UsersDb;

import java.util.List;

import model.SchoolsModel;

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
import org.galnevel.main.R;
import org.galnevel.util.JSONUtil;
import org.galnevel.util.Util;

public class SelectionPopup {

	Activity ac;
	Spinner districtDropDown;

	String districtSelected;
	Button nextButton;
	Button quitButton;
	int userId;
	DistrictDb districtDb;
	/**
	 * Schools array from the latest server reply; the worker thread walks it by index.
	 */
	JSONArray finalSchoolJSON;
	byte[] image;
	UsersDb usersDb;
	SchoolsDb schoolsDb;

	String schoolsmethod = "school/listAllSchools";
	ProgressDialog progressBarSchool;
	/**
	 * Index of the next school to save, advanced by the worker thread and read by the runnables it
	 * posts.
	 */
	private int progressBarStatus = 0;
	/**
	 * Bound to the Looper of the thread that constructs this object; progress updates reach the
	 * dialog from the worker thread by posting here.
	 */
	private Handler progressBarHandler = new Handler();

	Context context;
	DBHelper db;

	public SelectionPopup(Context appContext) {
		this.context = appContext;
		db = new DBHelper(context);
		districtDb = new DistrictDb(db);
		usersDb = new UsersDb(db);
		schoolsDb = new SchoolsDb(db);

	}

	/**
	 * When exist is true the selection dialog is never shown and schools for district are fetched
	 * at once. Otherwise the spinner selection overwrites districtSelected and Next checks it.
	 */
	public void showPopup(Activity act, int usId, boolean exist, final String district) {
		this.ac = act;
		final Dialog dialog = new Dialog(act);
		dialog.setContentView(R.layout.selection);
		dialog.setTitle("Select District");
		dialog.setCancelable(false);

		districtDropDown = (Spinner) dialog.findViewById(R.id.districtDropDown);
		this.userId = usId;
		this.districtSelected = district;
		loadDistrictData();

		if (!exist) {

			districtDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					districtSelected = parent.getItemAtPosition(position).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			nextButton = (Button) dialog.findViewById(R.id.nextSelect);
			quitButton = (Button) dialog.findViewById(R.id.quitPopup);

			dialog.show();

			nextButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A value equal to select in any letter case is rejected with a toast, and the
					// dialog stays open.
					if (!districtSelected.equalsIgnoreCase("select")) {
						dialog.dismiss();
						showSchoolsDialog();
					} else {
						Util.showToaster(
								"Select District/Tehsil.", context);
					}
				}
			});

			quitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Ends the whole process, not just the dialog.
					System.exit(0);
				}
			});
		} else {
			showSchoolsDialog();
		}
	}

	
	/**
	 * Uses district as the selection and starts the school download without offering the spinner.
	 */
	public void showPopupUpdate(Activity act, final String district) {
		this.ac = act;
		final Dialog dialog = new Dialog(act);
		dialog.setContentView(R.layout.selection);
		dialog.setTitle("Select District");
		dialog.setCancelable(false);

		this.districtSelected = district;
		showSchoolsDialog();
	}
	
	
	/**
	 * Spinner entries are the district names returned by DistrictDb, shown with the custom spinner
	 * layouts.
	 */
	private void loadDistrictData() {
		List<String> labels = districtDb.getAllDistricts();
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_selected_custom, labels);
		dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down_custom);
		districtDropDown.setAdapter(dataAdapter);
	}

	public void showSchoolsDialog() {

		new FetchSchools().execute();

	}

	/**
	 * Posts {"DISTRICT": districtSelected} to Util.getUrl() plus school/listAllSchools and returns
	 * the body text; on an exception the exception message is returned instead.
	 */
	private class FetchSchools extends AsyncTask<Void, Void, String> {
		private String resp;
		ProgressDialog pd;

		@Override
		protected String doInBackground(Void... params) {

			try {

				JSONObject obj = new JSONObject();
				obj.put("DISTRICT", districtSelected);

				HttpClient httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(Util.getUrl() + schoolsmethod);

				StringEntity se = new StringEntity(obj.toString());
				httpPost.setEntity(se);

				HttpResponse response = httpClient.execute(httpPost,
						localContext);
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

			try {
				// A reply that does not parse to a JSON array fails here or at size() below and is
				// reported by the catch as Schools: No Record Found.
				finalSchoolJSON = (JSONArray) JSONValue.parse(result);

				pd.hide();
				if (pd != null) {
					pd.dismiss();
				}

				progressBarSchool = new ProgressDialog(ac);
				progressBarSchool.setCancelable(false);
				progressBarSchool.setMessage("Saving Schools Info.");
				progressBarSchool.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressBarSchool.setProgress(0);
				// The maximum is the school count, e.g. 250 entries give a bar from 0 to 250.
				progressBarSchool.setMax(finalSchoolJSON.size());
				progressBarSchool.show();
				progressBarStatus = 0;

				// Database writes happen on this worker thread; the dialog is updated only through
				// posts to progressBarHandler.
				new Thread(new Runnable() {
					public void run() {

						while (progressBarStatus < finalSchoolJSON.size()) {

							SchoolsModel mdl = JSONUtil.setSchoolValues(
									(JSONObject) finalSchoolJSON.get(progressBarStatus), "School");

							// Schools whose id is already stored are skipped, so fetching the same
							// district again adds only new ones.
							if (!schoolsDb.schoolExist(mdl.getSchId())) {
								schoolsDb.insertSchool(mdl);
							}
							progressBarHandler.post(new Runnable() {
								public void run() {
									// Shows whatever progressBarStatus holds when this runnable
									// runs on the handler's thread.
									progressBarSchool.setProgress(progressBarStatus);
								}
							});

							progressBarStatus++;

							// After the last school the thread waits two seconds, then closes the
							// progress dialog.
							if (progressBarStatus >= finalSchoolJSON.size()) {
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								progressBarSchool.dismiss();

							}
						}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
				Util.showToaster("Schools: No Record Found.", context);
				pd.hide();
				if (pd != null) {
					pd.dismiss();
				}
			}

		}

		@Override
		protected void onPreExecute() {
			// Each task instance has its own pd, unlike progressBarSchool, which is shared by the
			// whole class.
			pd = new ProgressDialog(ac);
			pd.setIndeterminate(true);
			pd.setTitle("Processing");
			pd.setMessage("Fetching Schools Information of District : "
					+ districtSelected);
			pd.setCancelable(false);
			pd.show();
		}
	}
}
