/*
 * Matches only names that start with the "seedercrash-" prefix that writeReport gives each crash
 * report.
 */
package com.vellatec.crash;

import java.io.File;
import java.io.FilenameFilter;

final class CrashFileFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String filename) {
		return filename.startsWith("seedercrash-");
	}
}
