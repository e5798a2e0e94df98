/*
 * Shows a status-bar notification with a progress bar and text, built once in the constructor and
 * then updated in place. The constructor creates the notification, its RemoteViews layout with a
 * bar at 0 of 100, and a tap intent that opens SeederDict, then posts it under id 1;
 * updateProgress, refresh and cancel all reuse that id. setPrefix sets the text shown before each
 * progress message.
 */
package com.vellatec.SeederDict;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import java.util.Random;

public final class ProgressNotifier {

	public ProgressNotifier(Context context) {
		super();
		this.context = context;
		notificationId = 1;

		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon, this.context
				.getText(R.string.app_name), System.currentTimeMillis());

		remoteViews = new RemoteViews(this.context.getPackageName(),
				R.layout.notifyprogressbar);
		remoteViews.setProgressBar(R.id.custom_view_progress, 100, 0, false);
		notification.contentView = remoteViews;
		Intent intent = new Intent(this.context, SeederDict.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		contentIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
		notification.contentIntent = contentIntent;

		notificationManager.notify(notificationId, notification);
	}

	public final void refresh() {
		notificationManager.notify(notificationId, notification);
	}

	public final void updateProgress(int max, int progress, String message) {
		if (notification != null && max > 0) {
			// The bar always runs to 100, so progress is scaled to a percent: max 250 and progress
			// 50 give 50 * 100 / 250 = 20. The max > 0 check above keeps this from dividing by
			// zero.
			int percent = progress * 100 / max;
			notification.contentView.setProgressBar(R.id.custom_view_progress,
					100, percent, false);
			if (remoteViews != null) {
				// The text is the prefix, an HTML line break, then the message, parsed by
				// Html.fromHtml.
				remoteViews.setTextViewText(R.id.custom_view_text, Html
						.fromHtml(text + "<br />" + message));
			}
			notificationManager.notify(notificationId, notification);
		}
	}

	public final void setPrefix(String text) {
		this.text = text;
	}

	public final void cancel() {
		if (remoteViews != null) {
			notificationManager.cancel(notificationId);
		}
	}

	private Context context = null;
	private static Random random = new Random();
	private Notification notification = null;
	private NotificationManager notificationManager = null;
	private PendingIntent contentIntent = null;
	private RemoteViews remoteViews = null;
	private int notificationId = -1;
	private String text = "";
}
