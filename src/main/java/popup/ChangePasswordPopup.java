/*
 * Shows a dialog in which a user changes their password, sends the change to the server and
 * mirrors it locally. showPasswordPopup stores the activity and user id in fields and wires up the
 * button. The button starts the Change task, which reads those fields and both text boxes and
 * posts the hashes. On success the task writes the new hash through UsersDb and deletes the saved
 * user file. The constructor must run first, because it creates the UsersDb used after the reply.
 */
package popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import org.galnevel.main.R;
import org.galnevel.util.SaveLogin;
import org.galnevel.util.Util;

public class ChangePasswordPopup {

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
	String method = "employee/changePassword";
	TextView oldpassword, newPassword;
	
	public ChangePasswordPopup(Context appContext) {
		context = appContext;
		
		db = new DBHelper(appContext);
		usersDb = new UsersDb(db);
	}
	
	public void showPasswordPopup(Activity act, int userId){
		ac = act;
        user = userId;

        dialog = new Dialog(ac);

        dialog.setContentView(R.layout.password);

        dialog.setTitle("Change Password");

        dialog.setCancelable(true);

        oldpassword = (TextView) dialog.findViewById(R.id.oldPassword);
        newPassword = (TextView) dialog.findViewById(R.id.newPassword);
        
        Button ti_button = (Button) dialog.findViewById(R.id.changePassword);
        ti_button.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// both the old and the new password are required
				if (Util.isNotNull(newPassword.getText().toString()) && Util.isNotNull(oldpassword.getText().toString())){
                    // The network is checked only after both fields pass, so empty input always
                    // gets the fill-fields message first.
                    if (Util.isNetworkAvailable(ac.getApplicationContext())) {
                         new Change().execute();
                     } else { Util.showToaster("No Internet Connectivity", ac.getApplicationContext()); }
				} else { Util.showToaster("Please fill the fields properly", ac.getApplicationContext()); }
			}
		});

        dialog.show();

	}

	private class Change extends AsyncTask<String, String, String> {

		private String resp;

		@Override
		protected String doInBackground(String... params) {

			try {

                JSONObject obj = new JSONObject();

                obj.put("ID", String.valueOf(user));
                // Both passwords are lower-cased before MD5 hashing, so case is ignored: "Secret"
                // and "secret" send the same hash. The same rule is applied again when the local
                // record is updated.
                obj.put("OLD", Util.MD5(oldpassword.getText().toString().toLowerCase()));
                obj.put("NEW", Util.MD5(newPassword.getText().toString().toLowerCase()));

                HttpClient httpClient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                // The JSON body is posted to Util.getUrl() plus "employee/changePassword", with no
                // explicit content type set.
                HttpPost httpPost = new HttpPost(Util.getUrl() + method);
                StringEntity se = new StringEntity(obj.toString());
                httpPost.setEntity(se);
                HttpResponse response = httpClient.execute(httpPost, localContext);
                HttpEntity entity = response.getEntity();

                resp = EntityUtils.toString(entity);

            } catch (Exception e) {

                resp = e.getMessage();

                // On failure, the error text is returned in place of a reply body. onPostExecute
                // then treats it like any reply, and text that is not a JSON object ends up in its
                // catch.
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

                Log.e("a", result);

 				// Any reply that carries a message key counts as a rejected change. Any JSON
 				// object without that key counts as success.
 				if (rs.get("message") != null){
					Util.showToaster("Invalid User Name or Old Password...", ac.getApplicationContext());
				}else {
                    // This runs before the fields are cleared, because the hash is recomputed from
                    // the new-password box.
                    usersDb.updateUser(Util.MD5(newPassword.getText().toString().toLowerCase()), user);
                    Util.showToaster("Password Updated.", ac.getApplicationContext());
                    newPassword.setText("");
                    oldpassword.setText("");
                    // Removes user.txt, the file that SaveLogin.saveLogin writes under the name
                    // "user".
                    new SaveLogin().deleteFile("user");
                    dialog.dismiss();
                }

            } catch (Exception e) {

                Util.showToaster("Sorry Server Error", ac);

            }
			
			
			
		}

		@Override
		protected void onPreExecute() {

            // The progress dialog cannot be cancelled, so the user stays blocked until
            // onPostExecute dismisses it.
            pd = new ProgressDialog(ac);
            pd.setIndeterminate(true);
            pd.setTitle("Processing");
            pd.setMessage("Updating Password.....");
            pd.setCancelable(false);
            pd.show();

		}
	}
}
