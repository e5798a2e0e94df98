/*
 * Runs a compact lookup panel, opened from an ongoing notification, whose size and position come
 * from the launching intent. Once the dictionaries are ready, onDictsReady refreshes the key list
 * and passes the starting intent to handleIntent. handleIntent lays out the base view and sends
 * any text it finds through showSearchText to displayWord; onNewIntent does the same for later
 * intents and otherwise falls back to the clipboard. The state field tracks which view group is
 * showing: displayWord moves it to modeQuery, and showKeysList moves it back to modeResult. The
 * static methods post and cancel the notification under one id.
 */
package com.vellatec.SeederDict;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class ActivityNotifaction extends DictionaryActivityBase {

	private View contentContainer = null, contentToolbar = null;
	View toolbarContainer = null;
	private EditText queryEdit = null;
	ListView keysList = null;

	private WebView contentView = null;
	/**
	 * state starts in modeResult, which matches initViews hiding the content views so the panel
	 * first shows the key list.
	 */
	private final int modeQuery = 1, modeResult = 2;
	int state = modeResult;
	ImageButton queryButton = null, deleteButton = null, speechButton = null;

	/**
	 * Both container fields are assigned in initViews, so this must run only after initViews has
	 * found them.
	 */
	final void hideContent() {
		contentContainer.setVisibility(View.GONE);
		contentToolbar.setVisibility(View.GONE);
	}

	/**
	 * FLAG_NO_CLEAR with FLAG_ONGOING_EVENT keeps the entry in the ongoing area, out of reach of
	 * clear-all. The title string's resource id doubles as the notification id, so a repeat call
	 * replaces the entry and cancelNotification removes it with the same id.
	 */
	public final static void showNotification(final Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, null, 0);

		Intent intent = new Intent(context, ActivityNotifaction.class);
		// NEW_TASK is set because the caller's context need not be an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		notification.flags |= Notification.FLAG_NO_CLEAR
				| Notification.FLAG_ONGOING_EVENT;
		notification.setLatestEventInfo(context, context
				.getText(R.string.app_quickbar_title), context
				.getText(R.string.app_quickbar_text), pendingIntent);
		notificationManager.notify(R.string.app_quickbar_title, notification);
	}

	/**
	 * Returns true only when the intent carried text that was shown. Sources are checked in this
	 * order: EXTRA_QUERY, then the standard text extra, then HEADWORD. The layout params are
	 * applied only on a path that shows text.
	 */
	private boolean handleIntent(Intent intent) {
		boolean handled = false;
		FrameLayout.LayoutParams params;
		Bundle e = intent.getExtras();
		if (e != null) {
			for (String key : e.keySet()) {
				Object value = e.get(key);
			}
		}
		RelativeLayout base = (RelativeLayout) findViewById(R.id.quickbar_base_rlo);

		// The cast assumes the base view sits in a FrameLayout. The defaults here are bottom
		// gravity with 4-pixel margins.
		params = (FrameLayout.LayoutParams) base.getLayoutParams();
		params.gravity = Gravity.BOTTOM;
		params.leftMargin = 4;
		params.rightMargin = 4;
		params.topMargin = 4;
		params.bottomMargin = 4;

		// Unless EXTRA_FULLSCREEN is true, the height comes from the display. On an 800x480
		// landscape screen, height = 450 and rightMargin = 400, so the panel fills the left half.
		// On a 480x800 portrait screen, height = 800*2/3 = 533 after integer division.
		if (!intent.getBooleanExtra("EXTRA_FULLSCREEN", false)) {

			Display display = getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			if (screenWidth > screenHeight) {
				params.height = screenHeight - 30;
				params.leftMargin = 4;
				params.rightMargin = screenWidth / 2;
				params.topMargin = 4;
				params.bottomMargin = 4;
			} else {
				params.height = screenHeight * 2 / 3;
				params.leftMargin = 4;
				params.rightMargin = 4;
				params.topMargin = 4;
				params.bottomMargin = 4;
			}
		}

		String query = intent.getStringExtra("EXTRA_QUERY");

		if (query == null) {
			String msg = intent.getStringExtra("android.intent.extra.TEXT");
			if (msg == null) {
				msg = intent.getStringExtra("HEADWORD");
				if (msg != null) {
					base.setLayoutParams(params);
					showSearchText(msg);
					handled = true;
				}
			} else {
				String subject = intent
						.getStringExtra("android.intent.extra.SUBJECT");

				if (subject != null)
					subject = subject.trim();
				// Cool reader section
				if ("Cool Reader Manual".equals(subject)) {
					// The split accepts both LF and CRLF line ends. Lines from index 3 on are
					// joined with spaces, so "a\nb\nc\nword one\nword two" becomes "word one word
					// two".
					String data[] = msg.split("\\r?\\n");

					// Text of fewer than four lines is looked up whole.
					if (data.length > 3)
						msg = data[3];
					for (int i = 4; i < data.length; ++i)
						msg += (" " + data[i]);
				}
				// Commas, colons and periods become spaces before trimming, so "word." is looked
				// up as "word".
				msg = msg.replace(',', ' ');
				msg = msg.replace(':', ' ');
				msg = msg.replace('.', ' ');

				msg = msg.trim();
				base.setLayoutParams(params);
				showSearchText(msg);
				handled = true;
			}
		} else {
			// Each layout extra defaults to -1 and takes effect only when positive. A value of 0
			// is therefore ignored too, leaving the default 4-pixel margin or bottom gravity in
			// place.
			int height = intent.getIntExtra("EXTRA_HEIGHT", -1);
			if (height > 0)
				params.height = height;

			int gravity = intent.getIntExtra("EXTRA_GRAVITY", -1);
			if (gravity > 0)
				params.gravity = gravity;

			int leftMargin = intent.getIntExtra("EXTRA_MARGIN_LEFT", -1);
			if (leftMargin > 0)
				params.leftMargin = leftMargin;

			int rightMargin = intent.getIntExtra("EXTRA_MARGIN_RIGHT", -1);
			if (rightMargin > 0)
				params.rightMargin = rightMargin;

			int topMargin = intent.getIntExtra("EXTRA_MARGIN_TOP", -1);
			if (topMargin > 0)
				params.topMargin = topMargin;

			int bottomMargin = intent.getIntExtra("EXTRA_MARGIN_BOTTOM", -1);
			if (bottomMargin > 0)
				params.bottomMargin = bottomMargin;

			base.setLayoutParams(params);

			showSearchText(query);

			handled = true;
		}

		return handled;
	}

	/**
	 * Uses the same id that showNotification posted under.
	 */
	public final static void cancelNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(R.string.app_quickbar_title);
	}

	// Switches back from the content view to the list of keys
	static void showKeysList(ActivityNotifaction activity) {
		activity.toolbarContainer.setVisibility(View.VISIBLE);
		activity.keysList.setVisibility(View.VISIBLE);
		activity.hideContent();
		// Resets the mode so state again matches the visible list.
		activity.state = activity.modeResult;
	}

	/**
	 * Posts the notification only when the quick-launch preference is on.
	 */
	public final static void showNotificationIfEnabled(Context context) {
		if (AppPreferences.getInstance(context).isQuickLaunch())
			showNotification(context);
	}

	/**
	 * Rebuilds the result list, then selects its first visible row so the list stays at its scroll
	 * position after a dictionary change.
	 */
	@Override
	protected final void onDictionaryChanged() {
		refreshResultList();
		keysList.setSelection(keysList.getFirstVisiblePosition());
	}

	@Override
	public final void refreshSearchView() {
	}

	/**
	 * Input that is null, empty or only whitespace is ignored. Before the service is bound, the
	 * call is dropped rather than queued. Once bound, it swaps the visible view group and sets
	 * modeQuery, then loads, opens and records the word.
	 */
	@Override
	protected final void displayWord(String input) {
		if (input == null || input.trim().equals(""))
			return;

		if (super.isServiceBound()) {
			contentContainer.setVisibility(View.VISIBLE);
			contentToolbar.setVisibility(View.VISIBLE);
			toolbarContainer.setVisibility(View.GONE);
			keysList.setVisibility(View.GONE);

			state = modeQuery;

			loadWord(input);

			openWord(input, false, true);

			setCurrentWord(input);
		}
	}

	@Override
	protected final void onServiceReady() {
		super.onServiceReady();
	}

	/**
	 * Fills the search box first, so the box and the shown word agree.
	 */
	@Override
	protected final void showSearchText(String query) {
		setSearchText(query);
		displayWord(query);
	}

	/**
	 * The intent is handled last, so any query it carries is looked up against the dictionaries
	 * just loaded.
	 */
	@Override
	protected final void onDictsReady() {
		onDictionaryChanged();

		super.onDictsReady();
		handleIntent(getIntent());
	}

	@Override
	protected final String getAppFullName() {
		return "com.vellatec.SeederDict";
	}

	/**
	 * Inflates the layout and attaches a listener to each toolbar button; the getters below return
	 * the views found here.
	 */
	@Override
	protected final void initViews() {

		setContentView(R.layout.quickbar);

		setTitle("SeederDict 0.4.0 Free");

		speechButton = (ImageButton) this.findViewById(R.id.ButQuickSpeech);

		queryButton = (ImageButton) this.findViewById(R.id.ButQuickQuery);

		queryButton.setOnClickListener(new NotifQueryListener(this));

		((ImageButton) this.findViewById(R.id.ButQuickGroups))
				.setOnClickListener(new NotifSwitchGroupListener(this));

		((ImageButton) this.findViewById(R.id.ButQuickDicts))
				.setOnClickListener(new NotifSwitchDictListener(this));

		((ImageButton) this.findViewById(R.id.ButQuickPrev))
				.setOnClickListener(new NotifPrevListener(this));

		((ImageButton) this.findViewById(R.id.ButQuickNext))
				.setOnClickListener(new NotifNextListener(this));

		((ImageButton) this.findViewById(R.id.ButQuickBookmark))
				.setOnClickListener(new NotifAddBookmarkListener(this));

		((ImageButton) this.findViewById(R.id.ButQuickCopy))
				.setOnClickListener(new ContentCopyClickListener(this));

		((ImageButton) this.findViewById(R.id.ButQuickSound))
				.setOnClickListener(new SoundClickListener(this));

		keysList = (ListView) this.findViewById(R.id.LVQuickQueryKeys);

		queryEdit = (EditText) this.findViewById(R.id.ETQuickQueryKey);

		deleteButton = (ImageButton) this.findViewById(R.id.ButQuickDelete);

		contentView = (WebView) this.findViewById(R.id.WVQuickQueryContent);

		// Without the WebView the activity finishes. The container fields stay null and
		// hideContent is not reached.
		if (contentView == null)
			finish();
		else {

			((ImageView) this.findViewById(R.id.ButQuickQueryClearContent))
					.setOnClickListener(new NotifClearContentListener(this));

			contentToolbar = this
					.findViewById(R.id.QuickQueryContentToolbarContainer);

			toolbarContainer = this
					.findViewById(R.id.QuickQueryToolbarContainer);

			contentContainer = this
					.findViewById(R.id.QuickQueryContentContainer);

			(this.findViewById(R.id.quickbar_base_rlo))
					.setOnTouchListener(new NotifTouchConsumer(this));

			(this.findViewById(R.id.quickbar_base_flo))
					.setOnClickListener(new NotifCloseListener(this));

			// The content area starts hidden, so the panel opens on the key list.
			hideContent();
		}
	}

	@Override
	protected final WebView getWebView() {
		return contentView;
	}

	/**
	 * Only when the new intent carried no text is the clipboard pasted, and only if that
	 * preference is on and the input box is empty.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (!handleIntent(intent))
			if (AppPreferences.getInstance(this).isClipboardQuery()
					&& getInputText().length() == 0)
				pasteFromClipboard();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The empty-input check keeps text the user already typed from being replaced on resume.
		if (AppPreferences.getInstance(this).isClipboardQuery()
				&& getInputText().length() == 0)
			pasteFromClipboard();
	}

	@Override
	protected final ListView getResultList() {
		return keysList;
	}

	@Override
	protected final EditText getSearchInput() {
		return queryEdit;
	}

	@Override
	protected final ImageButton getClearButton() {
		return deleteButton;
	}

	@Override
	protected final ImageButton getSpeakButton() {
		return speechButton;
	}

}
