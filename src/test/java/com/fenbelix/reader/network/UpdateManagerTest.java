/*
 * Checks the start-up version check. Building RecentActivity starts BookUpDateServices, which the
 * test has to create by hand. After the service stops itself, pausing and resuming the screen
 * shows a confirm dialog when the server reports a newer version. setUp mounts external storage
 * and resets UpdateManager's static flags. tearDown clears any version a test set on StubServer.
 */
package com.fenbelix.reader.network;

import static com.fenbelix.reader.network.AuthManagerTest.confirmTitle;
import static com.fenbelix.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.fenbelix.reader.BookUpDateServices;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestServer;
import com.fenbelix.reader.library.RecentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	@Before
	public void setUp() {
		TestServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These flags are static, so values left by an earlier test would change what this one
		// sees.
		UpdateManager.isChecked = false;
		UpdateManager.hasUpdate = false;
	}

	@After
	public void tearDown() {
		// Without this, the next test would get this test's version. When none is set, the server
		// offers a newer one, as the first test shows.
		StubServer.setLatestVersion(null);
	}

	/** Starts the app, runs the start-up worker it starts, then leaves and re-enters the screen. */
	private void startAppAndResume() throws Exception {
		ActivityController<RecentActivity> app = Robolectric.buildActivity(RecentActivity.class).setup();
		// Robolectric only records a started service. The test checks which one it is and then
		// builds and creates it itself.
		Intent worker = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BookUpDateServices.class.getName(), worker.getComponent().getClassName());
		ServiceController<BookUpDateServices> service = Robolectric.buildService(BookUpDateServices.class, worker).create();
		// The service calls stopSelf when its work is done. Waiting for that means the start-up
		// worker has finished.
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		Thread.sleep(1000); // the version check runs on its own thread, begun a second before
		// The dialog appears on resume. idle() runs the work posted to the main looper so that the
		// dialog exists before the assertions.
		app.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newerVersionOnTheServerIsOffered() throws Exception {
		startAppAndResume();
		assertEquals("发现新版本，是否更新？", confirmTitle());
		assertEquals("更新日志：\n1.书城新增分类浏览\n2.在线阅读支持按章购买\n3.修正若干问题",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)).getText().toString());
	}

	@Test
	public void sameVersionShowsNothing() throws Exception {
		// Using the app's own versionID makes the server's version equal to the installed one.
		StubServer.setLatestVersion(RuntimeEnvironment.getApplication().getString(R.string.versionID));
		startAppAndResume();
		// confirmTitle is null when no ConfirmDialog is showing.
		assertNull(confirmTitle());
	}
}
