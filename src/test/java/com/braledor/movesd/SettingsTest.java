package com.braledor.movesd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static void click(Settings settings, String key) {
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String[] stored(Settings settings) {
		return new CommonUtilClass().loadSettings(settings);
	}

	private static Intent next(Settings settings) {
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void checkboxesAndSortOrderAreStoredAndAskForAReloadWhereNeeded() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		for (String key : new String[] { "reportBugPref", "moreAppPref", "recommendPref", "aboutPref", "InstallApkPref", "ExportPref", "batUsePref" }) {
			assertNotNull(key, settings.findPreference(key));
		}
		ActivityResultHolder.refreshRequired = "false";
		click(settings, "cbNotification");
		assertEquals("0", stored(settings)[0]);
		assertEquals("false", ActivityResultHolder.refreshRequired);
		click(settings, "cbSystemApps");
		assertEquals("1", stored(settings)[1]);
		assertEquals("true", ActivityResultHolder.refreshRequired);

		ActivityResultHolder.refreshRequired = "false";
		click(settings, "cbExternalSize");
		assertEquals("1", stored(settings)[7]);
		assertEquals("true", ActivityResultHolder.refreshRequired);

		ActivityResultHolder.refreshRequired = "false";
		click(settings, "cbClearCache");
		assertEquals("Cache size cleared!", ShadowToast.getTextOfLatestToast());
		assertEquals("1", stored(settings)[4]);
		assertEquals("true", ActivityResultHolder.refreshRequired);

		ActivityResultHolder.refreshRequired = "false";
		ListPreference sortOrder = (ListPreference) settings.findPreference("sortMethodPref");
		click(settings, "sortMethodPref");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("DESC", stored(settings)[3]);
		assertEquals("DESC", sortOrder.getValue());
		assertEquals("true", ActivityResultHolder.refreshRequired);
	}

	@Test
	public void exportCopiesTheNonSystemLauncherAppsIntoATimestampFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File apks = RuntimeEnvironment.getApplication().getCacheDir();
		for (String app : new String[] { "notes,Notes", "camera,Camera Plus", "ui,System UI" }) {
			String[] field = app.split(",");
			File apk = new File(apks, field[0] + ".apk");
			Files.write(apk.toPath(), field[1].getBytes());
			DeviceStandIn.install("com.example." + field[0] + "," + field[1] + ",1,1,1,1," + (field[0].equals("ui") ? 1 : 0) + "," + apk);
		}
		Settings settings = Robolectric.setupActivity(Settings.class);
		click(settings, "ExportPref");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		File[] exports = new File(Environment.getExternalStorageDirectory(), "AndroidApplicationManager/Export").listFiles();
		assertEquals(1, exports.length);
		String[] copied = exports[0].list();
		Arrays.sort(copied);
		assertArrayEquals(new String[] { "Camera Plus.apk", "Notes.apk" }, copied);
		assertEquals("Notes", new String(Files.readAllBytes(new File(exports[0], "Notes.apk").toPath())));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(done).getMessage().toString().startsWith("All android apps has been exported to [.."));
		assertTrue(shadowOf(done).getMessage().toString().contains("/AndroidApplicationManager/Export/" + exports[0].getName() + "]"));

		DeviceStandIn.install("com.example.gone,Gone,1,1,1,1,0," + new File(apks, "gone.apk"));
		click(settings, "ExportPref");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("1 app(s) could not be exported to [.."));
	}

	@Test
	public void importAndExportNeedMountedStorageAndAnExportFolder() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		assertFalse(settings.findPreference("InstallApkPref").isEnabled());
		assertFalse(settings.findPreference("ExportPref").isEnabled());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		settings = Robolectric.setupActivity(Settings.class);
		assertTrue(settings.findPreference("ExportPref").isEnabled());
		click(settings, "InstallApkPref");
		assertEquals("Exported folder(s) not available!", ShadowToast.getTextOfLatestToast());
		assertNull(next(settings));
	}

	@Test
	public void aboutShowsTheAboutPageAndUpClosesIt() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		click(settings, "aboutPref");
		AboutApp about = Robolectric.buildActivity(AboutApp.class, next(settings)).setup().get();
		WebView page = (WebView) about.findViewById(R.id.wvAboutApp);
		assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
		shadowOf(about).clickMenuItem(android.R.id.home);
		assertTrue(about.isFinishing());
	}

	@Test
	public void reportBugMoreAppsRecommendAndBatteryUsageStartTheirIntents() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		click(settings, "reportBugPref");
		Intent mail = next(settings).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.1(2)\nAPI Level: " + android.os.Build.VERSION.SDK));

		click(settings, "moreAppPref");
		assertEquals("market://search?q=com.braledor&c=apps", next(settings).getDataString());
		shadowOf(settings.getApplication()).checkActivities(true);
		click(settings, "moreAppPref");
		shadowOf(settings.getApplication()).checkActivities(false);
		click(settings, "recommendPref");
		assertEquals("text/plain", next(settings).getType());

		click(settings, "batUsePref");
		assertNull(next(settings));
		ResolveInfo battery = new ResolveInfo();
		battery.activityInfo = shadowOf(settings.getPackageManager()).addActivityIfNotPresent(
				new android.content.ComponentName("com.android.settings", "com.android.settings.PowerUsage"));
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), battery);
		click(settings, "batUsePref");
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, next(settings).getAction());
	}
}
