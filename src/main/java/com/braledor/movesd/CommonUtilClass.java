/*
 * Application subclass with two helpers: one reads stored settings into a fixed string array,
 * using defaults when the table is empty or reading fails, and one asks the package manager to
 * free cache space on the device. loadSettings opens and closes its database on each call and
 * keeps the handle in a field only between those steps.
 */
package com.braledor.movesd;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class CommonUtilClass extends Application {

	private SettingsDatabase settingsDB;
	
	public final String[] loadSettings(final Context context)
	{
		// Slots 0 to 4 come from columns 1 to 5 and slots 6 and 7 from columns 6 and 7, while slot
		// 5 is filled afterwards; if there are several rows, the last one wins.
		String[] fileSettings = new String[8];
		try {
			settingsDB = new SettingsDatabase(context);
			settingsDB.open();
			Cursor c = settingsDB.querySettings();
			if (c.moveToFirst()) {
				do
				{
					fileSettings[0] = c.getString(1);
					fileSettings[1] = c.getString(2);
					fileSettings[2] = c.getString(3);
					fileSettings[3] = c.getString(4);
					fileSettings[4] = c.getString(5);
					fileSettings[6] = c.getString(6);
					fileSettings[7] = c.getString(7);
				}
				while (c.moveToNext());
			} else {
				fileSettings[0] = "1";
				fileSettings[1] = "0";
				fileSettings[2] = "TITLE";
				fileSettings[3] = "AESC";
				fileSettings[4] = "0";
				fileSettings[6] = "1";
				fileSettings[7] = "0";
			}
			c.close();
			settingsDB.close();
		} catch (Exception ex) {
			settingsDB.close();
			fileSettings[0] = "1";
			fileSettings[1] = "0";
			fileSettings[2] = "TITLE";
			fileSettings[3] = "AESC";
			fileSettings[4] = "0";
			fileSettings[6] = "1";
			fileSettings[7] = "0";
		}
		
		// slot 5 holds whether external storage is emulated
		try {
			fileSettings[5] = String.valueOf(Environment.isExternalStorageEmulated());			
		} catch (NoSuchMethodError e) {
			// Platforms that lack isExternalStorageEmulated throw NoSuchMethodError, so "false" is
			// stored instead.
			fileSettings[5] = "false";
		}
		
		return fileSettings;
	}
	
	public final String clearCache(final Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			// freeStorageAndNotify is a hidden API, so it is looked up by reflection
			Class[] parameterTypes = {long.class, IPackageDataObserver.class};
			Method freeStorageMethod = packageManager.getClass().getMethod("freeStorageAndNotify", parameterTypes);

			StatFs stat = new StatFs(Environment.getDataDirectory()
				.getPath());
			int blockSize = stat.getBlockSize();

			// request up to the size of the data partition
			long cachesize = (long) stat.getBlockCount() * blockSize - 1L;

			// If the lookup or the call throws, the catch prints the stack trace and the method
			// returns null instead of the message.
			freeStorageMethod.invoke(packageManager, cachesize, new IPackageDataObserver.Stub() {
				@Override
				public final void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
				}
			});

			return "Cache size cleared!";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

}
