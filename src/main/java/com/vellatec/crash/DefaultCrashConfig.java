/*
 * Default config until init() gets another: no automatic sending, handleReports returns false so
 * sendPreviousReports posts old files, and two destinations.
 */
package com.vellatec.crash;

final class DefaultCrashConfig implements CrashReportConfig {
	final CrashReporter owner;

	DefaultCrashConfig(CrashReporter crashReporter) {
		owner = crashReporter;
	}
	
	@Override
	public final boolean isAutoSendEnabled() {
		return false;
	}

	@Override
	public final boolean handleReports(String[] fileNames) {
		return false;
	}

	@Override
	public final String[] getReportUrls() {
		// submitStackTraces posts only to entries starting with http: or https:, so the mailto
		// entry is not posted to.
		return new String[]{"http://www.crash-reports.example/servcrashinfo.php", 
												"mailto:crashes@mail.example"};
	}
}
