/*
 * Carries one apk entry for the installer list. InstallerAdapter reads its name, package name,
 * version, icon and checked flag to fill a row, and its checkbox listener writes the checked flag
 * back. Position, size, type, label, source and summary have only setters, so they can be stored
 * here but not read back through this class.
 */
package com.braledor.movesd;

import android.graphics.drawable.Drawable;

/**-----------------------------------------------------------------------------------------------------------------------------
* @CLASS NAME: InstallerAppInfo
* @PURPOSE: Holds the information about an apk file shown in the installer list, such as name, package name,
* 			version, position, size, icon and the selection state.
* ------------------------------------------------------------------------------------------------------------------------------ */
public final class InstallerAppInfo {
	
	private String path, name, summary, packageName, version, size, type, label, source;
	private int position;
	private Drawable icon;
	
	/**
	 * Defaults to false, so a new entry shows unchecked until the list checkbox sets it.
	 */
	private boolean checked;
	
	public final String getName() {
		return name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
		
	public final String getPackageName() {
		return packageName;
	}
	
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public final String getVersion() {
		return version;
	}
	
	public final void setVersion(String version) {
		this.version = version;
	}
	
	public final void setPosition(int position) {
		this.position = position;
	}
		
	public final void setSize(String size) {
		this.size = size;
	}

	public final String getPath() {
		return path;
	}
	
	public final void setPath(String path) {
		this.path = path;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final void setType(String type) {
		this.type = type;
	}
	
	public final void setSource(String source) {
		this.source = source;
	}
	
	public final void setSummary(String summary) {
		this.summary = summary;
	}
		
	public final Drawable getIcon() {
		return icon;
	}
	
	public final void setIcon(Drawable drawable) {
		this.icon = drawable;
	}
	
	public final boolean isChecked() {
		return checked;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}
	
}
