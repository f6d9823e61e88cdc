/*
 * Loads a bundled about page into a JavaScript-enabled WebView, then opens the system's
 * application details screen for the package named by the "param_pkg" extra. On API 9 and later it
 * fires the settings details action with a package URI. Older releases target the settings
 * InstalledAppDetails activity by class name, passing the package under two extra keys. Any
 * failure while launching is swallowed, leaving the about page on screen.
 */
package com.braledor.movesd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;

@SuppressLint("SetJavaScriptEnabled")
public class DummyClass extends SherlockActivity {

	private WebView webView;
	private static String storageKey;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// The progress feature must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.aboutapp);

		webView = (WebView) findViewById(R.id.wvAboutApp);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);

		// static html loading
		webView.loadUrl("file:///android_asset/about.html");
		Bundle b = getIntent().getExtras();
		// PackageChangeReceiver puts the package name under this key when it builds its
		// notification.
		String param = b.getString("param_pkg");

		// invoke system's action call
		try {
			Intent intent = new Intent();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
				// For example, com.example.app becomes the URI package:com.example.app.
				final Uri packageUri = Uri.parse("package:" + param);
				intent = new Intent(
						android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						packageUri);

				startActivity(intent);
			} else {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				intent.putExtra("com.android.settings.ApplicationPkgName", param);
				intent.putExtra("pkg", param);
				intent.putExtra(storageKey, "sd");
				setResult(RESULT_OK, intent);
				startActivityForResult(intent, 1);
			}
		} catch (Exception ex) {
			// do nothing
		}

	}

}
