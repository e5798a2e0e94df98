/*
 * Sends crash report files in the background and reports the outcome as toasts. doInBackground
 * runs sendCrashInfo, which tries an HTTP upload through CrashReporter when a network is available
 * and falls back to opening a mail app whenever the upload is skipped or throws. onPostExecute
 * receives the resulting Long code on the UI thread and posts one or two SHOW_TOAST messages to
 * the activity's traceSender, each carrying a string resource ID boxed as a long.
 */
package com.vellatec.SeederDict;

import android.os.AsyncTask;
import android.os.Message;
import com.vellatec.crash.CrashReporter;

final class CrashInfoSendTask extends AsyncTask {
	final SeederDict dict;
    private String[] aFiles = null;
    public CrashInfoSendTask(SeederDict dict, final String[] aFiles) {
		this.dict = dict;
        this.aFiles = aFiles;
    }
    
    private Long sendCrashInfo() {
        // isEmailed starts true, so an unavailable network leads to the mail fallback below just
        // as a failed upload does; only a successful upload clears it.
        boolean isEmailed = true;
        long sendResult = -1;
        if (CrashReporter.isNetworkAvailable(dict)) try {
            CrashReporter.sendReports("http://www.crash-reports.example/servcrashinfo.php", this.aFiles);
            isEmailed = false;
            sendResult = 0;
        } catch (Exception e) {
            e.printStackTrace();
            isEmailed = true;
            sendResult = -2;
        } catch (Throwable e) {
            e.printStackTrace();
            isEmailed = true;
            sendResult = -2;
        }

        // This step sets the final code to 0 if the mail app could be started and to -3 otherwise,
        // replacing any earlier code.
        if (isEmailed) try {
            // The activity starts the mail app; the application context would need FLAG_ACTIVITY_NEW_TASK.
            if (!CrashReporter.sendEmail(dict, "mailto:reports@crash-reports.example", this.aFiles))
                // cannot send mail
                sendResult = -3;
            else
                sendResult = 0;
        } catch (Exception e) {
            e.printStackTrace();
            sendResult = -3;
        } catch (Throwable e) {
            e.printStackTrace();
            sendResult = -3;
        }
        return sendResult;
    }
    
    @Override
    protected Object doInBackground(Object... arg0) {
        return sendCrashInfo();
    }
    
    @Override
    protected void onProgressUpdate(Object... arg0) {
    }
    
    @Override
    protected void onPostExecute(Object arg0) {
        Long result = (Long)arg0;
        Message m = dict.traceSender.obtainMessage(ToastHandler.SHOW_TOAST);
        switch ((int)(long)result) {
        case -3:
            // cannot send mail
            m.obj = (long) R.string.msg_internet;
            break;
        case -2:
            // sending to the server failed
            m.obj = (long) R.string.crashreport_msg_send_http_failed;
            break;
        case -1:
            // no network
            m.obj = (long) R.string.crashreport_msg_send_http_failed;
            break;
        case 0:
            // send succeed
            dict.consentAsked = true;

            // change to auto
            Message m2 = dict.traceSender.obtainMessage(ToastHandler.SHOW_TOAST);
            m2.obj = (long) R.string.msg_stat_set;
            dict.traceSender.sendMessage(m2);

            m.obj = (long) R.string.msg_thanks;
            break;
        default:
            break;
        }
        dict.traceSender.sendMessage(m);
    }
}
