/*
 * Feeds InstallerAppInfo rows into a list view. getCount, getItem and getView all read the current
 * items list, and filter rebuilds that same list from a snapshot taken in the constructor. getView
 * reuses row views through a ViewHolder kept in each view's tag. It also binds a click listener
 * that keeps the item's checked flag and the static CopyOfImportAppManager.selectedCount in step.
 * It then asks the PackageManager whether the package is installed and colours the status text to
 * match.
 */
package com.braledor.movesd;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**-----------------------------------------------------------------------------------------------------------------------------
* @CLASS NAME: InstallerAdapter
* @PURPOSE: This is a custom adapter used to bind the installer apk file items onto the list view,
*			and it will cache all the values bind to the view objects.
* ------------------------------------------------------------------------------------------------------------------------------ */
public final class InstallerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Drawable defaultIcon;
	/**
	 * This is the caller's own list, not a copy, so the clear and add calls in filter change the
	 * caller's list too.
	 */
	private List<InstallerAppInfo> items;
	/**
	 * This snapshot is taken once, in the constructor; a list passed later to setItems is not seen
	 * by filter.
	 */
	private ArrayList<InstallerAppInfo> allItems;
	/**
	 * Static, so it is shared by every instance, and each new adapter overwrites the previous
	 * one's context.
	 */
	private static Context appContext;
	private PackageManager packageManager;
	
	public InstallerAdapter(Context context, List<InstallerAppInfo> items) {
		this.items = items;
		packageManager = context.getPackageManager();
		inflater = LayoutInflater.from(context);
		appContext = context;
		defaultIcon = context.getResources().getDrawable(R.drawable.default_icon);
		allItems = new ArrayList<InstallerAppInfo>();
		allItems.addAll(items);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the id, so an id points to a different item after filter
		// reorders or shrinks the list.
		return position;
	}

	/**-----------------------------------------------------------------------------------------------------------------------------
	* @METHOD_NAME: getView()
	* @PURPOSE: Method used to bind the informations onto the list view.
	* ------------------------------------------------------------------------------------------------------------------------------ */
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final InstallerAppInfo appInfo = items.get(position);
		// A fresh row looks up its child views once and stores them in the tag. A recycled row
		// takes the holder from its tag, which works only if every recycled view was inflated
		// here.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.installer_row, null);
			viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.apptitle_installer);
			viewHolder.versionView = (TextView) convertView.findViewById(R.id.appversion_installer);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.appstatus_installer);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.appcheck_installer);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.appicon_installer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on each bind, so a recycled checkbox updates the item now shown
		// rather than the one it showed before.
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// By the time onClick runs, the click has already toggled the box, so isChecked
				// gives the new state. For example, checking two rows and unchecking one leaves
				// the counter one higher than before.
				if(cb.isChecked()) {
					/*Incrementing the selectedCount variable which is used to track the no. of items selected*/
					CopyOfImportAppManager.selectedCount++;
				} else {
					/*Decrementing the selectedCount variable which is used to track the no. of items selected*/
					CopyOfImportAppManager.selectedCount--;
				}
				appInfo.setChecked(cb.isChecked());
			}
		});
		viewHolder.checkBox.setTag(appInfo);
		// Restoring the state with setChecked does not fire the OnClickListener, so binding a row
		// never changes the counter.
		viewHolder.checkBox.setChecked(appInfo.isChecked());
		viewHolder.setTitle(appInfo.getName());
		if (isInstalled(appInfo.getPackageName())) {
			viewHolder.setStatus("Installed");
			viewHolder.statusView.setTextColor(Color.GREEN);
		} else {
			viewHolder.setStatus("Not Installed");
			viewHolder.statusView.setTextColor(Color.RED);
		}
		viewHolder.setVersion(" (Ver: " + appInfo.getVersion() + ")");
		// setIcon skips a null icon, so a recycled row keeps whatever icon its ImageView last
		// showed.
		viewHolder.setIcon(appInfo.getIcon());
		return convertView;
	}
	
	public final class ViewHolder {
	    private CheckBox checkBox;
	    private ImageView iconView;
	    private TextView titleView, versionView, statusView; 
	    public final void setTitle(String title) {
	    	titleView.setText(title);
	    }
	    public final void setVersion(String version) {
	    	versionView.setText(version);
	    }
	    public final void setStatus(String status) {
	    	statusView.setText(status);
	    }
	    public final void setIcon(Drawable icon) {
	    	if (icon != null) {
	    		iconView.setImageDrawable(icon);
	    	}
	    }
	    public final CheckBox getCheckBox() {
	       return this.checkBox;
	    }
	}
	
	/**
	 * Matches case-insensitively on substrings of the name in the default locale, so "cam" keeps
	 * "Camera"; an empty string restores the whole snapshot. A null argument throws before clear,
	 * which leaves the list as it was. A null name throws partway through the loop, leaving a
	 * partly rebuilt list and no notify. In both cases the exception is swallowed.
	 */
	public final void filter(String charText) {
		try {
			charText = charText.toLowerCase(Locale.getDefault());
			items.clear();
			if (charText.length() == 0) {
				items.addAll(allItems);
			} else {
				for (InstallerAppInfo appInfo : allItems) {
					if (appInfo.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
						items.add(appInfo);
					} 
				}
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not present. That
	 * exception, and any other, gives false.
	 */
	private boolean isInstalled(String packageName) {
		try {
		    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (Exception exception) {
			return false;
		}
	}
	
	/**
	 * Only swaps the reference. The snapshot used by filter is untouched and notifyDataSetChanged
	 * is not called, so the caller must refresh the view.
	 */
	public final void setItems(List<InstallerAppInfo> items){
		this.items = items;
	}
}
