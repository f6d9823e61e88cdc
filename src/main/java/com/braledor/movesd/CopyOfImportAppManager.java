package com.braledor.movesd;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**-----------------------------------------------------------------------------------------------------------------------------
* @CLASS NAME: CopyOfImportAppManager
* @PURPOSE: The import screen: lists the APK files of one export folder, filters them and hands the checked ones to
* 			the system installer.
* ------------------------------------------------------------------------------------------------------------------------------ */
public class CopyOfImportAppManager extends CommonOption {
	public static int selectedCount = 0;
	private List<InstallerAppInfo> allApks = new ArrayList<InstallerAppInfo>();
	private InstallerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		selectedCount = 0;

		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/AndroidApplicationManager/Export/" + getIntent().getStringExtra("folder_name"));
		FilenameFilter[] apkFilter = { new FilenameFilter() {
			public final boolean accept(File dir, String name) {
				return name.toLowerCase(Locale.getDefault()).endsWith(".apk");
			}
		} };
		PackageManager pm = getPackageManager();
		for (File file : new FileFinder().listFilesRecursive(folder, apkFilter, 0)) {
			InstallerAppInfo apk = new InstallerAppInfo();
			apk.setName(file.getName());
			apk.setPath(file.getAbsolutePath());
			PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
			if (packageInfo != null) {
				// The label and icon of an archive are read only with its own path as the source.
				packageInfo.applicationInfo.sourceDir = file.getAbsolutePath();
				packageInfo.applicationInfo.publicSourceDir = file.getAbsolutePath();
				apk.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
				apk.setPackageName(packageInfo.packageName);
				apk.setVersion(packageInfo.versionName);
				apk.setIcon(packageInfo.applicationInfo.loadIcon(pm));
			}
			allApks.add(apk);
		}
		Collections.sort(allApks, new InstallerNameComparator(this));
		adapter = new InstallerAdapter(this, new ArrayList<InstallerAppInfo>(allApks));
		((ListView) findViewById(R.id.app_list)).setAdapter(adapter);
		((EditText) findViewById(R.id.search_text)).addTextChangedListener(new TextWatcher() {
			public final void afterTextChanged(Editable text) {
				adapter.filter(text.toString());
			}

			public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			public final void onTextChanged(CharSequence text, int start, int before, int count) {
			}
		});
	}

	/**
	 * Every checked file goes to the system installer, also those the filter hides.
	 */
	private void installChecked() {
		if (selectedCount <= 0) {
			Toast.makeText(this, "No app selected!", Toast.LENGTH_SHORT).show();
			return;
		}
		for (InstallerAppInfo apk : allApks) {
			if (apk.isChecked()) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(new File(apk.getPath())), "application/vnd.android.package-archive");
				startActivity(install);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.import_app_manager, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_install:
			installChecked();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
