/*
 * Base activity with shared actions: open the about screen, send the user to the store's search
 * for the publisher's apps, and turn a byte count into a short readable size. Both navigation
 * methods start their activity first and then write the same fixed string under one key in a
 * private preferences file.
 */
package com.braledor.movesd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.text.DecimalFormat;

public class CommonOption extends SherlockFragmentActivity {
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	public final void openAboutApp() {
		
		Intent openAboutApp = new Intent(this, AboutApp.class);
		startActivity(openAboutApp);
		
		// commit writes on the calling thread and returns whether it succeeded; that result is
		// ignored here.
		SharedPreferences customSharedPreference = getSharedPreferences(
				"myCustomSharedPrefs", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = customSharedPreference.edit();
		editor.putString("myCustomPref", "The preference has been clicked");
		editor.commit();
	}
	
	public final void openMarketPage() {
		Intent marketIntent = new Intent();

		marketIntent.setAction(Intent.ACTION_VIEW);
		// A market: URI needs a store app to handle it; without one nothing is opened.
		marketIntent
				.setData(Uri
						.parse("market://search?q=com.braledor&c=apps"));
		try {
			startActivity(marketIntent);
		} catch (ActivityNotFoundException ex) {}

		SharedPreferences customSharedPreference = getSharedPreferences(
				"myCustomSharedPrefs", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = customSharedPreference.edit();
		editor.putString("myCustomPref", "The preference has been clicked");
		editor.commit();
	}
	
	/*
	 * Format file size based on the bytes
	 * */
	public static String formatSize(double size) {
		String fileSize;

		String suffix = "Bytes";
		double fileSz = 0.00;

		try {
			// Each threshold is strict, so exactly 1024 stays in Bytes as "1024 Bytes", while 1536
			// gives 1536 / 1024 = 1.5, shown as "1.5 KB".
			if (size > (1024 * 1024 * 1024)) {
				fileSz = ((size / (1024 * 1024 * 1024)));
				suffix = "GB";
			} else if (size > (1024 * 1024)) {
				fileSz = ((size / (1024 * 1024)));
				suffix = "MB";
			} else if (size > 1024) {
				fileSz = (size / 1024);
				suffix = "KB";
			} else {
				fileSz = size;
			}

			// The pattern keeps at most two decimals and drops trailing zeros, so 2.0 prints as
			// "2".
			DecimalFormat df = new DecimalFormat("###.##");

			fileSize = df.format(fileSz) + " " + suffix;

		} catch (Exception ex) {
			// This fallback has no unit suffix, unlike the normal result.
			fileSize = "0.00";
		}

		return fileSize;
	}
	
	
}
