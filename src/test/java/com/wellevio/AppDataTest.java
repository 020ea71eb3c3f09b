/*
 * Checks what AppData.init does with the bid mapping table it fetches from the stub server, which
 * is started once for the class. Entries in the "bidMapTable" preferences are added, changed or
 * removed, and the cached content directories of changed bids are deleted. A phone with no
 * operator set retries the request. Both tests poll with Wait.until because init does this work in
 * the background while the main looper is paused.
 */
package com.wellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The mapping table fetched at start (AppData.getMapTable1 with MapTableResponseListener). */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/**
	 * Creates the content directory for a bid with one empty file in it, so a later exists() check
	 * tells whether init deleted the directory.
	 */
	private static File cached(Application app, String bid) throws Exception {
		File dir = new File(new Config(app).getXNContentName(bid));
		dir.mkdirs();
		new File(dir, "1.txt").createNewFile();
		return dir;
	}

	/** New bids are stored and keep their files; a changed bid loses its cached content; dropped bids go. */
	@Test
	public void mappingTableUpdatesBidsAndDropsChangedContent() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		SharedPreferences table = app.getSharedPreferences("bidMapTable", Context.MODE_PRIVATE);
		table.edit().putString("201", "1").putString("207", "2").putString("999", "7").commit();
		File changed = cached(app, "201");
		File same = cached(app, "207");
		File added = cached(app, "204");

		AppData.init(app);
		// Waits only on 201 going from 1 to 3; the asserts after it expect the rest of the answer
		// (204 added as 5, 207 kept at 2, 999 dropped) to be applied by then.
		Wait.until(() -> "3".equals(table.getString("201", "")));
		assertEquals("5", table.getString("204", ""));
		assertEquals("2", table.getString("207", ""));
		assertFalse(table.contains("999"));
		assertFalse(changed.exists());
		assertTrue(same.exists());
		assertTrue(added.exists());
		assertTrue(AppData.getUser().getID() > 0);
	}

	/** A phone whose operator the table lacks asks again, four times at most, and keeps its table. */
	@Test
	public void unknownOperatorRetriesFourTimes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences table = app.getSharedPreferences("bidMapTable", Context.MODE_PRIVATE);
		// A stored entry that the failed retries must leave untouched.
		table.edit().putString("201", "1").commit();
		AppData.init(app);
		Wait.until(() -> AppData.count == 4);
		// After the fourth request, sleeping and idling the main looper once more gives a fifth
		// retry time to run, so a count still at 4 shows that there is none.
		Thread.sleep(300);
		Wait.until(() -> true);
		assertEquals(4, AppData.count);
		assertEquals("1", table.getString("201", ""));
	}
}
