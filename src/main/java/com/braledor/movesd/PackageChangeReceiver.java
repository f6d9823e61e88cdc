/*
 * Reacts to package broadcasts. On an install it posts a notification offering to move the app to
 * SD card, but only when all of these hold: the stored notification flag is "1", the manifest
 * allows external install, the app sits under /data/app, and external storage is mounted and not
 * emulated. Tapping the notification opens DummyClass with the package name. On a removal it
 * either drops the entry at PhoneAppManager.uninstallPosition from both app lists during a batch
 * uninstall, or records status "Uninstalled". Exceptions are swallowed, so a failing step silently
 * ends handling.
 */
package com.braledor.movesd;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.os.Environment;

import org.xmlpull.v1.XmlPullParser;

public class PackageChangeReceiver extends BroadcastReceiver {
	/**
	 * Created anew on each broadcast; readFlag opens and closes it.
	 */
	private SettingsDatabase sdb;

	/*
	 * This will be invoked when the phone entertains the broadcast action - app
	 * install, app uninstall, app update This will then check the presence of
	 * sd card & the "installlocation" in the app's manifest file
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Must be set before readFlag runs, since readFlag reads this field.
			sdb = new SettingsDatabase(context);

			String action = intent.getAction();
			String pkname;
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				try {
					ActivityResultHolder.flag = "true";
				} catch (Exception e) {
				}
				// For data package:com.example.app this yields com.example.app.
				pkname = intent.getData().getEncodedSchemeSpecificPart();
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(pkname,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				pm.getApplicationInfo(pkname, 0);
				AppIdentifiers apid = new AppIdentifiers();
				apid.setPackageName(pkname);
				apid.setSourceDir(pi.applicationInfo.sourceDir);
				apid.setLabel(pi.applicationInfo.loadLabel(pm).toString());
				// Failures here, such as a package with no launch intent, are caught locally so
				// they do not stop the notification.
				try {
					pm.getActivityIcon(pm
							.getLaunchIntentForPackage(pkname));
				} catch (Exception e) {
				}
				// Each check gates the next. The flag must be "1", the manifest must say "yes",
				// and the source path must be under /data/app, meaning internal storage. Finally a
				// real SD card must be mounted; emulated external storage is excluded because it
				// is backed by internal storage.
				if (readFlag().equals("1"))
					if (getInstallLocation(pkname, context).contains("yes"))
						if (apid.getSourceDir().contains("/data/app")) 
							if (MemorySize.isExternalStorageMounted() && !isEmulatedStorage()) {
								
								NotificationManager notificationManager = (NotificationManager) context
										.getSystemService(Context.NOTIFICATION_SERVICE);
								CharSequence tickerText = "App is movable to SD card";
								long when = System.currentTimeMillis();

								Notification notification = new Notification(
										R.drawable.stat, tickerText, when);
								
								// Tapping the notification also removes it.
								notification.flags |= Notification.FLAG_AUTO_CANCEL;
								CharSequence contentTitle = "["+apid.getLabel().trim()+"] is movable to SD card";
								CharSequence contentText = "Notification by Application Mngr.";
								Intent notificationIntent = new Intent(context, DummyClass.class);
								notificationIntent.putExtra("param_pkg",apid.getPackageName());
								// With request code 0 and FLAG_UPDATE_CURRENT, the same
								// PendingIntent is reused with its extras replaced, so a tap opens
								// the latest package.
								PendingIntent contentIntent = PendingIntent
										.getActivity(context, 0,
												notificationIntent, 
												PendingIntent.FLAG_UPDATE_CURRENT);

								notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
								// A fixed ID means each new install's notification replaces the
								// previous one.
								final int NOTIFICATION_ID = 1;
								notificationManager.notify(NOTIFICATION_ID, notification);
								
							}

			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				pkname = intent.getData().getEncodedSchemeSpecificPart();
				try
				{
				// A null status throws here, and the catch then sets "Uninstalled" as well.
				if (ActivityResultHolder.status
						.equalsIgnoreCase("batch_uninstall")) {
					// The same index is removed from both lists, so they must hold the uninstalled
					// app at the same position.
					PhoneAppManager.visibleApps
							.remove(PhoneAppManager.uninstallPosition);
					PhoneAppManager.allApps.remove(PhoneAppManager.uninstallPosition);
					PhoneAppManager.adapter.notifyDataSetChanged();
				} else
					ActivityResultHolder.status = "Uninstalled";
				}catch(Exception e){ActivityResultHolder.status = "Uninstalled";}
			}

		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	private static Boolean isEmulatedStorage() {
		Boolean emulated = false;
		try {
			// On releases without this method, the NoSuchMethodError is caught and storage counts
			// as not emulated.
			emulated = Environment.isExternalStorageEmulated();
		} catch (NoSuchMethodError e) {
		}
		return emulated;
	}

	/*
	 * This method reads flag from table to check the property of the 
	 * notification 
	 */
	private String readFlag() {
		Cursor cur;
		// Defaults to "1", so a missing table, no rows or any error leaves notifications enabled.
		String notificationFlag = "1";
		try {
			sdb.open();
			cur = sdb.querySettings();
			if (cur.moveToFirst()) {
				do {
					// Column 1 holds the flag; with several rows, the last one wins.
					notificationFlag = cur.getString(1).toString();
				} while (cur.moveToNext());
			} else {
				notificationFlag = "1";
			}
			cur.close();
			sdb.close();
		} catch (Exception sa) {
			notificationFlag = "1";
			sdb.close();
		}
		return notificationFlag;
	}

	/*
	 * This method should parse the manifest xml file to know 
	 * if user has specifed the installation location. 
	 */
	private static String getInstallLocation(final String thisPackage, Context presentContext) {
		// The result is "yes" for auto or preferExternal, "no" for internalOnly, unknown values or
		// errors, and "" when the manifest has no installLocation attribute.
		String installLoc = "";
		XmlResourceParser xml = null;
		try {
			Context packageContext = presentContext.createPackageContext(
					thisPackage, 0);
			AssetManager am = packageContext.getAssets();
			xml = am
					.openXmlResourceParser("AndroidManifest.xml");
			int eventType = xml.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// The root tag of a manifest is manifest, so this branch handles the first
					// start tag only.
					if (xml.getName().matches("manifest")) {
						for (int k = 0; k < xml.getAttributeCount(); k++) {
							if (xml.getAttributeName(k).matches(
									"installLocation")) {
								// The compiled manifest stores the value as a number, so "2" maps
								// to preferExternal and gives "yes", while "1" maps to
								// internalOnly and gives "no".
								int value = Integer.parseInt(xml
										.getAttributeValue(k));
								switch (value) {
								case PackageInfo.INSTALL_LOCATION_AUTO:
									installLoc = "yes";
									break;
								case PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY:
									installLoc = "no";
									break;
								case PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL:
									installLoc = "yes";
									break;
								default:
									installLoc = "no";
									break;
								}
								// Leaves the attribute loop once installLocation is found; the
								// break below then continues parsing.
								break;
							}
						}
						break;
					} else
						return installLoc;
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					break;
				default:
					break;
				}
				eventType = xml.nextToken();
			}
		} catch (Exception e) {
			// Covers a missing package, an unreadable manifest or a non-numeric value.
			installLoc = "no";
		} finally {
			// Runs on the early return too, so the parser is always closed.
			if (xml != null) xml.close();
		}
		return installLoc;
	}

}
