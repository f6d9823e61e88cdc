/*
 * Orders InternalAppInfo items and reloads the saved settings on every compare call. Entry 2
 * chooses the key: "APP", "DATA", "CACHE" or "TOTAL" compares that size parsed as a double, and
 * any other value compares names, ignoring case. Entry 3 equal to "AESC" gives ascending order,
 * and any other value reverses the sign for descending order. Settings changed while a sort is
 * running can therefore change the order partway through.
 */
package com.braledor.movesd;

import android.content.Context;

import java.util.Comparator;

/**-----------------------------------------------------------------------------------------------------------------------------
* @CLASS NAME: InternalAppComparator
* @PURPOSE: Class used to perform sorting of the list view items based on certain attributes for the internal applications.
* 			The sort attribute and direction are read from the saved settings.
* ------------------------------------------------------------------------------------------------------------------------------ */
public final class InternalAppComparator implements Comparator<Object> {
	
	private String[] sortOptions = new String[7];
	/**
	 * Static and assigned through the constructor, so every instance uses the context of the one
	 * created last.
	 */
	private static Context appContext;
	private CommonUtilClass helper = new CommonUtilClass();
    
    public InternalAppComparator(Context context) {
    	this.appContext = context;
    }
	
	/**-----------------------------------------------------------------------------------------------------------------------------
	* @METHOD_NAME: compare()
	* @PURPOSE: Method used to perform the comparison of the items of the list view and sort it based on certain attributes.
	* ------------------------------------------------------------------------------------------------------------------------------ */
	public final int compare(Object app1, Object app2) {
	    final InternalAppInfo appInfo1 = (InternalAppInfo) app1;
	    final InternalAppInfo appInfo2 = (InternalAppInfo) app2;
	    // The array returned here must have at least four entries, with entries 2 and 3 non-null,
	    // or equals throws.
	    sortOptions = helper.loadSettings(appContext);
	    if (sortOptions[2].equals("APP")) {
	    	String size1 = appInfo1.getAppSize();
    	   	String size2 = appInfo2.getAppSize();
    	   	// A missing size counts as zero, so in ascending order such apps come first. Text that
    	   	// is not numeric makes parseDouble throw NumberFormatException out of compare.
    	   	size1 = (size1 == null) ? "0" : size1;
    	   	size2 = (size2 == null) ? "0" : size2;
    	   	// Worked example: with sizes "2048" and "512" and direction "AESC" this returns 1, so
    	   	// 512 sorts first; any other direction returns -1, so 2048 sorts first.
    	   	if (Double.parseDouble(size1) > Double.parseDouble(size2)) {
    	   		return (sortOptions[3].equals("AESC")) ? 1 : -1;
    	   	} else if (Double.parseDouble(size1) < Double.parseDouble(size2)) {
    	   		return (sortOptions[3].equals("AESC")) ? -1 : 1;
    	   	} else {
    	   		return 0;
    	   	}
    	} else if (sortOptions[2].equals("DATA")) {
    	   	// Same null-to-zero and sign rules as the app size branch, applied to the data size.
    	   	String size1 = appInfo1.getDataSize();
    	   	String size2 = appInfo2.getDataSize();
    	   	size1 = (size1 == null) ? "0" : size1;
    	   	size2 = (size2 == null) ? "0" : size2;
    	   	if (Double.parseDouble(size1) > Double.parseDouble(size2)) {
    	   		return (sortOptions[3].equals("AESC")) ? 1 : -1;
    	   	} else if (Double.parseDouble(size1) < Double.parseDouble(size2)) {
    	   		return (sortOptions[3].equals("AESC")) ? -1 : 1;
    	   	} else {
    	   		return 0;
    	   	}
    	} else if (sortOptions[2].equals("CACHE")) {
    	   	// Same rules, applied to the cache size.
    	   	String size1 = appInfo1.getCacheSize();
    	   	String size2 = appInfo2.getCacheSize();
    	   	size1 = (size1 == null) ? "0" : size1;
    	   	size2 = (size2 == null) ? "0" : size2;
    	   	if (Double.parseDouble(size1) > Double.parseDouble(size2)) {
    	   		return (sortOptions[3].equals("AESC")) ? 1 : -1;
    	   	} else if (Double.parseDouble(size1) < Double.parseDouble(size2)) {
    	   		return (sortOptions[3].equals("AESC")) ? -1 : 1;
    	   	} else {
    	   		return 0;
    	   	}
    	} else if (sortOptions[2].equals("TOTAL")) {
    	   	// Same rules, applied to the total size.
    	   	String size1 = appInfo1.getTotalSize();
    	   	String size2 = appInfo2.getTotalSize();
    	   	size1 = (size1 == null) ? "0" : size1;
    	   	size2 = (size2 == null) ? "0" : size2;
    	   	if (Double.parseDouble(size1) > Double.parseDouble(size2)) {
    	   		return (sortOptions[3].equals("AESC")) ? 1 : -1;
    	   	} else if (Double.parseDouble(size1) < Double.parseDouble(size2)) {
    	   		return (sortOptions[3].equals("AESC")) ? -1 : 1;
    	   	} else {
    	   		return 0;
    	   	}
    	} else {
    	   	// Unlike the sizes, names get no null default, so a null name throws here. For "apple"
    	   	// against "Banana", compareToIgnoreCase is negative, giving -1 in ascending order.
    	   	final String comp_name1 = appInfo1.getName();
    	   	final String comp_name2 = appInfo2.getName();
    	   	if (comp_name1.compareToIgnoreCase(comp_name2) > 0) {
    	   		return (sortOptions[3].equals("AESC")) ? 1 : -1;
    	   	} else if ((comp_name1.compareToIgnoreCase(comp_name2) < 0)) {
    	   		return (sortOptions[3].equals("AESC")) ? -1 : 1;
    	   	} else {
    	   		return 0;
    	   	}
    	}
	}
}
