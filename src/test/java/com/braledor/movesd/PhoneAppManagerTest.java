package com.braledor.movesd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneAppManagerTest {
	private static final String OWN = "Application Manager  (Ver: 1.1)  ";

	@Before
	public void device() {
		DeviceStandIn.install("com.example.notes,Notes,2.3,5242880,1048576,65536,0");
		DeviceStandIn.install("com.example.camera,Camera Plus,1.0.4,12582912,307200,2097152,0");
		DeviceStandIn.install("com.example.atlas,Atlas Maps,7.1,31457280,8388608,4194304,0");
		DeviceStandIn.install("com.android.systemui,System UI,15,1024,0,0,1");
	}

	private static SettingsDatabase settings() {
		return new SettingsDatabase(RuntimeEnvironment.getApplication()).open();
	}

	private static void check(Activity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.app_list);
		list.getAdapter().getView(row, null, list).findViewById(R.id.appcheck_internal).performClick();
	}

	@Test
	public void listsInstalledAppsWithIconsAndSizesWithoutSystemApps() {
		Activity activity = DeviceStandIn.launch();
		assertEquals(OWN + "0 Bytes\nAtlas Maps  (Ver: 7.1)  42 MB\nCamera Plus  (Ver: 1.0.4)  14.29 MB\n"
				+ "Notes  (Ver: 2.3)  6.06 MB\n", DeviceStandIn.rows(activity));
		assertTrue(PhoneAppManager.adapter.getIconCache().containsKey("com.example.notes"));
	}

	@Test
	public void systemAppsAndExternalSizesFollowTheSettings() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.sd";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		info.applicationInfo.nonLocalizedLabel = "SD";
		PackageStats stats = new PackageStats("com.example.sd");
		stats.codeSize = 1000;
		stats.externalCodeSize = 24;
		stats.externalDataSize = 1024;
		stats.externalCacheSize = 1024;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
		SettingsDatabase settingsDb = settings();
		settingsDb.setSystemApp("1");
		settingsDb.setExternalSize("1");
		settingsDb.close();

		String rows = DeviceStandIn.rows(DeviceStandIn.launch());
		assertTrue(rows, rows.contains("SD  (Ver: null)  3 KB\nSystem UI  (Ver: 15)  1024 Bytes\n"));
	}

	@Test
	public void sortMenuStoresTheMethodAndShowsTheSortedSizeInTheStoredOrder() {
		Activity activity = DeviceStandIn.launch();
		shadowOf(activity).clickMenuItem(R.id.sort_data);
		assertEquals("DATA", new CommonUtilClass().loadSettings(activity)[2]);
		assertEquals(OWN + "D: 0 Bytes\nCamera Plus  (Ver: 1.0.4)  D: 300 KB\nNotes  (Ver: 2.3)  D: 1024 KB\n"
				+ "Atlas Maps  (Ver: 7.1)  D: 8 MB\n", DeviceStandIn.rows(activity));

		SettingsDatabase settingsDb = settings();
		settingsDb.setSortType("DESC");
		settingsDb.close();
		shadowOf(activity).clickMenuItem(R.id.sort_cache);
		assertEquals("Atlas Maps  (Ver: 7.1)  C: 4 MB\nCamera Plus  (Ver: 1.0.4)  C: 2 MB\n"
				+ "Notes  (Ver: 2.3)  C: 64 KB\n" + OWN + "C: 0 Bytes\n", DeviceStandIn.rows(activity));
	}

	@Test
	public void searchFieldFiltersTheList() {
		Activity activity = DeviceStandIn.launch();
		EditText search = (EditText) activity.findViewById(R.id.search_text);
		search.setText("CAM");
		assertEquals("Camera Plus  (Ver: 1.0.4)  14.29 MB\n", DeviceStandIn.rows(activity));
		search.setText("nothing like it");
		assertEquals("", DeviceStandIn.rows(activity));
		search.setText("");
		assertEquals(4, PhoneAppManager.visibleApps.size());
	}

	@Test
	public void batchUninstallAsksForEachCheckedAppInTurnAndDropsRemovedRows() throws Exception {
		Activity activity = DeviceStandIn.launch();
		shadowOf(activity).clickMenuItem(R.id.menu_uninstall);
		assertEquals("No app selected!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		check(activity, 1);
		check(activity, 3);
		shadowOf(activity).clickMenuItem(R.id.menu_uninstall);
		Intent first = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, first.getAction());
		assertEquals("package:com.example.atlas", first.getDataString());
		uninstall("com.example.atlas");
		shadowOf(activity).receiveResult(first, Activity.RESULT_OK, null);

		Intent second = shadowOf(activity).getNextStartedActivity();
		assertEquals("package:com.example.notes", second.getDataString());
		assertEquals("batch_uninstall", ActivityResultHolder.status);
		uninstall("com.example.notes");
		shadowOf(activity).receiveResult(second, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(OWN + "0 Bytes\nCamera Plus  (Ver: 1.0.4)  14.29 MB\n", DeviceStandIn.rows(activity));
		assertEquals("", ActivityResultHolder.status);
		assertEquals(0, PhoneAppManager.selectedCount);

		// after a batch, filtering and sorting show only the apps still installed
		EditText search = (EditText) activity.findViewById(R.id.search_text);
		search.setText("a");
		assertEquals(OWN + "0 Bytes\nCamera Plus  (Ver: 1.0.4)  14.29 MB\n", DeviceStandIn.rows(activity));
		search.setText("cam");
		check(activity, 0);
		shadowOf(activity).clickMenuItem(R.id.menu_uninstall);
		Intent third = shadowOf(activity).getNextStartedActivity();
		uninstall("com.example.camera");
		shadowOf(activity).receiveResult(third, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		search.setText("");
		assertEquals(OWN + "0 Bytes\n", DeviceStandIn.rows(activity));
		shadowOf(activity).clickMenuItem(R.id.sort_title);
		assertEquals(OWN + "0 Bytes\n", DeviceStandIn.rows(activity));
	}

	private static void uninstall(String packageName) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(packageName);
		PackageChangeReceiverTest.deliver(Intent.ACTION_PACKAGE_REMOVED, packageName);
	}

	@Test
	public void listReloadsOnResumeAfterASingleUninstallOrASettingsChange() throws Exception {
		ActivityController<PhoneAppManager> controller = Robolectric.buildActivity(PhoneAppManager.class).setup();
		controller.pause();
		uninstall("com.example.camera");
		assertEquals("Uninstalled", ActivityResultHolder.status);
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OWN + "0 Bytes\nAtlas Maps  (Ver: 7.1)  42 MB\nNotes  (Ver: 2.3)  6.06 MB\n",
				DeviceStandIn.rows(controller.get()));
		assertEquals("", ActivityResultHolder.status);

		controller.pause();
		Settings settings = Robolectric.setupActivity(Settings.class);
		SettingsTest.click(settings, "cbSystemApps");
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DeviceStandIn.rows(controller.get()).contains("System UI"));
	}

	@Test
	public void menuOpensSettingsAboutAndMoreApps() {
		Activity activity = DeviceStandIn.launch();
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		assertEquals(AboutApp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.menu_more_apps);
		assertEquals("market://search?q=com.braledor&c=apps", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.menu_more_apps);
	}
}
