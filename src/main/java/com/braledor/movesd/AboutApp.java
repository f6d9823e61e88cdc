/*
 * Shows a bundled HTML page from the app's assets in a web view with JavaScript on, and lets the
 * action bar's up arrow close the screen.
 */
package com.braledor.movesd;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class AboutApp extends SherlockFragmentActivity {

	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A window feature has to be requested before the layout is set, so this call must stay
		// ahead of setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.aboutapp);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		webView = (WebView) findViewById(R.id.wvAboutApp);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		
		webView.loadUrl("file:///android_asset/about.html");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// The up arrow finishes this activity and returns to whatever started it; other items go
		// to the base class.
		case android.R.id.home:
			finish();
			ret = true;
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

}
