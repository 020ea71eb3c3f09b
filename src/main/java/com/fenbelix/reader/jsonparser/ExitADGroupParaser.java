/*
 * Reads an "adon" flag and an "ads" list of image and URL pairs. A leading U+FEFF byte-order mark
 * is stripped first, since JSONObject does not accept text that begins with it. Errors are printed
 * and keep whatever was read before them; ads is never null.
 */
package com.fenbelix.reader.jsonparser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitADGroupParaser {

	public ArrayList<ExitADUnit> ads = new ArrayList<ExitADUnit>();
	public boolean adon;

	public class ExitADUnit{
		public String img;
		public String url;
	}

	public ExitADGroupParaser(String json) {
		try {
			if(json!=null&&json.startsWith("\ufeff"))
				json=json.substring(1);
			JSONObject jsonAll = new JSONObject(json);
			adon = jsonAll.getBoolean("adon");
			JSONArray adgrpup = jsonAll.getJSONArray("ads");
			if (adgrpup == null || adgrpup.length() <= 0)
				return;
			for (int i = 0; i < adgrpup.length(); ++i) {
				JSONObject adobj = adgrpup.getJSONObject(i);
				ExitADUnit unit = new ExitADUnit();
				unit.img   = adobj.getString("img");
				unit.url   = adobj.getString("url");
				ads.add(unit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
