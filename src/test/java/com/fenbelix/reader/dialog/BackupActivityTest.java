/*
 * Starts BackupActivity with a mounted SD card and an application database opened through
 * DBOperator. click presses a button, waits for the ConfirmDialog with the result, reads its text
 * and closes it. The tests check that a restore without a backup fails, and that a backup written
 * to the card brings the shelf back after the database is cleared.
 */
package com.fenbelix.reader.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.library.DBOperator;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Backup and restore of the reading data (byRead.db and library.json) on the SD card. */
@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {
	private BackupActivity activity;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The object is not kept; only the effect of its constructor on the application's database
		// is relied on.
		new DBOperator(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
	}

	/** Clicks a button and returns the text of the result dialog once the loading bar is gone. */
	private String click(int button) throws Exception {
		activity.findViewById(button).performClick();
		// Polls for up to 50 rounds of 100 ms; if no ConfirmDialog shows up, the loop just ends
		// and the latest dialog is read anyway.
		for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof ConfirmDialog); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// An extra pause and idle, after which the latest dialog is taken as the result.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog result = ShadowDialog.getLatestDialog();
		String text = ((TextView) result.findViewById(R.id.confirm_content)).getText().toString();
		// The result dialog is closed so the next click starts from a clean screen.
		result.findViewById(R.id.confirm_ok).performClick();
		return text;
	}

	@Test
	public void restoreWithoutABackupFails() throws Exception {
		assertEquals("上次备份时间：无", ((TextView) activity.findViewById(R.id.bg_backup_time)).getText().toString());
		assertEquals("数据恢复失败", click(R.id.bg_recover_button));
	}

	@Test
	public void backupThenRestoreBringsTheShelfBack() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals("数据备份成功", click(R.id.bg_backup_button));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "byread/.sys/library.json").exists());
		// A backup replaces the "none" time label with an actual time.
		assertTrue(!((TextView) activity.findViewById(R.id.bg_backup_time)).getText().toString().equals("上次备份时间：无"));
		new DBOperator(ctx).clear(ctx);
		assertEquals(0, new DBOperator(ctx).getList().size());
		// After the clear leaves zero entries, restoring from the card brings back exactly one.
		assertEquals("数据恢复成功", click(R.id.bg_recover_button));
		assertEquals(1, new DBOperator(ctx).getList().size());
	}
}
