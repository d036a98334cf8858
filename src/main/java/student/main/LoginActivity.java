/*
 * Runs the login screen. On creation it inserts the districts when the district table reports
 * none, fills the fields from a saved "user" login record and wires two buttons. Submit checks
 * that both fields are filled. If the local users table holds a user, it checks the lowercased
 * credentials against that table. If it holds none and the network is available, it runs LoginSync
 * to post them to the service instead. A remote success saves the credentials, stores the returned
 * user and, like a local match, opens Dashboard. Refresh clears the stored user and the saved
 * login.
 */
package student.main;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import controller.UserController;

import dashboard.Dashboard;

import db.DBHelper;
import db.DistrictDb;
import db.UsersDb;

import model.UserModel;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.galnevel.main.R;
import org.galnevel.util.SaveLogin;
import org.galnevel.util.Util;

/**
 * Login screen: checks the credentials against the locally stored user,
 * or against the login service when no user is stored yet.
 */
public class LoginActivity extends ActionBarActivity {

	TextView userName = null;
	TextView password = null;
	Button button = null;
	Button refreshButton = null;

	DBHelper dbHelper;
	Context context;
	/**
	 * userId and name are set just before each jumpEntry call, which reads them as the Dashboard
	 * extras, so both must be assigned first.
	 */
	private int userId;
	private String name;
	UserModel model;
	UsersDb usersDb;
	UserModel userModel;
	ProgressDialog pd;
	Spinner spinner;
	DistrictDb districtDb;
	/**
	 * Appended to Util.getUrl() to form the POST target in LoginSync.
	 */
	String method = "loginServiceNew";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		context = this;
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f2802f")));
		dbHelper = new DBHelper(context);
		districtDb = new DistrictDb(dbHelper);
		usersDb = new UsersDb(dbHelper);
		// insertDistricts runs only when districtCount reports false, so the district rows are
		// seeded on a start that finds none.
		if (!districtDb.districtCount()) {
			districtDb.insertDistricts();
		}
		userName = (TextView) findViewById(R.id.userName);
		password = (TextView) findViewById(R.id.userPassword);
		button = (Button) findViewById(R.id.login);
		refreshButton = (Button) findViewById(R.id.refreshUser);
		// Any failure while reading or parsing the saved login is caught and printed, leaving the
		// fields as the layout set them and letting onCreate go on to wire the buttons.
		try {
			SaveLogin lg = new SaveLogin();
			Log.e("result", "Here");
			String result = lg.readJson("user");
			// the saved login holds the password, so only its presence is logged
			Log.e("result", result == null ? "null" : "loaded");
			// The saved record is a JSON object with USERNAME and PASSWORD keys, the shape
			// LoginSync.onPostExecute writes.
			JSONObject rs = (JSONObject) JSONValue.parse(result);
			userName.setText((String) rs.get("USERNAME"));
			password.setText((String) rs.get("PASSWORD"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		addSubmitButtonListener();
		addRefreshButtonListener();
	}

	@Override
	public void onBackPressed() {
		// Yes sends the user to the home screen with a new-task flag rather than finishing this
		// activity; No only dismisses the dialog.
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Exit")
				.setMessage("Are you sure you want to exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent a = new Intent(Intent.ACTION_MAIN);
						a.addCategory(Intent.CATEGORY_HOME);
						a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(a);
					}
				}).setNegativeButton("No", null).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void addSubmitButtonListener() {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isNotNull(userName.getText().toString())
						&& Util.isNotNull(password.getText().toString())) {
					// While a local user exists, login is checked offline only; the service is
					// contacted only when the table has no user.
					if (usersDb.usersCount()) {
						// Name and password are lowercased here, in LoginSync and in the saved
						// record, so input differing only in letter case matches the same user.
						if (usersDb.userLogin(userName.getText().toString().toLowerCase(), password.getText().toString().toLowerCase())) {
							Util.showToaster("Success", context);
							userModel = usersDb.getUserInfo(userName.getText().toString().toLowerCase(), password
									.getText().toString().toLowerCase());
							userId = userModel.getId();
							name = userModel.getName();
							jumpEntry();
						} else {
							Util.showToaster("Invalid User Name or Password.", context);
						}
					} else {
						if (Util.isNetworkAvailable(context)) {
							LoginSync runner = new LoginSync();
							runner.execute();
						} else {
							Util.showToaster("No Internet Connectivity", context);
						}
					}
				} else {
					Util.showToaster("Please fill the fields properly", context);
				}
			}
		});
	}

	public void addRefreshButtonListener() {
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (usersDb.usersCount()) {
					// Removing both the users row and the "user" file sends the next submit down
					// the remote branch and leaves nothing to prefill on the next start.
					usersDb.deleteUser();
					SaveLogin lg = new SaveLogin();
					lg.deleteFile("user");
					userName.setText("");
					password.setText("");
					Util.showToaster("User deleted",context);
				} else {
					Util.showToaster("No Data Exist", context);
				}
			}
		});
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.login, container, false);
			return rootView;
		}
	}
	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground posts the credentials
	 * and returns the response body, and onPostExecute closes the dialog and handles the reply on
	 * the UI thread.
	 */
	private class LoginSync extends AsyncTask<String,String,String>{

		private String resp;
		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("USERNAME", userName.getText().toString().toLowerCase());
				// The request carries the MD5 of the lowercased password plus the device IMEI from
				// Util.getIMEI.
				obj.put("PASSWORD",Util.MD5(password.getText().toString().toLowerCase()));
				obj.put("IMEI", Util.getIMEI(LoginActivity.this));
				
				HttpClient httpClient = new DefaultHttpClient();

				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(Util.getUrl()+method);
				StringEntity se = new StringEntity(obj.toString());
			    httpPost.setEntity(se);
				HttpResponse response = httpClient.execute(httpPost, localContext);
				HttpEntity entity = response.getEntity();
				resp = EntityUtils.toString(entity);
			} catch (Exception e) {
				// On failure the exception message is returned in place of a body. Unless that
				// text happens to be a JSON object, onPostExecute's parse or cast fails and it
				// shows the server-error toast.
				resp = e.getMessage();
				return e.getLocalizedMessage();
			}
			return resp;
		}
		
		@Override
		protected void onPostExecute(String result){
			pd.hide();
			
			if(pd!=null){
				pd.dismiss();
			}
			
			try {
				JSONObject rs = (JSONObject) JSONValue.parse(result);
				// A reply with a "message" key is treated as a rejection and its text is shown;
				// any other JSON object counts as success.
				if(rs.get("message")!=null){
					Util.showToaster((String)rs.get("message"),getApplicationContext());
				}else{
					JSONObject obs = new JSONObject();
					obs.put("USERNAME",userName.getText().toString().toLowerCase());
					obs.put("PASSWORD",password.getText().toString().toLowerCase());
					SaveLogin lg = new SaveLogin();
					// The record keeps the lowercased plain password, not the hash, because
					// onCreate reads it straight back into the password field.
					lg.saveLogin(obs.toString(),"user");
					
					Util.showToaster("Success....",getApplicationContext());
					// build the user from the JSON response
					UserController ctrl = new UserController();
					// The model is built from the raw response; inserting it makes later submits
					// take the local branch.
					model = ctrl.getUser(result);
					userId = model.getId();
					name = model.getName();
					usersDb.insertUser(model);
					jumpEntry();
				}
			} catch (Exception e) {
				Util.showToaster("Server Error..",getApplicationContext());
			}
			
			
		}
		
		
		@Override
		protected void onPreExecute(){
			// pd is kept in a field so onPostExecute can close the same dialog.
			pd = new ProgressDialog(context);
			pd.setIndeterminate(true);
			pd.setTitle("Processing");
			pd.setMessage("Logging In.....");
			pd.setCancelable(false);
			pd.show();
		}
		
		
		
	}
	private void jumpEntry() {
		// Dashboard is started without finishing this activity, so it stays beneath Dashboard in
		// the back stack.
		Intent k = new Intent(this, Dashboard.class);
		k.putExtra("userId", userId);
		k.putExtra("name", name);
		startActivity(k);
	
}	
}
