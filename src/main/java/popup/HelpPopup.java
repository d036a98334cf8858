/*
 * Fetches instruction text from the server as soon as the object is built and shows it in an alert
 * dialog. The constructor stores the activity and starts the Fetch task immediately. Fetch shows a
 * progress dialog, posts to Util.getUrl() plus "message", and renders the message value from the
 * reply as HTML.
 */
package popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import db.DBHelper;
import db.UsersDb;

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
import org.galnevel.util.Util;

public class HelpPopup {
	
	Activity ac;
	String semisCode;
	int user;
	Dialog dialog;
	Context context;
	ProgressDialog pd;
	ListView lView;
	AlertDialog.Builder builder;
	UsersDb usersDb;
	DBHelper db;
	String method = "message";
	TextView oldpassword, newPassword;
	
	/**
	 * Must run on the UI thread, because it starts an AsyncTask and Fetch shows dialogs on ac.
	 */
	public HelpPopup(Activity act){
		ac = act;
        context = ac.getApplicationContext();
		
		db = new DBHelper(ac.getApplicationContext());
		usersDb = new UsersDb(db);

        new Fetch().execute();


	}

	private class Fetch extends AsyncTask<String, String, String> {

		private String resp;

		@Override
		protected String doInBackground(String... params) {

			try {

                JSONObject obj = new JSONObject();

                // user is never assigned in this class, so it keeps the int default of 0 and ID is
                // sent as "0".
                obj.put("ID", String.valueOf(user));


                HttpClient httpClient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(Util.getUrl() + method);
                StringEntity se = new StringEntity(obj.toString());
                httpPost.setEntity(se);
                HttpResponse response = httpClient.execute(httpPost, localContext);
                HttpEntity entity = response.getEntity();

                resp = EntityUtils.toString(entity);

            } catch (Exception e) {

                resp = e.getMessage();

                // The error text replaces the reply body. Text that is not a JSON object ends up
                // in the catch in onPostExecute, which shows the server-error toast.
                return e.getLocalizedMessage();

            }
			
			return resp;
		}

		@Override
		protected void onPostExecute(String result) {

            pd.hide();

            if (pd != null) {
                pd.dismiss();
            }

            try {

                JSONObject rs = (JSONObject) JSONValue.parse(result);

				// A reply without a message key shows nothing; only the progress dialog closes.
				if (rs.get("message") != null){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ac);
                    dialog.setTitle("Instructions");
                    String messages = rs.get("message").toString();
                    // Html.fromHtml interprets tags in the server text, so markup such as <b>
                    // appears as formatting.
                    dialog.setMessage(Html.fromHtml(messages));
                    dialog.show();
                }

            } catch (Exception e) {

                Util.showToaster("Sorry Server Error", ac);

            }
			
			
			
		}

		@Override
		protected void onPreExecute() {

            // The progress dialog cannot be cancelled, so the screen stays blocked until the reply
            // or the error arrives.
            pd = new ProgressDialog(ac);
            pd.setIndeterminate(true);
            pd.setTitle("Processing");
            pd.setMessage("Please Wait.....");
            pd.setCancelable(false);
            pd.show();

		}
	}
}
