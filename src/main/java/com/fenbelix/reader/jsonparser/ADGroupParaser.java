/*
 * Parses the "adgroup" array into ADUnit records for the link flipper. adUnits stays null if the
 * JSON is invalid, lacks the array or the array is empty, and entries with urltype 5 are skipped.
 * A failure partway through ends the loop silently and keeps the units already added.
 */
package com.fenbelix.reader.jsonparser;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADGroupParaser {

	public class ADUnit {
		public String adurl;
		public int urltype;
		public String adwords;
		public String color;
	}

	public Vector<ADUnit> adUnits;

	public ADGroupParaser(String json) {
		try {
			JSONObject jsonAll = new JSONObject(json);
			JSONArray adgrpup = jsonAll.getJSONArray("adgroup");
			if (adgrpup == null || adgrpup.length() <= 0)
				return;
			adUnits = new Vector<ADUnit>();
			for (int i = 0; i < adgrpup.length(); ++i) {
				JSONObject adobj = adgrpup.getJSONObject(i);
				ADUnit unit = new ADUnit();
				unit.adurl = adobj.getString("adurl");
				unit.urltype = adobj.getInt("urltype");
				unit.adwords = adobj.getString("adwords");
				unit.color = adobj.getString("color");
				if(unit.urltype!=5)
					adUnits.add(unit);
			}
		} catch (Exception e) {
		}
	}
}
