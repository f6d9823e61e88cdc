package com.braledor.movesd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Delivers a package broadcast to the receivers the manifest declares for it, as the system
	 * does (Robolectric's own sendBroadcast drops the manifest's data scheme).
	 */
	static void deliver(String action, String packageName) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(action, Uri.parse("package:" + packageName));
		for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, intent);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void movableAppOnMountedCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(app.getCacheDir(), "data/app/movable.apk");
		apk.getParentFile().mkdirs();
		Files.copy(Paths.get("target/movable.apk"), apk.toPath());
		DeviceStandIn.install("com.example.movable,Movable,3.0,1,1,1,0," + apk);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void addedMovableAppIsNotifiedAndOpensItsAppDetails() throws Exception {
		deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.movable");

		assertEquals("true", ActivityResultHolder.flag);
		Notification notification = shadowOf(notifications()).getNotification(1);
		assertEquals("[Movable] is movable to SD card", shadowOf(notification).getContentTitle());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(DummyClass.class.getName(), tap.getComponent().getClassName());

		DummyClass details = Robolectric.buildActivity(DummyClass.class, tap).setup().get();
		Intent started = shadowOf(details).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
		assertEquals("package:com.example.movable", started.getDataString());
	}

	@Test
	public void noNotificationWhenTheSettingIsOffOrTheCardIsEmulated() throws Exception {
		SettingsDatabase settingsDb = new SettingsDatabase(app).open();
		settingsDb.setNotification("0");
		settingsDb.close();
		deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.movable");
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

		settingsDb.open();
		settingsDb.setNotification("1");
		settingsDb.close();
		ShadowEnvironment.setIsExternalStorageEmulated(true);
		deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.movable");
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}
}
