/*
 * Shows a searchable dialog of schools from the local SchoolsDb and opens an enrollment screen for
 * the school the user taps. The constructor builds the database helpers from a Context.
 * showSchoolsPopup loads all schools into a ListView through a SchoolsList adapter and wires a
 * search button that swaps in filtered results. The type argument picks the screen: 1 starts
 * Enrollment, 2 starts EceEnrollment, and any other value does nothing on tap.
 */
package popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import customlist.SchoolsList;

import db.DBHelper;
import db.SchoolsDb;

import enrollment.EceEnrollment;
import enrollment.Enrollment;

import java.util.ArrayList;

import model.SchoolsModel;

import org.galnevel.main.R;
import org.galnevel.util.Util;

public class SchoolsPopup {
	
	Activity ac;
	int user;
	Dialog dialog;
	Context context;
	DBHelper db;
	ListView lView;
	SchoolsList cts;	
	String semisCode;
	SchoolsDb schoolsDb;
	ArrayList<SchoolsModel> schoolsList;
	String schoolName;
	AlertDialog.Builder builder;
	TextView ti_search;
	int type;
	
	public SchoolsPopup(Context appContext){
		this.context = appContext;
		db = new DBHelper(context);
		schoolsDb = new SchoolsDb(db);
	}
	
	
	/**
	 * The dialog is built only when getAllSchools returns a non-null list; otherwise No School in
	 * DB is shown. user and type are kept in fields because the tap listener reads them later.
	 */
	public void showSchoolsPopup(Activity act,int userId,int ty){
		
		this.ac = act;
		this.user = userId;
		this.type = ty;
		
		schoolsList = schoolsDb.getAllSchools();
		if(schoolsList!=null){
			
		dialog = new Dialog(ac);
		dialog.setContentView(R.layout.dialog_search);
		dialog.setTitle("Search School");
		dialog.setCancelable(true);
		
		ti_search = (TextView) dialog.findViewById(R.id.inputSearch);
		Button ti_button = (Button) dialog.findViewById(R.id.searchSchoolBtn);
		lView = (ListView) dialog.findViewById(R.id.list_view); 
		ac.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		 // Only digits can be typed, and that text is what getAllSchoolsSearch receives.
		 ti_search.setInputType(InputType.TYPE_CLASS_NUMBER );
		
		cts = new SchoolsList(ac, schoolsList);
		 lView.setAdapter(cts);
		 
		 dialog.show();
		 ti_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// Each search that finds schools replaces schoolsList, so later taps index into the filtered
					// results. A null result keeps the previous list and adapter.
					ArrayList<SchoolsModel> found = schoolsDb.getAllSchoolsSearch(ti_search.getText().toString());
					if(found!=null){
						 schoolsList = found;
						 cts = new SchoolsList(ac, schoolsList);
						 lView.setAdapter(cts);
					}				
				}
		 });
		 lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				    // The adapter's row id is used as the index into schoolsList, so those ids
				    // must be positions in the list currently shown; that school's getSchId value
				    // is sent as semisId.
				    semisCode = schoolsList.get((int)parent.getItemIdAtPosition(position)).getSchId();
					
					// Both branches send the same extras, userId and semisId, and differ only in
					// the target Activity.
					if(type==1){
					Intent k =new Intent(ac,Enrollment.class);	
					k.putExtra("userId", user);
					k.putExtra("semisId", semisCode);
					ac.startActivity(k);
					}else if(type==2){
						Intent k =new Intent(ac,EceEnrollment.class);	
						k.putExtra("userId", user);
						k.putExtra("semisId", semisCode);
						ac.startActivity(k);
					}
				}

			});
		 
		}else{
			Util.showToaster("No School in DB",ac);
		}
	}
	 
	
}
