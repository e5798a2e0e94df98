package com.vellatec.crash;

public interface CrashReportConfig {

	/**
	 * True makes a crash upload all crash files before the process exits.
	 */
	boolean isAutoSendEnabled();
	
	/**
	 * Handles crash files left from earlier runs. Return 'false' to have
	 * them sent to the report URLs.
	 */
	boolean handleReports(String[] fileNames);
	
	/**
	 * Destinations of the crash reports; http(s) URLs get the reports
	 * posted to them.
	 */
	String[] getReportUrls();
}
