/*
 * Exports enrollment records to an Excel file named Enrollment and offers to open it afterwards.
 * printData reads the records from the local enrollment database, while printDataAll posts the
 * district and user id to the server and parses the returned JSON array. Both run as background
 * tasks that show a progress dialog first, then pass the records to GenerateExcel and call
 * showOpenFileAlert when the file is saved. The Activity, database helpers, user and district are
 * stored in fields by the entry method before its task starts, and the pd field holds the progress
 * dialog of whichever task ran onPreExecute last.
 */
package popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import db.DBHelper;
import db.EnrollmentDb;

import java.io.File;
import java.util.List;

import model.EnrollmentPrintModel;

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
import org.galnevel.util.GenerateExcel;
import org.galnevel.util.JSONUtil;
import org.galnevel.util.Util;

public class PrintPopup {

	Activity ac;
	DBHelper db;
	EnrollmentDb enrollmentDB;
	
	int user;
	Dialog dialog;
	String semisCode;
	/**
	 * Path appended to Util.getUrl() for the request sent by PrintDataAll.
	 */
	String method = "printData";
	/**
	 * Created in each task's onPreExecute and dismissed in its onPostExecute.
	 */
	ProgressDialog pd;
	ProgressDialog m_progressDialog;
	/**
	 * Sent as DISTRICT by PrintDataAll; only printDataAll sets it.
	 */
	String dis;
	
	
	/**
	 * The Activity is kept because the task later uses it for the progress dialog, toasts and
	 * starting the file viewer.
	 */
	public void printData(Activity act,int userId ){
		this.ac = act;
		db = new DBHelper(ac.getApplicationContext());
		enrollmentDB = new EnrollmentDb(db);
		
		this.user = userId;
		
		// The fields above must be set before execute, because the task reads them from this
		// instance.
		new PrintData().execute();
	}
	

public void printDataAll(Activity act,int userId,String district ){
		this.ac = act;
		db = new DBHelper(ac.getApplicationContext());
		enrollmentDB = new EnrollmentDb(db);
		
		this.user = userId;
		this.dis = district;
		
		new PrintDataAll().execute();
	}
	

	/**
	 * Any exception while reading becomes a null result, which onPostExecute reports as No Data
	 * Found.
	 */
	private class PrintData extends AsyncTask<String, String, List<EnrollmentPrintModel>> {
		private List<EnrollmentPrintModel> lst;

		@Override
		protected List<EnrollmentPrintModel> doInBackground(String... params) {
			try {
				lst = enrollmentDB.printData();
			} catch (Exception e) {
				return null;
			}

			return lst;
		}

		@Override
		protected void onPostExecute(List<EnrollmentPrintModel> result) {
			pd.hide();
			if (pd != null) {
				pd.dismiss();
			}
			 
			try{
				if(result!= null){
					// openFile later looks for Enrollment.xls in Util.attendanceFolder(), so the
					// name passed here has to match the one openFile is given.
					boolean saved =  new GenerateExcel().generateExcel(result,"Enrollment");
					if(saved){
						showOpenFileAlert();
					}
				}else{
					Util.showToaster("No Data Found",ac.getApplicationContext());
				}
			} catch (Exception e) {
			    e.printStackTrace();
			    Util.showToaster("Print Error..",ac);
			}
		}

			
		@Override
		protected void onPreExecute() {
			// Not cancelable, so it stays up until onPostExecute dismisses it.
			pd = new ProgressDialog(ac);
			pd.setIndeterminate(true);
			pd.setTitle("Processing");
			pd.setMessage("Fetching Attendance.....");
			pd.setCancelable(false);
			pd.show();

		}

	}
	
	

	/**
	 * Yes opens Enrollment.xls through openFile; No only closes the dialog.
	 */
	public void showOpenFileAlert(){
		 
	    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            switch (which){
	            case DialogInterface.BUTTON_POSITIVE:
	            	openFile("Enrollment");
	    	    	
	                break;

	            case DialogInterface.BUTTON_NEGATIVE:
	            
	                break;
	            }
	        }
	    };

	    AlertDialog.Builder builder = new AlertDialog.Builder(ac);
	    builder.setMessage("Do you want to open saved file?").setPositiveButton("Yes", dialogClickListener)
	        .setNegativeButton("No", dialogClickListener).show();
}

/**
 * Appends .xls and looks the file up in Util.attendanceFolder(), e.g. Enrollment becomes
 * Enrollment.xls. An existing file is handed to another app through ACTION_VIEW with the Excel
 * MIME type; if no app can start, No Activity Found is shown.
 */
public void openFile(String fileN){

		fileN = fileN + ".xls";
		
		File file = new File(Util.attendanceFolder(), fileN);
	// check for file
		if (file.exists()) {
			Uri path = Uri.fromFile(file);
			Intent excelOpenIntent = new Intent(Intent.ACTION_VIEW);
			excelOpenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			excelOpenIntent.setDataAndType(path, "application/vnd.ms-excel");
			try {
				ac.startActivity(excelOpenIntent);
			} catch (Exception e) {
				Util.showToaster("No Activity Found",ac.getApplicationContext());
			}
		} else {
			Util.showToaster("No File Found",ac.getApplicationContext());
		}

	}

/**
 * On any exception the exception message is returned in place of a response body and goes through
 * the same handling in onPostExecute.
 */
private class PrintDataAll extends AsyncTask<String, String, String> {
	private String resp;
	@Override
	protected String doInBackground(String... params) {

		try {
			JSONObject mainObj = new JSONObject();
		 	mainObj.put("DISTRICT", dis);
			// Concatenating with an empty string sends the id as a JSON string, e.g. 42 becomes
			// "42".
			mainObj.put("id", user+"");
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(Util.getUrl() + method);
			StringEntity se = new StringEntity(mainObj.toJSONString());
			httpPost.setEntity(se);
			
			HttpResponse response = httpClient.execute(httpPost, localContext);

			HttpEntity entity = response.getEntity();
			resp = EntityUtils.toString(entity);

		} catch (Exception e) {
			Log.e("mess", String.valueOf(e.getLocalizedMessage()));
			resp = e.getMessage();
			return e.getLocalizedMessage();
		}

		return resp;
	}

	@Override
	protected void onPostExecute(String result) {
	
		try {
			pd.hide();
			if (pd != null) {
				pd.dismiss();
			}
			
			// A literal [] in any letter case is reported as No Data Found without parsing;
			// anything else is parsed as a JSON array and converted by JSONUtil.getPrint.
			if(!result.equalsIgnoreCase("[]")){
			JSONArray array = (JSONArray) JSONValue.parse(result);
			List<EnrollmentPrintModel> lst =   JSONUtil.getPrint(array);
					if(lst.size()!=0){
					boolean saved =  new GenerateExcel().generateExcel(lst,"Enrollment");
					if(saved){
						showOpenFileAlert();
					}
					}else{
					Util.showToaster("No Data Found",ac.getApplicationContext());
					}
			}else{
				Util.showToaster("No Data Found",ac.getApplicationContext());
			}
		} catch (Exception e) {
		    // Parse, conversion and export failures all end here and are shown as Server Error
		    // after the progress dialog closes.
		    pd.hide();
		    if (pd != null) {
			   pd.dismiss();
		    }
		    Log.e("mess",String.valueOf(e.getLocalizedMessage()));
		    e.printStackTrace();
		    Util.showToaster("Server Error..",ac);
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
