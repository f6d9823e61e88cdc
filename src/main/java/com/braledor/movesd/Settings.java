/*
 * Preference screen that loads the stored settings row when created and gives each preference a
 * listener. If the table is empty or cannot be read, it uses fixed defaults instead. The checkbox
 * and sort listeners reload the current values through CommonUtilClass and write the new value
 * with an open-write-close cycle on SettingsDatabase. They set
 * ActivityResultHolder.refreshRequired when the value changed. Export asks for confirmation, then
 * ExportTask copies the APKs of non-system launcher apps into a timestamped folder off the UI
 * thread. Import lists those folders and passes the chosen name to CopyOfImportAppManager.
 */
package com.braledor.movesd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class Settings extends SherlockPreferenceActivity {
	/**
	 * Stays closed between uses; every read or write opens it and closes it again.
	 */
	private SettingsDatabase settingsDb;
	private CommonUtilClass commonUtil = new CommonUtilClass();
	/**
	 * storageRoot holds the external storage path once onCreate has run. exportTimestamp is
	 * written by exportApps on the background thread and read by onPostExecute to name the folder
	 * in the result message.
	 */
	private String storageRoot = "", exportTimestamp;
	private ProgressDialog progressDialog;
	/**
	 * Filled from the settings cursor in onCreate. Slots 0 to 4 are notification, system apps,
	 * sort method, sort type and clear cache, and slots 6 and 7 come from the memory info and
	 * external size columns. Slot 5 is not assigned here.
	 */
	private String[] settingValues = new String[8];
	/**
	 * Replaced by the array from CommonUtilClass.loadSettings in each listener. The listeners read
	 * slot 0 as notification, 1 as system apps, 3 as sort type, 4 as clear cache and 7 as external
	 * size.
	 */
	private String[] currentSettings = new String[8];
	/**
	 * Reset on each showExportFolders call and counted up once per folder listed; zero means the
	 * toast is shown instead of the dialog.
	 */
	private int exportedFolderCount = 0;
	/**
	 * Reset at the start of each export and raised once for each app whose copy throws;
	 * onPostExecute reads it to choose the message.
	 */
	private int exportFailedCount = 0;
	/**
	 * Static, so it is shared by every instance; onCreate sets it back to 0.
	 */
	public static int exportState = 0;
	public static int importState = 0;

	/**
	 * Shows the folders under the export directory in a list dialog. Choosing one starts
	 * CopyOfImportAppManager with that folder's name only, not its full path.
	 */
	private void showExportFolders() {
		exportedFolderCount = 0;
		AlertDialog.Builder alb = new AlertDialog.Builder(this);
		alb.setTitle("Select Folder [.." + storageRoot + "/AndroidApplicationManager/Export/]");
		alb.setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		StringBuilder sb = new StringBuilder();
		File folderPath = new File(storageRoot + "/AndroidApplicationManager/Export");
		// Creating the directory first means listFiles normally gets an existing directory to
		// list, so it returns an array rather than null.
		if (!folderPath.exists()) {
			folderPath.mkdirs();
		}
		File[] folderList = folderPath.listFiles();
		File file;
		// Walks the listing from its last entry to its first, so the list shows the entries in
		// reverse of the order listFiles returned them.
		for (int temp = folderList.length - 1; temp >= 0; temp--) {
			file = folderList[temp];
			if (file.isDirectory()) {
				if (file.getPath().contains("/AndroidApplicationManager/Export")) {
					exportedFolderCount++;
					sb.append(file.getName());
					sb.append("\n");
				}
			}
		}
		final ListView lv = new ListView(this);
		// Names were joined with newlines above, so splitting gives one array element per folder,
		// and a list position indexes straight into it.
		final String[] folderNames = sb.toString().split("\n");
		ArrayAdapter<String> folderListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, folderNames);
		lv.setAdapter(folderListAdapter);
		alb.setView(lv);
		final Dialog dialog = alb.create();
		// With no folders only the toast appears; the dialog is built but never shown.
		if (exportedFolderCount == 0) {
			Toast.makeText(this, "Exported folder(s) not available!", Toast.LENGTH_LONG).show();
		} else {
			dialog.show();
		}
		// Attaching the listener after show works because item clicks are only delivered later, on
		// the UI thread.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				Intent importIntent = new Intent(Settings.this, CopyOfImportAppManager.class);
				importIntent.putExtra("folder_name", folderNames[position]);
				startActivity(importIntent);
			}
		});
	}

	/**
	 * Yes closes the prompt and starts a new ExportTask; No just closes it.
	 */
	private void confirmExport() {
		AlertDialog.Builder alb = new AlertDialog.Builder(this);
		alb.setMessage("Are you sure?").setTitle("Export Apps to SD card").setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				new ExportTask().execute();
			}

		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog diag = alb.create();
		diag.show();
	}

	/**
	 * Runs on the ExportTask background thread. It copies the APK of each launcher app that is not
	 * a system app into a new folder named by the current time.
	 */
	private void exportApps() {
		List<ResolveInfo> installedAppsInfo = null;
		File newFolder = null;
		PackageManager pm = null;
		exportFailedCount = 0;
		try {
			// The year-month-day_hour-minute-second pattern gives folder names that sort by time
			// as plain text and differ from one second to the next.
			exportTimestamp = (new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss")).format(new Date());
			newFolder = new File(storageRoot + "/AndroidApplicationManager/Export/" + exportTimestamp);
			if (!newFolder.exists()) {
				newFolder.mkdirs();
			}
			pm = this.getPackageManager();
			// Only activities that answer MAIN with the LAUNCHER category are returned, so apps
			// without a launcher entry are not exported. An app with two such activities appears
			// twice and is copied twice to the same file name.
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			installedAppsInfo = pm.queryIntentActivities(intent, 0);
		} catch (Exception exx) {}
		for (ResolveInfo ri : installedAppsInfo) {
			InputStream in = null;
			OutputStream out = null;
			try {
				boolean isSystemApp = false;
				// The FLAG_SYSTEM bit marks system apps, and those are skipped.
				if ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					isSystemApp = true;
				}
				if (!isSystemApp) {
					String srcApkLocation = ri.activityInfo.applicationInfo.publicSourceDir;
					// The app's label becomes the file name after trimming, so two apps with the
					// same label write to the same file.
					String apkName = ri.activityInfo.applicationInfo.loadLabel(pm).toString();
					in = new FileInputStream(srcApkLocation);
					// The source stream is already open at this point. When the path has no
					// ".apk", nothing is copied and the finally block closes the stream.
					if (srcApkLocation.contains(".apk")) {
						out = new FileOutputStream(newFolder.getPath() + "/" + apkName.trim() + ".apk");
						byte[] buffer = new byte[1024];
						int len;
						// Copies 1024 bytes at a time; read returns -1 at end of file, which ends
						// the loop.
						while ((len = in.read(buffer)) > 0) {
							out.write(buffer, 0, len);
						}
						out.flush();
						out.close();
						in.close();
					}
				}
			} catch (Exception ex1) {
				// Any exception while handling one app counts as one failure, and the loop moves
				// on to the next app.
				exportFailedCount++;
			} finally {
				// Closes both streams on every path. Closing a file stream that is already closed
				// has no effect, so the closes after a successful copy do no harm.
				try {
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (Exception ex2) {}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void onBackPressed() {
		try {
			this.finish();
		} catch (Exception ex) {
			this.finish();
		}
	}

	/**
	 * Builds the screen from R.xml.settings and reads the stored settings. It sets the checkbox
	 * and availability states and then attaches one listener per preference.
	 */
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.settings);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Every export and import path is built from this root.
		storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		settingsDb = new SettingsDatabase(this);
		exportState = 0;

		Preference cbNotification = findPreference("cbNotification");
		Preference clearCache = findPreference("cbClearCache");
		Preference reportBug = findPreference("reportBugPref");
		Preference moreApps = findPreference("moreAppPref");
		Preference recommendApps = findPreference("recommendPref");
		Preference aboutApp = findPreference("aboutPref");
		Preference importApp = findPreference("InstallApkPref");
		Preference exportApp = findPreference("ExportPref");
		Preference batteryUsage = findPreference("batUsePref");
		Preference cbSystemApps = findPreference("cbSystemApps");
		Preference cbExternalSize = findPreference("cbExternalSize");
		// Build.VERSION.SDK is the API level as a string. Levels below HONEYCOMB (11) get the
		// external size checkbox disabled.
		if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			cbExternalSize.setEnabled(true);
		} else {
			cbExternalSize.setEnabled(false);
		}
		ListPreference sortMethodPref = (ListPreference) findPreference("sortMethodPref");
		// Import and export both need external storage, so they are greyed out when it is not
		// mounted.
		if (MemorySize.isExternalStorageMounted()) {
			importApp.setEnabled(true);
			exportApp.setEnabled(true);
		} else {
			importApp.setEnabled(false);
			exportApp.setEnabled(false);
		}
		try {
			settingsDb.open();
			// Columns are read by position from "select *", where column 0 is _id. If several rows
			// existed, the last row's values would remain.
			Cursor c = settingsDb.querySettings();
			if (c.moveToFirst()) {
				do {
					settingValues[0] = c.getString(1);
					settingValues[1] = c.getString(2);
					settingValues[2] = c.getString(3);
					settingValues[3] = c.getString(4);
					settingValues[4] = c.getString(5);
					settingValues[6] = c.getString(6);
					settingValues[7] = c.getString(7);
				} while (c.moveToNext());
			} else {
				// These defaults are the same values SettingsOpenHelper.onCreate inserts as the
				// first row.
				settingValues[0] = "1";
				settingValues[1] = "0";
				settingValues[2] = "TITLE";
				settingValues[3] = "AESC";
				settingValues[4] = "0";
				settingValues[6] = "1";
				settingValues[7] = "0";
			}
			c.close();
			settingsDb.close();
		} catch (Exception ex2) {
			// Any failure while reading falls back to the same defaults, and the database is
			// closed again.
			try {
				settingValues[0] = "1";
				settingValues[1] = "0";
				settingValues[2] = "TITLE";
				settingValues[3] = "AESC";
				settingValues[4] = "0";
				settingValues[6] = "1";
				settingValues[7] = "0";
				settingsDb.close();
			} catch (Exception ex3) {}
		}
		// Only the notification checkbox is set here, from slot 0 of the loaded values.
		if (settingValues[0].equals("1")) {
			CheckBoxPreference cbNotificationPref = (CheckBoxPreference) cbNotification;
			cbNotificationPref.setChecked(true);
		} else {
			CheckBoxPreference cbNotificationPref = (CheckBoxPreference) cbNotification;
			cbNotificationPref.setChecked(false);
		}
		// Before the list opens, its value is set to the stored sort type; anything other than
		// "AESC" is shown as "DESC". Returning false lets the default click handling go on and
		// open the list dialog.
		sortMethodPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public final boolean onPreferenceClick(Preference pf) {
				currentSettings = commonUtil.loadSettings(getApplicationContext());
				if (currentSettings[3].equals("AESC")) {
					((ListPreference) pf).setValue("AESC");
				} else {
					((ListPreference) pf).setValue("DESC");
				}
				return false;
			}
		});
		// Writes the chosen value to the sort type column and sets the preference value itself.
		// Returning false tells the framework not to store the new value on its own. If anything
		// throws, the list shows "AESC".
		sortMethodPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public final boolean onPreferenceChange(Preference pf, Object newValue) {
				try {
					currentSettings = commonUtil.loadSettings(getApplicationContext());
					settingsDb.open();
					settingsDb.setSortType(String.valueOf(newValue));
					settingsDb.close();
					// a changed setting marks the app list for reloading
					if (!currentSettings[3].equalsIgnoreCase(String.valueOf(newValue))) {
						ActivityResultHolder.refreshRequired = "true";
					}
					currentSettings[3] = String.valueOf(newValue);
				} catch (Exception ex) {
					currentSettings[3] = "AESC";
				}
				((ListPreference) pf).setValue(currentSettings[3]);
				return false;
			}
		});
		// By the time a checkbox click listener runs, the checkbox has already toggled, so
		// isChecked gives the new state. The notification change is saved but never requests a
		// reload.
		cbNotification.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public final boolean onPreferenceClick(Preference preference) {
				CheckBoxPreference cbPref = (CheckBoxPreference) preference;
				String notificationChecked = "0";
				if (cbPref.isChecked()) {
					notificationChecked = "1";
				} else {
					notificationChecked = "0";
				}
				try {
					currentSettings = commonUtil.loadSettings(getApplicationContext());
					settingsDb.open();
					settingsDb.setNotification(notificationChecked);
					settingsDb.close();
					currentSettings[0] = notificationChecked;
				} catch (Exception ex) {
					settingsDb.close();
				}
				return true;
			}
		});
		clearCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public final boolean onPreferenceClick(Preference preference) {
				CheckBoxPreference ccb = (CheckBoxPreference) preference;
				String cacheChecked = "0";
				// Checking the box clears the cache straight away and shows the result's text as a
				// toast; unchecking only stores "0".
				if (ccb.isChecked()) {
					cacheChecked = "1";
					CommonUtilClass cu = new CommonUtilClass();
					Toast.makeText(Settings.this, cu.clearCache(getApplicationContext()).toString(), Toast.LENGTH_LONG).show();
				} else {
					cacheChecked = "0";
				}
				try {
					currentSettings = commonUtil.loadSettings(getApplicationContext());
					// Compares with slot 4 of the freshly loaded settings, so a reload is
					// requested only when the stored value actually changes.
					if (!currentSettings[4].equalsIgnoreCase(cacheChecked)) {
						ActivityResultHolder.refreshRequired = "true";
					}
					settingsDb.open();
					settingsDb.setClearCache(cacheChecked);
					settingsDb.close();
					currentSettings[4] = cacheChecked;
				} catch (Exception ex) {
					settingsDb.close();
				}
				return true;
			}
		});
		// Same save and reload pattern as the cache checkbox, using slot 1 and the system app
		// column.
		cbSystemApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public final boolean onPreferenceClick(Preference preference) {
				CheckBoxPreference scb = (CheckBoxPreference) preference;
				String systemAppChecked = "0";
				if (scb.isChecked()) {
					systemAppChecked = "1";
				} else {
					systemAppChecked = "0";
				}
				try {
					currentSettings = commonUtil.loadSettings(getApplicationContext());
					if (!currentSettings[1].equalsIgnoreCase(systemAppChecked)) {
						ActivityResultHolder.refreshRequired = "true";
					}
					settingsDb.open();
					settingsDb.setSystemApp(systemAppChecked);
					settingsDb.close();
					currentSettings[1] = systemAppChecked;
				} catch (Exception ex) {
					settingsDb.close();
				}
				return true;
			}
		});
		// Same pattern again, using slot 7 and the external size column.
		cbExternalSize.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public final boolean onPreferenceClick(Preference preference) {
				CheckBoxPreference ecb = (CheckBoxPreference) preference;
				String externalSizeChecked = "0";
				if (ecb.isChecked()) {
					externalSizeChecked = "1";
				} else {
					externalSizeChecked = "0";
				}
				try {
					currentSettings = commonUtil.loadSettings(getApplicationContext());
					if (!currentSettings[7].equalsIgnoreCase(externalSizeChecked)) {
						ActivityResultHolder.refreshRequired = "true";
					}
					settingsDb.open();
					settingsDb.setExternalSize(externalSizeChecked);
					settingsDb.close();
					currentSettings[7] = externalSizeChecked;
				} catch (Exception ex) {
					settingsDb.close();
				}
				return true;
			}
		});
		// Opens a chooser for sending a bug report whose body comes from buildDeviceInfo. Like the
		// other link preferences, it writes a fixed marker string to the "myCustomSharedPrefs"
		// store.
		reportBug.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public final boolean onPreferenceClick(Preference preference) {
				Intent reportBug = new Intent(Intent.ACTION_SEND);
				String aEmailList[] = {"support@appmanager.example"};
				reportBug.putExtra(Intent.EXTRA_EMAIL, aEmailList);
				reportBug.putExtra(Intent.EXTRA_SUBJECT, "Application Manager 1.1 (Free) bugs");
				reportBug.putExtra(Intent.EXTRA_TEXT, buildDeviceInfo());
				reportBug.setType("plain/text");
				startActivity(Intent.createChooser(reportBug, "Send bugs using"));
				SharedPreferences sp = getSharedPreferences("myCustomSharedPrefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("myCustomPref", "The preference has been clicked");
				editor.commit();
				return true;
			}
		});
		moreApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public final boolean onPreferenceClick(Preference prfMoreApps) {
				Intent moreApps = new Intent();
				moreApps.setAction(Intent.ACTION_VIEW);
				// The market scheme needs a store app to handle it; when none does,
				// ActivityNotFoundException is caught and the click does nothing visible.
				moreApps.setData(Uri.parse("market://search?q=com.braledor&c=apps"));
				try {
					startActivity(moreApps);
				} catch (ActivityNotFoundException ex) {}
				SharedPreferences sp = getSharedPreferences("myCustomSharedPrefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("myCustomPref", "The preference has been clicked");
				editor.commit();
				return true;
			}
		});
		batteryUsage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public final boolean onPreferenceClick(Preference preference) {
				try {
					Intent batteryIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
					// resolveActivity returns null on devices without a power usage screen, and in
					// that case nothing is started.
					if (getPackageManager().resolveActivity(batteryIntent, 0) != null) {
						startActivity(batteryIntent);
					}
				} catch (Exception batteryException) {}
				return true;
			}
		});
		recommendApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			// Shares a fixed recommendation text through ACTION_SEND.
			public final boolean onPreferenceClick(Preference prefRecommendApps) {
				Intent recommendApps = new Intent(Intent.ACTION_SEND);
				recommendApps.setType("text/plain");
				recommendApps.putExtra(Intent.EXTRA_SUBJECT, "Must Try \"Application Manager\"");
				recommendApps.putExtra(Intent.EXTRA_TEXT, "Android Application Manager helps you to manage applications easily by providing single list-view. It is small, simple and easy to use android app for all kind of users and developers. Recommend you downloading \"Application Manager (Free)\" from https://play.google.com/store/apps/details?id=com.braledor.movesd");
				startActivity(recommendApps);
				SharedPreferences sp = getSharedPreferences("myCustomSharedPrefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("myCustomPref", "The preference has been clicked");
				editor.commit();
				return true;
			}
		});
		aboutApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public final boolean onPreferenceClick(Preference prefAboutApp) {
				Intent aboutApp = new Intent(Settings.this, AboutApp.class);
				startActivity(aboutApp);
				SharedPreferences sp = getSharedPreferences("myCustomSharedPrefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("myCustomPref", "The preference has been clicked");
				editor.commit();
				return true;
			}
		});
		importApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public final boolean onPreferenceClick(Preference preference) {
				// Import begins by picking one of the export folders.
				showExportFolders();
				return true;
			}
		});
		exportApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public final boolean onPreferenceClick(Preference preference) {
				confirmExport();
				return true;
			}
		});
	}

	/**
	 * The action bar home button closes this screen; any other item goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			default:
				returnVal = super.onOptionsItemSelected(item);
				break;
		}
		return returnVal;
	}

	/**
	 * Raw AsyncTask that runs exportApps between a progress dialog and a result dialog.
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
	 */
	final class ExportTask extends AsyncTask {
		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Settings.this);
			progressDialog.setTitle("Exporting App list");
			progressDialog.setMessage("Please Wait...");
			// Not cancelable, so the dialog stays until onPostExecute dismisses it when the copy
			// ends.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		public final Object doInBackground(Object[] arg0) {
			exportApps();
			return null;
		}

		@Override
		protected final void onPostExecute(Object arg0) {
			super.onPostExecute(arg0);
			progressDialog.dismiss();
			AlertDialog.Builder alb = new AlertDialog.Builder(Settings.this);
			// For example, with exportFailedCount 3 the message starts "3 app(s) could not be
			// exported to [.." and then names the timestamped folder. With 0 it says all apps were
			// exported to that folder.
			alb.setMessage((exportFailedCount > 0 ? exportFailedCount + " app(s) could not be exported to [.." : "All android apps has been exported to [..") + storageRoot + "/AndroidApplicationManager/Export/" + exportTimestamp + "] directory. Check this directory before removing any installed apps.")
							.setTitle("Export")
							.setCancelable(true)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
			AlertDialog diag = alb.create();
			diag.show();
		}
	}

	/**
	 * Builds the bug report body: prompt lines around a block with the app's version name and
	 * code, the API level string, the os.version property and the Build device, model and product.
	 */
	private String buildDeviceInfo() {
		PackageInfo packageInfo = null;
		try {
			// Looks up this app's own package to get versionName and versionCode.
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		StringBuilder buildDeviceInfo = new StringBuilder();
		buildDeviceInfo.append("Please describe the problem:\n\n");
		buildDeviceInfo.append("**********************\n");
		buildDeviceInfo.append("App & Device Info\n");
		buildDeviceInfo.append("**********************\n");
		buildDeviceInfo.append("App Version: ").append(packageInfo.versionName).append("(").append(packageInfo.versionCode).append(")\n");
		buildDeviceInfo.append("API Level: ").append(android.os.Build.VERSION.SDK).append("\n");
		buildDeviceInfo.append("OS version: ").append(System.getProperty("os.version")).append("\n");
		buildDeviceInfo.append("Device: ").append(android.os.Build.DEVICE).append("\n");
		buildDeviceInfo.append("Model: ").append(android.os.Build.MODEL).append("\n");
		buildDeviceInfo.append("Product: ").append(android.os.Build.PRODUCT).append("\n");
		buildDeviceInfo.append("**********************\n\n");
		buildDeviceInfo.append("Please describe the problem:\n");
		return buildDeviceInfo.toString();
	}
}
