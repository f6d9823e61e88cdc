package com.braledor.movesd;

/**-----------------------------------------------------------------------------------------------------------------------------
* @CLASS NAME: AppIdentifiers
* @PURPOSE: Class used to set the data for the application descriptions
* ------------------------------------------------------------------------------------------------------------------------------ */
public final class AppIdentifiers {
	
	/**
	 * Plain holder of three strings, all null until set. The setters store each value as given,
	 * with no checks, and the getters return it unchanged.
	 */
	private String key, iconPath, displayName;
	
	public final String getKey() {
		return key;
	}
	
	public final void setKey(String key) {
		this.key = key;
	}
	
	public final String getDisplayName() {
		return displayName;
	}
	
	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public final String getIconPath() {
		return iconPath;
	}

	public final void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

}
