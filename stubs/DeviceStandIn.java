/*
 * Device stand-in and the app's start. No device or emulator exists here, so Robolectric hosts the
 * app: the apps of stubs/device.txt are registered with Robolectric's package manager, the
 * manifest's launcher activity is started as Android starts it, and each row of its list is
 * printed as the screen shows it. Run with: mvn -q test-compile exec:java
 */
package com.braledor.movesd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public final class DeviceStandIn {

	public static void main(String[] args) {
		org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Registers one app from a line "package,label,version,code,data,cache,system[,apk file]"; the
	 * apk file defaults to /data/app/<package>.apk.
	 */
	public static void install(String line) {
		String[] field = line.split(",");
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = field[0];
		packageInfo.versionName = field[2];
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = field[0];
		packageInfo.applicationInfo.nonLocalizedLabel = field[1];
		packageInfo.applicationInfo.sourceDir = field.length > 7 ? field[7] : "/data/app/" + field[0] + ".apk";
		packageInfo.applicationInfo.publicSourceDir = packageInfo.applicationInfo.sourceDir;
		packageInfo.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		if (field[6].equals("1")) {
			packageInfo.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
		}
		PackageStats stats = new PackageStats(field[0]);
		stats.codeSize = Long.parseLong(field[3]);
		stats.dataSize = Long.parseLong(field[4]);
		stats.cacheSize = Long.parseLong(field[5]);
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.addPackage(packageInfo, stats);
		// each app has a launcher activity, as apps on a device do
		ComponentName main = new ComponentName(field[0], field[0] + ".Main");
		packageManager.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(main, launcher);
	}

	/** Starts the launcher activity as Android does and returns it with its first layout done. */
	public static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		try {
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return activity;
		} catch (ClassNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** The text of each row of the app list: name, version and size. */
	public static String rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.app_list);
		ListAdapter adapter = list.getAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.append(text(row, R.id.apptitle_internal)).append(text(row, R.id.appversion_internal))
					.append("  ").append(text(row, R.id.appsize_internal)).append('\n');
		}
		return rows.toString();
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}

	@RunWith(RobolectricTestRunner.class)
	public static final class Start {
		@Test
		public void start() throws Exception {
			for (String line : Files.readAllLines(Paths.get("stubs", "device.txt"))) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					install(line);
				}
			}
			System.out.print(rows(launch()));
		}
	}
}
