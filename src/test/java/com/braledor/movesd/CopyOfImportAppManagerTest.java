package com.braledor.movesd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CopyOfImportAppManagerTest {
	private File folder;

	@Before
	public void exportFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		folder = new File(Environment.getExternalStorageDirectory(), "AndroidApplicationManager/Export/2026-12-16_10-00-00");
		folder.mkdirs();
		Files.copy(Paths.get("target/resources.ap_"), new File(folder, "manager.apk").toPath());
		Files.copy(Paths.get("target/movable.apk"), new File(folder, "movable.apk").toPath());
		Files.write(new File(folder, "broken.apk").toPath(), "not an archive".getBytes());
		Files.write(new File(folder, "notes.txt").toPath(), "not an apk".getBytes());
	}

	/** Picks the export folder in Settings' import dialog and starts the screen it asks for. */
	private static CopyOfImportAppManager openFromSettings() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		SettingsTest.click(settings, "InstallApkPref");
		ListView folders = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		folders.performItemClick(null, 0, 0);
		Intent start = shadowOf(settings).getNextStartedActivity();
		assertEquals("2026-12-16_10-00-00", start.getStringExtra("folder_name"));
		return Robolectric.buildActivity(CopyOfImportAppManager.class, start).setup().get();
	}

	private static String rows(CopyOfImportAppManager screen) {
		ListView list = (ListView) screen.findViewById(R.id.app_list);
		ListAdapter adapter = list.getAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.append(((TextView) row.findViewById(R.id.apptitle_installer)).getText())
					.append(((TextView) row.findViewById(R.id.appversion_installer)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.appstatus_installer)).getText()).append('\n');
		}
		return rows.toString();
	}

	@Test
	public void listsFiltersAndInstallsTheCheckedApkFiles() {
		CopyOfImportAppManager screen = openFromSettings();
		assertEquals("Application Manager (Ver: 1.1) Installed\nbroken.apk (Ver: null) Not Installed\n"
				+ "Movable (Ver: 3.0) Not Installed\n", rows(screen));

		((EditText) screen.findViewById(R.id.search_text)).setText("mov");
		assertEquals("Movable (Ver: 3.0) Not Installed\n", rows(screen));
		ListView list = (ListView) screen.findViewById(R.id.app_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.appcheck_installer).performClick();
		shadowOf(screen).clickMenuItem(R.id.menu_install);

		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File(folder, "movable.apk").getAbsolutePath(), install.getData().getPath());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void descendingOrderNothingCheckedAndUp() {
		SettingsDatabase settingsDb = new SettingsDatabase(org.robolectric.RuntimeEnvironment.getApplication()).open();
		settingsDb.setSortType("DESC");
		settingsDb.close();
		CopyOfImportAppManager screen = openFromSettings();
		assertTrue(rows(screen).startsWith("Movable"));

		shadowOf(screen).clickMenuItem(R.id.menu_install);
		assertEquals("No app selected!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}
}
