/*
 * Supplies crash-report settings to CrashReporter. isAutoSendEnabled clears the activity's
 * consentAsked flag and always answers false. handleReports hands the found reports to
 * SeederDict.onStartChecked and claims them as handled. getReportUrls lists the same upload and
 * mail destinations that CrashInfoSendTask uses.
 */
package com.vellatec.SeederDict;

import android.util.Log;
import com.vellatec.crash.CrashReportConfig;

final class CrashReportCallback implements CrashReportConfig {
	final SeederDict dict;
	
	CrashReportCallback(SeederDict dict) {
		this.dict = dict;
	}

	@Override
	public final boolean isAutoSendEnabled() {
		Log.d(SeederDict.TAG, "onCrashChecked() begin");
		
        dict.consentAsked = false;

		return false;
	}
	@Override
	public final boolean handleReports(String[] aFiles) {
		Log.d(SeederDict.TAG, "onStartChecked() begin");
        SeederDict.onStartChecked(dict, aFiles);
		Log.d(SeederDict.TAG, "onStartChecked() end");
		return true;
	}
	@Override
	public final String[] getReportUrls() {
        return new String[]{
                "http://www.crash-reports.example/servcrashinfo.php",
                "mailto:reports@crash-reports.example"};
	}
}
