/*
 * Holds three strings that describe an application: a display label, a source directory and a
 * package name. Each has a plain getter and setter with no checks, so a value stays null until its
 * setter is called.
 */
package com.braledor.movesd;

/**-----------------------------------------------------------------------------------------------------------------------------
* @CLASS NAME: AppIdentifiers
* @PURPOSE: Class used to set the data for the application descriptions
* ------------------------------------------------------------------------------------------------------------------------------ */
public final class AppIdentifiers {
	
	private String label, sourceDir, packageName;
	
	public final String getLabel() {
		return label;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final String getPackageName() {
		return packageName;
	}
	
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getSourceDir() {
		return sourceDir;
	}

	public final void setSourceDir(String sourceDir) {
		this.sourceDir = sourceDir;
	}

}
