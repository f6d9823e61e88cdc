package com.braledor.movesd;

/**-----------------------------------------------------------------------------------------------------------------------------
* @CLASS NAME: ActivityResultHolder
* @PURPOSE: Holds the flags that PackageChangeReceiver and Settings set for PhoneAppManager, which reloads its list
* 			on resume when flag or refreshRequired is "true" or status is "Uninstalled".
* ------------------------------------------------------------------------------------------------------------------------------ */
public final class ActivityResultHolder {
	public static String flag = "false";
	public static String status = "";
	public static String refreshRequired = "false";
}
