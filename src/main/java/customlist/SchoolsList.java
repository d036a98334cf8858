/*
 * List adapter that turns a list of SchoolsModel entries into rows showing each school's id and
 * its name. The optional prefix goes before the name. Each row is inflated from list_school_item
 * and filled from the entry at the requested position. The activity supplies the inflater.
 */
package customlist;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.SchoolsModel;

import org.galnevel.main.R;

public class SchoolsList extends ArrayAdapter<SchoolsModel> {
	private final Activity context;
	/**
	 * Kept so getView can index the same list that was given to the ArrayAdapter superclass.
	 */
	private final ArrayList<SchoolsModel> schools;

	public SchoolsList(Activity context, ArrayList<SchoolsModel> schools) {
		super(context, R.layout.list_school_item, schools);
		this.context = context;
		this.schools = schools;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated on every call and the recycled view argument is ignored, so each
		// row starts from the layout's defaults.
		View rowView = inflater.inflate(R.layout.list_school_item, null, true);
		TextView txtInstituteCode = (TextView) rowView
				.findViewById(R.id.schoolitem);
		TextView txtInstituteName = (TextView) rowView
				.findViewById(R.id.schoolNameitem);
		// A null prefix adds nothing. Otherwise it is followed by one space, so prefix "Govt" and
		// name "School X" show as "Govt School X".
		String pref = "";
		if (schools.get(position).getSchPrefix() != null) {
			pref = schools.get(position).getSchPrefix() + " ";
		}

		// getSchLevel must not be null, because equals is called on it. Levels "1", "2" and any
		// other value all set the same texts and black colours.
		if (schools.get(position).getSchLevel().equals("1")) {
			txtInstituteCode.setText(schools.get(position).getSchId());
			txtInstituteCode.setTextColor(Color.BLACK);
			txtInstituteName.setTextColor(Color.BLACK);
			txtInstituteName.setText(pref
					+ schools.get(position).getSchName());
		} else if (schools.get(position).getSchLevel().equals("2")) {

			txtInstituteCode.setText(schools.get(position).getSchId());
			txtInstituteCode.setTextColor(Color.BLACK);
			txtInstituteName.setTextColor(Color.BLACK);
			txtInstituteName.setText(pref
					+ schools.get(position).getSchName());
		} else {
			txtInstituteCode.setText(schools.get(position).getSchId());
			txtInstituteCode.setTextColor(Color.BLACK);
			txtInstituteName.setTextColor(Color.BLACK);
			txtInstituteName.setText(pref
					+ schools.get(position).getSchName());
		}

		return rowView;
	}
}
