package com.braledor.movesd;

import android.content.Context;

import java.util.Comparator;

/**-----------------------------------------------------------------------------------------------------------------------------
* @CLASS NAME: InstallerNameComparator
* @PURPOSE: Class used to perform sorting of the list view items based on the application name for the installer.
* 			The sort direction is read from the saved settings.
* ------------------------------------------------------------------------------------------------------------------------------ */
public final class InstallerNameComparator implements Comparator<Object> {
	
	private String[] sortOptions = new String[7];
	private CommonUtilClass helper = new CommonUtilClass();
	private static Context appContext;
    
    public InstallerNameComparator(Context context) {
    	this.appContext = context;	
    }
	
	/**-----------------------------------------------------------------------------------------------------------------------------
	* @METHOD_NAME: compare()
	* @PURPOSE: Method used to perform the comparison of the items of the listview and sort it based on the application name.
	* ------------------------------------------------------------------------------------------------------------------------------ */
	public final int compare(Object app1, Object app2) {
	    // Both arguments must be InstallerAppInfo, or the cast throws ClassCastException.
	    final InstallerAppInfo appInfo1 = (InstallerAppInfo) app1;
	    final InstallerAppInfo appInfo2 = (InstallerAppInfo) app2;
	    // Settings are read again on every comparison; index 3 holds the sort direction.
	    sortOptions = helper.loadSettings(appContext);
	    final String comp_name1 = appInfo1.getName();
	    final String comp_name2 = appInfo2.getName();
	    // Names compare ignoring case, so "Mail" and "mail" return 0. "AESC" gives ascending
	    // order; any other value at index 3 gives descending.
	    if (comp_name1.compareToIgnoreCase(comp_name2) > 0) {
	    	return (sortOptions[3].equals("AESC")) ? 1 : -1;
	    } else if ((comp_name1.compareToIgnoreCase(comp_name2) < 0)) {
	    	return (sortOptions[3].equals("AESC")) ? -1 : 1;
	    } else {
	    	return 0;
	    }
	}
}
