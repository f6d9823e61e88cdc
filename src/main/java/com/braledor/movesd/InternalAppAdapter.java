package com.braledor.movesd;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**-----------------------------------------------------------------------------------------------------------------------------
* @CLASS NAME: InternalAppAdapter
* @PURPOSE: This is a customized adapter used to bind the internal application items onto the list view,
*			and it will cache all the values bind to the view objects.
* ------------------------------------------------------------------------------------------------------------------------------ */
public final class InternalAppAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<InternalAppInfo> items;
	/**
	 * Maps package name to icon. It is null until setIconCache is called, and packages without an
	 * entry show defaultIcon.
	 */
	private Map<String, Drawable> iconCache;
	private Drawable defaultIcon;
	private static Context appContext;
	private String[] sortOptions = new String[7];
	private ArrayList<InternalAppInfo> allItems;
	
	public InternalAppAdapter(Context context, List<InternalAppInfo> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		appContext = context;
		defaultIcon = context.getResources().getDrawable(R.drawable.default_icon);
		allItems = new ArrayList<InternalAppInfo>();
		allItems.addAll(items);
	}

	public final int getCount() {
		return items.size();
	}
	public final Object getItem(int position) {
		return items.get(position);
	}
	public final long getItemId(int position) {
		return position;
	}

	/**-----------------------------------------------------------------------------------------------------------------------------
	* @METHOD_NAME: getView()
	* @PURPOSE: Method used to bind the informations onto the list view.
	* ------------------------------------------------------------------------------------------------------------------------------ */
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final InternalAppInfo appInfo = items.get(position);
		// A new row inflates its views once and keeps them in a ViewHolder in the tag; a recycled
		// row reuses that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.internalapp_row, null);
			viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.apptitle_internal);
			viewHolder.versionView = (TextView) convertView.findViewById(R.id.appversion_internal);
			viewHolder.sizeView = (TextView) convertView.findViewById(R.id.appsize_internal);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.appcheck_internal);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.appicon_internal);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set again on every bind so the click updates the item now at this position. The click
		// has already toggled the box, so isChecked is the new state.
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				if(cb.isChecked()) {
					/*Incrementing the selectedCount variable which is used to track the no. of items selected*/
					PhoneAppManager.selectedCount++;
				} else {
					/*Decrementing the selectedCount variable which is used to track the no. of items selected*/
					PhoneAppManager.selectedCount--;
				}
				appInfo.setChecked(cb.isChecked());
			}
		});
		viewHolder.checkBox.setTag(appInfo);
		// setChecked does not fire the click listener, so restoring the state leaves selectedCount
		// unchanged.
		viewHolder.checkBox.setChecked(appInfo.isChecked());
		viewHolder.setTitle(appInfo.getName());
		viewHolder.setVersion("  (Ver: " + appInfo.getVersion() + ")");
		try {
			CommonUtilClass helper = new CommonUtilClass();
			// Settings are read on every bind, so a new size choice appears as rows are redrawn.
			// Index 2 picks the size shown, prefixed A, D, C or T; any other value shows the total
			// with no prefix.
			sortOptions = helper.loadSettings(appContext);
			if (sortOptions[2].equals("APP")) {
				if (appInfo.getAppSize() != null) viewHolder.setSize("A: " + formatSize(Double.parseDouble(appInfo.getAppSize())));
				else viewHolder.setSize("A: null");
			} else if (sortOptions[2].equals("DATA")) {
				if (appInfo.getDataSize() != null) viewHolder.setSize("D: " + formatSize(Double.parseDouble(appInfo.getDataSize())));
				else viewHolder.setSize("D: null");
			} else if (sortOptions[2].equals("CACHE")) {
				if (appInfo.getCacheSize() != null) viewHolder.setSize("C: " + formatSize(Double.parseDouble(appInfo.getCacheSize())));
				else viewHolder.setSize("C: null");
			} else if (sortOptions[2].equals("TOTAL")) {
				if (appInfo.getTotalSize() != null) viewHolder.setSize("T: " + formatSize(Double.parseDouble(appInfo.getTotalSize())));
				else viewHolder.setSize("T: null");
			} else {
				if (appInfo.getTotalSize() != null) viewHolder.setSize("" + formatSize(Double.parseDouble(appInfo.getTotalSize())));
				else viewHolder.setSize("null");
			}
			// Both branches set an icon, so a recycled row never keeps the previous package's
			// image.
			if (iconCache != null && iconCache.get(appInfo.getPackageName()) != null) {
				viewHolder.setIcon(iconCache.get(appInfo.getPackageName()));
			} else {
				/*no cached icon for this package, so show the default icon*/
				viewHolder.setIcon(defaultIcon);
			}
        } catch (Exception exception) {
        	// A size that is not a number throws from parseDouble. The rest of the bind, including
        	// the icon, is then skipped, and the row is still returned.
        	Log.e("ERR: ", exception.getMessage().toString());
        }
		return convertView;
	}

	public final class ViewHolder {
	    private CheckBox checkBox;
	    private ImageView iconView;
	    private TextView titleView, versionView, sizeView; 
	    public final void setTitle(String title) {
	    	titleView.setText(title);
	    }
	    public final void setVersion(String version) {
	    	versionView.setText(version);
	    }
	    public final void setSize(String size) {
	    	sizeView.setText(size);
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
	
	/**-----------------------------------------------------------------------------------------------------------------------------
	* @METHOD_NAME: filter()
	* @PURPOSE: Method used to filter the items displayed on the list view.
	* ------------------------------------------------------------------------------------------------------------------------------ */
	public final void filter(String charText) {
		// Nothing is caught here, so a null text or a null name throws. An empty text brings back
		// every item from allItems.
		charText = charText.toLowerCase(Locale.getDefault());
		items.clear();
		if (charText.length() == 0) {
			items.addAll(allItems);
		} else {
			for (InternalAppInfo appInfo : allItems) {
				if (appInfo.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
					items.add(appInfo);
				} 
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Picks the largest unit the size exceeds, in steps of 1024, and keeps up to two decimals,
	 * with the separator of the default locale. For example, 1536 gives "1.5 KB" and 5242880 gives
	 * "5 MB". Exactly 1024 stays "1024 Bytes" because the comparisons are strict. If formatting fails,
	 * "0.00" is returned.
	 */
	private static String formatSize(double size) {
		String format = "0.00";
		String suffix = "Bytes";
		try {
			if (size > (1024.0*1024.0*1024.0)) {
				size = size/(1024.0*1024.0*1024.0);
				suffix = "GB";
			} else if (size > (1024.0*1024.0)) {
				size = size/(1024.0*1024.0);
				suffix = "MB";
			} else if (size > 1024.0) {
				size = size/1024.0;
				suffix = "KB";
			}
			format = new DecimalFormat("###.##").format(size);
			format = format + " " + suffix; 	
		} catch (Exception exception) {
			
		}
		return format;
	}
	
	/**
	 * Replaces only the shown list; filter still rebuilds from the copy taken in the constructor.
	 */
	public final void setItems(List<InternalAppInfo> items) {
		this.items = items;
	}
	
	/**
	 * Keeps the map itself, not a copy, so entries added later show on the next bind.
	 */
	public final void setIconCache(Map<String, Drawable> cache) {
		this.iconCache = cache;
	}
	
	public final Map<String, Drawable> getIconCache() {
		return this.iconCache;
	}

}
