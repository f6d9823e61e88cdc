/*
 * Carries one installed application's data for the internal list. Its sizes are held as strings,
 * which InternalAppComparator parses as doubles when sorting, with null counted as zero. The
 * internal list adapter shows the size that the settings choose, and its checkbox listener writes
 * the checked flag. Position and versionCode have only setters, so they are stored here but cannot
 * be read back through this class.
 */
package com.braledor.movesd;

/**-----------------------------------------------------------------------------------------------------------------------------
* @CLASS NAME: InternalAppInfo
* @PURPOSE: Holds the information about an installed application shown in the internal list, such as name,
*           package name, version, position, the various sizes and the selection state.
* ------------------------------------------------------------------------------------------------------------------------------ */
public final class InternalAppInfo {

	/**
	 * The size strings must be decimal number text or null, because the comparator passes them to
	 * Double.parseDouble and text that is not numeric throws there.
	 */
	private String name, packageName, version, totalSize, appSize, dataSize, extra, sourceDir, codeSize, cacheSize;
	private int position, versionCode;
	
	/**
	 * Defaults to false, so a new entry starts unselected.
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
	
	public final String getCodeSize() {
		return codeSize;
	}
	
	public final void setCodeSize(String codeSize) {
		this.codeSize = codeSize;
	}
	
	public final String getTotalSize() {
		return totalSize;
	}
	
	public final void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}
	
	public final String getAppSize() {
		return appSize;
	}
	
	public final void setAppSize(String appSize) {
		this.appSize = appSize;
	}
	
	public final String getDataSize() {
		return dataSize;
	}
	
	public final void setDataSize(String dataSize) {
		this.dataSize = dataSize;
	}
	
	public final String getCacheSize() {
		return cacheSize;
	}
	
	public final void setCacheSize(String cacheSize) {
		this.cacheSize = cacheSize;
	}
	
	public final String getExtra() {
		return extra;
	}
	
	public final void setExtra(String extra) {
		this.extra = extra;
	}
	
	public final String getSourceDir() {
		return sourceDir;
	}
	
	public final void setSourceDir(String sourceDir) {
		this.sourceDir = sourceDir;
	}
	
	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	public final boolean isChecked() {
		return checked;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}
	
}
