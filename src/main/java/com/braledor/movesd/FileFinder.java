/*
 * Collects the files under a directory into a Vector. A file is kept when its name passes a
 * filter, or always when there are no filters. Subdirectories are searched while depth remains,
 * and a negative maxDepth means no limit.
 */
package com.braledor.movesd;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collection;
import java.util.Vector;

public final class FileFinder {
	public final Collection<File> listFilesRecursive(File rootDir, FilenameFilter[] filters, int maxDepth) {
		Vector<File> files = new Vector<File>();
		int i = maxDepth;
		File allFiles[] = rootDir.listFiles();
		if (allFiles != null) {
			for (File file : allFiles) {
				// no filters means every file is taken
				if (filters == null) {
					files.add(file);
				} else {
					for (FilenameFilter filter : filters) {
						if (filter.accept(rootDir, file.getName()))
							files.add(file);
					}
				}
				// Lowering i before the call and restoring it after gives each child maxDepth - 1.
				// With maxDepth 1, the root's entries and the entries of its subdirectories are
				// listed, and nothing deeper.
				if ((maxDepth < 0) || ((i > 0) && file.isDirectory())) {
					i--;
					files.addAll(listFilesRecursive(file, filters, i));
					i++;
				}
			}
		}
		return files;
	}
}
