/*
 * Main dictionary activity that switches between a search view (input row and result list) and an
 * article view (a WebView showing one word), with the inMainView flag marking which is shown.
 * resetToMainView and displayWord are the two switching paths. Each sets the flag before
 * rebuilding menus and toolbar, because getMenuOrder, getToolbarOrder and refreshModeButtons all
 * read it. initViews builds the shared menuItems array and the index arrays that choose which
 * entries each view shows, then starts in the search view. Back and Search return from the article
 * view, and Back in the search view quits, optionally after a confirmation dialog. The crash
 * reporter is set up in onCreate and given earlier reports on each onStart; onStartChecked asks
 * the user about them and sendTrace sends them.
 */
package com.vellatec.SeederDict;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.vellatec.crash.CrashReporter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SeederDict extends GridMenuActivity 
{
	static final String TAG = SeederDict.class.getName();
	
	/**
	 * Index arrays into menuItems, one menu and one toolbar array per view and per
	 * toolbar-comments setting; all stay null until initViews fills them.
	 */
	protected int mainMenuOrder []        = null;
	protected int mainToolbarOrder []     = null;
	protected int altMenuOrder []         = null;
	protected int altToolbarOrder []      = null;

	// Will be initialized in initViews()
	protected MenuItemEntry menuItems []      = null;

	/**
	 * The same kind of index arrays, used while the article view is shown.
	 */
	protected int resultMenuOrder []       = null;
	protected int resultToolbarOrder []    = null;
	protected int altResultMenuOrder []    = null;
	protected int altResultToolbarOrder [] = null;
	
	
	/**
	 * True while the search view is shown. Every menu, toolbar and key decision reads it, so it
	 * must be updated before setupMenus runs.
	 */
	private boolean inMainView = true;

	LinearLayout mainLayout = null;
	WebView contentView     = null;
	ListView resultList     = null;
	
	/**
	 * In the article view, whether the toolbar is shown. refreshModeButtons loads it from the
	 * settings, and refreshSearchView flips it and stores it back.
	 */
	private boolean usingSecondaryMode = false;
	private EditText searchInput       = null;
	ImageButton searchButton           = null;
	ImageButton deleteButton           = null;
	ImageButton speechButton           = null;
	
	/**
	 * Read only by onStartChecked, where true skips the crash-report dialog.
	 */
	boolean consentAsked = false;
	
	/**
	 * Replaced by sendTrace each time a report is sent.
	 */
	ToastHandler traceSender = null;
	boolean autoSend = true;

	/**
	 * Shared crash reporter, initialised in onCreate with this activity's callback.
	 */
	private CrashReporter reporter = CrashReporter.getInstance();
	
	
	public static final void noop() {
	}
	
	
	/**
	 * Order matters: inMainView is set before setupMenus and refreshModeButtons so they pick the
	 * search-view arrays and always show the toolbar. The WebView is set to GONE so it takes no
	 * layout space, and swipe gestures are off in this view.
	 */
	private void resetToMainView() {
		this.setGestureEnabled(false);
		this.resetWordNav();
		inMainView = true;
		mainLayout.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		setupMenus();
		this.refreshModeButtons();
		updateKeyboard();
	}
	
	
	/**
     * Asks the user whether the previous crash reports should be sent,
     * unless the user was already asked.
     */
	static void onStartChecked(SeederDict dict, String[] reportInfos)
	{
		if (dict.consentAsked) {
			Log.d(TAG, "user is asked, skipping ...");
		} else {
			Log.d(TAG, "onStartChecked() begin");
			ContextThemeWrapper cw = new ContextThemeWrapper(dict, android.R.style.Theme_Black);
			// Positive sends the given reports, neutral deletes them and negative only dismisses.
			// The dialog uses a dark theme wrapper whatever the activity theme is.
			new AlertDialog.Builder(cw)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.crashreport_dlg_title_startcheckcrash)
				.setMessage(R.string.crashreport_dlg_message_startcheckcrash)
				.setPositiveButton(R.string.crashreport_dlg_positive_startcheckcrash, new SendReportsListener(dict, reportInfos))
				.setNeutralButton(R.string.crashreport_dlg_neutral_startcheckcrash, new DeleteReportsListener(dict, reportInfos))
				.setNegativeButton(R.string.crashreport_dlg_negative_startcheckcrash, new DismissListener(dict))
				.setOnKeyListener(new QuitRecordKeyListener(dict))
				.show();
		}
	}
	
	
	/**
	 * In the search view the toolbar is always shown. In the article view the stored
	 * show-content-toolbar setting decides, and usingSecondaryMode is reloaded from it so a later
	 * refreshSearchView toggle starts from the stored value.
	 */
	private void refreshModeButtons() {
		if (inMainView) {
			super.showToolbar();
		} else {
			usingSecondaryMode = getSettings().isShowContentToolbar();
			if (usingSecondaryMode) {
				super.showToolbar();
			} else {
				super.hideToolbar();
			}
		}
	}
	
	
	/**
	 * Formats in the default time zone with millisecond precision; for example, a time 1500 ms
	 * after a whole minute ends in ":01.500". A new SimpleDateFormat is built on each call, so
	 * concurrent callers share no formatter.
	 */
	public static String formatTime(long time) {
		final Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		calendar.setTimeInMillis(time);
		return formatter.format(calendar.getTime());
	}


	/**
	 * After the list is reloaded, selecting the first visible row keeps the list at the row that
	 * was at the top instead of jumping back to the start.
	 */
	@Override
	protected final void onDictionaryChanged() {
		this.refreshResultList();
		resultList.setSelection(resultList.getFirstVisiblePosition());
	}

	
	/**
	 * In the search view this rebuilds the whole view. In the article view it toggles the toolbar
	 * and saves the new state: shown (true) becomes hidden and false is stored, so
	 * refreshModeButtons restores it next time.
	 */
	@Override
	public final void refreshSearchView() {
		if (this.inMainView) {
			resetToMainView();
		} else {
			if (this.usingSecondaryMode) {
				super.hideToolbar();
				this.usingSecondaryMode = false;
			} else {
				super.showToolbar();
				this.usingSecondaryMode = true;
			}
			
			this.getSettings().setShowContentToolbar(this.usingSecondaryMode);
		}
	}
	
	
	
	/**
     * Menu order for the current view and toolbar-comments setting.
     */
	@Override
	protected final int [] getMenuOrder()
	{
		// The preference is read on every call, so a change takes effect at the next setupMenus
		// without a restart.
		boolean featureEnabled = AppPreferences.getInstance(this).isToolbarCommentsEnabled();
		
		if (featureEnabled) {
			return inMainView ? altMenuOrder : altResultMenuOrder;
		} else {
			return inMainView ? mainMenuOrder : resultMenuOrder;
		}
	}

	
	@Override
	protected final int [] getToolbarOrder() {
		// Unlike getMenuOrder, this depends only on the view, not on the toolbar-comments
		// preference.
		return inMainView ? mainToolbarOrder : resultToolbarOrder;
	}

	
	@Override
	protected final MenuItemEntry [] getMenuItems() {
		return menuItems;
	}

	
	/**
     * @return whether toolbar comments are enabled in the preferences
     */
	@Override
	protected final boolean showToolbarLabels()
	{
		return AppPreferences.getInstance(this).isToolbarCommentsEnabled();
	}
	
	
	final void resetWithFakeQuery()
	{
		// Binds the service, opens the fixed word through openWord with flags true/false, then
		// switches back to the search view. Both Back and Search in the article view leave it this
		// way.
		startAndBindService();
		openWord("__fake__", true, false);
		resetToMainView();
	}
	
	
	/**
     * Switches to the article view and shows the given word.
     * 
     * @param w The word you want to search
     */
	@Override
	protected final void displayWord(String w)
	{
		// Null, empty and whitespace-only words are ignored; for example, "  " trims to "" and
		// returns here.
		if (w == null || w.trim().equals("")) {
			return;
		}
			
		// The current word is recorded even when the service is not bound. The view switch, load
		// and history updates below happen only when it is bound.
		setCurrentWord(w);
		if (super.isServiceBound()) {
			// The flag is set first so setupMenus and refreshModeButtons choose the article-view
			// arrays and the stored toolbar setting.
			inMainView = false;
			mainLayout.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			setupMenus();
			this.refreshModeButtons();
			resetWordNav();
			this.setGestureEnabled(true);
			loadWord(w);
			openWord(w, false, true);   
			syncWordList(w);
			setPreviousWord(w);
		}
	}
	
	
	public final void sendTrace(String[] reportInfos)
	{
		// Creates the send task and a ToastHandler stored in traceSender, then runs the task with
		// a single-element argument. Anything thrown while creating or starting the task is logged
		// and reported with a long toast instead of propagating; failures inside the background
		// work do not reach this catch.
		try {
			CrashInfoSendTask asyncTask = new CrashInfoSendTask(this, reportInfos);
			traceSender = new ToastHandler(this);
			asyncTask.execute(new String[][] { { "" } });
		} catch (Throwable t) {
			Log.d(TAG, "catch TraceSendAsyncTask Throwable...");
			t.printStackTrace();
			Toast.makeText(this, R.string.crashreport_msg_send_http_failed,
					Toast.LENGTH_LONG).show();
		}
	}
	
	
	@Override
	protected final void showSearchText(String textToSearch)
	{
		// The text goes into the input first, so blank text still changes the input but leaves the
		// current view.
		setSearchText(textToSearch);
		displayWord(textToSearch);
	}
	
	
	@Override
	protected final void onDictsReady()
	{
		// The result list is refreshed before the superclass handler runs.
		onDictionaryChanged();
		super.onDictsReady();
	}
	
	
	@Override
	protected final String getAppFullName()
	{
		return "com.vellatec.SeederDict";
	}
	//====================================================================
	//                            Overrides
	//====================================================================
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean result = true;
		
		// Only key-up of Search is handled here. While an article is shown, it returns to the
		// search view, updates the keyboard and consumes the event without passing it on.
		// Key-down, and Search in the search view, go to the superclass as usual.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch(event.getKeyCode()){
	
				case KeyEvent.KEYCODE_SEARCH:
	                 if(!this.inMainView){
	        			resetWithFakeQuery();
	         			this.updateKeyboard();
	         			return result;
	        			}
	
	        			break;
	        			
				default:
					break;
			}	
		}
		result = super.dispatchKeyEvent(event);
		return result;
	}

	
	@Override
	protected final void initViews() {
		SoftKeyMenuAction softKeyMenuAction = new SoftKeyMenuAction(this);
		ReturnAction returnAction           = new ReturnAction(this);
		BookmarkAction bookmarkAction       = new BookmarkAction(this);
		HistorySoftKey historySoftKey       = new HistorySoftKey(this);
		DictManageSoftKey dictManageSoftKey = new DictManageSoftKey(this);
		OptionsSoftKey optionSoftKey        = new OptionsSoftKey(this);
		HelpSoftKey helpSoftKey             = new HelpSoftKey(this);
		AboutSoftKey aboutSoftKey           = new AboutSoftKey(this);
		QuitSoftKey quitSoftKey             = new QuitSoftKey(this);
		SwitchDictAction switchDictAction   = new SwitchDictAction(this);
		SwitchGroupAction switchGroupAction = new SwitchGroupAction(this);
		CopyAction copyAction = new CopyAction(this);
		BackHomeAction backHomeAction = new BackHomeAction(this);
		SoundAction soundAction = new SoundAction(this);
		
		HistBackAction histBackAction = new HistBackAction(this);
		HistForwardAction histForwardAction = new HistForwardAction(this);
		AddBookmarkAction addBookmarkAction = new AddBookmarkAction(this);
		PrevAction prevAction = new PrevAction(this);
		NextAction nextAction = new NextAction(this);
		
		DonateAction donateAction = new DonateAction(this);
		
		// The order arrays are indices into this array: 0 options, 1 favorite, 2 history, 3 main
		// menu key, 4 dictionary manager, 5 groups, 6 dictionary switch, 7 exit, 8 help, 9 about,
		// 10 dismiss, 11 back home, 12 copy, 13 add bookmark, 14 result menu key, 15 and 16
		// history back and forward, 17 sound, 18 and 19 previous and next, 20 donate. Inserting or
		// moving an entry shifts what every order array points at.
		MenuItemEntry items [] = 
	    { 
    		new MenuItemEntry(this, R.string.menu_name_options,            R.drawable.menu_syssettings, optionSoftKey), 
    		new MenuItemEntry(this, R.string.menu_name_favorite,         R.drawable.controlbar_favorite, bookmarkAction), 
    		new MenuItemEntry(this, R.string.menu_name_history,          R.drawable.controlbar_history, historySoftKey), 
    		new MenuItemEntry(this, R.string.menu_name_menu,                   R.drawable.menu_more, softKeyMenuAction),  // Main Menu
    		new MenuItemEntry(this, R.string.menu_name_dictmang,          R.drawable.menu_filemanager, dictManageSoftKey), 
    		new MenuItemEntry(this, R.string.menu_name_groups,   R.drawable.controlbar_filemanager, switchGroupAction), 
    		new MenuItemEntry(this, R.string.menu_name_dicts,  R.drawable.controlbar_showtype_list, switchDictAction),  // Dict switch
    		new MenuItemEntry(this, R.string.menu_name_exit,                R.drawable.menu_quit, quitSoftKey), 
    		new MenuItemEntry(this, R.string.menu_name_help,                R.drawable.menu_help, helpSoftKey), 
    		new MenuItemEntry(this, R.string.menu_name_about,               R.drawable.menu_about, aboutSoftKey), 
    		new MenuItemEntry(this, R.string.menu_name_dismiss,            R.drawable.menu_return, returnAction), 
    		new MenuItemEntry(this, R.string.menu_name_back,       R.drawable.controlbar_homepage, backHomeAction), 
    		new MenuItemEntry(this, R.string.menu_name_copy,                 R.drawable.menu_copy, copyAction), 
    		new MenuItemEntry(this, R.string.menu_name_add_bookmark,  R.drawable.menu_add_to_bookmark, addBookmarkAction), 
    		new MenuItemEntry(this, R.string.menu_name_menu,                   R.drawable.menu_more, softKeyMenuAction),   // Result Menu
    		new MenuItemEntry(this, R.string.menu_name_histback,     R.drawable.controlbar_backward_enable, histBackAction), 
    		new MenuItemEntry(this, R.string.menu_name_histforw,     R.drawable.controlbar_forward_enable, histForwardAction), 
            new MenuItemEntry(this, R.string.menu_name_sound,      R.drawable.ic_settings_sound, soundAction), 
            new MenuItemEntry(this, R.string.menu_name_cntprev,        R.drawable.ic_menu_move_up, prevAction), 
            new MenuItemEntry(this, R.string.menu_name_cntnext,      R.drawable.ic_menu_move_down, nextAction), 
            new MenuItemEntry(this, R.string.menu_name_donate,         R.drawable.menu_sharepage, donateAction),
	    };
		
		// Main view toolbar order (indices into menuItems)
		int mOrder[] = new int[9];
		mOrder[0] = 1;
		mOrder[1] = 2;
		mOrder[2] = 4;
		mOrder[3] = 5;
		mOrder[4] = 6;
		mOrder[5] = 20;
		mOrder[7] = 8;
		// Slot 8 holds 3, so the main menu key is the last toolbar button in the search view.
		// Index 20 (donate) appears in both the toolbar and the menu.
		mOrder[8] = 3;
		
		// Main view menu order
		int mMainOrder [] = new int[6];
		mMainOrder[0] = 20;
		mMainOrder[2] = 4;
		mMainOrder[3] = 8;
		mMainOrder[4] = 9;
		mMainOrder[5] = 7;
		
		// Main view toolbar order, alternative
		int mAlterOrder[] = new int[9];
		mAlterOrder[0] = 1;
		mAlterOrder[1] = 2;
		mAlterOrder[2] = 4;
		mAlterOrder[3] = 5;
		mAlterOrder[4] = 6;
		mAlterOrder[5] = 20;
		mAlterOrder[7] = 8;
		mAlterOrder[8] = 3;
		
		// Main view menu order, alternative
		int mAlterMainOrder [] = new int[6];
		mAlterMainOrder[0] = 20;
		mAlterMainOrder[2] = 4;
		mAlterMainOrder[3] = 8;
		mAlterMainOrder[4] = 9;
		mAlterMainOrder[5] = 7;
		
		// Query results tool bar
		int querySecondaryOrder [] = { 12, 13, 18, 19, 17, 20, 15, 16, 8, 11, 14};
		
		// Query results menu
		int querySecondaryMainOrder [] = { 20, 8, 9, 10 };
		
		// Query results tool bar, alternative
		int queryAlterSecondaryOrder [] = { 12, 13, 18, 19, 17, 20, 15, 16, 8, 11, 14};
		
		// Query results menu, alternative
		int queryAlterSecondaryMainOrder [] = { 20, 8, 9, 10 };
		
		// The fields are assigned only after every array is built; resetToMainView at the end
		// reads them through setupMenus.
		menuItems = items;
		mainToolbarOrder = mOrder;
		mainMenuOrder = mMainOrder;
		altToolbarOrder = mAlterOrder;
		altMenuOrder = mAlterMainOrder;
		
		
		// In the article view the toolbar starts with copy (12) and add bookmark (13) and ends
		// with the result menu key (14). Its menu {20, 8, 9, 10} lists donate, help, about and
		// dismiss.
		resultToolbarOrder = querySecondaryOrder;
		resultMenuOrder = querySecondaryMainOrder;
		altResultToolbarOrder = queryAlterSecondaryOrder;
		altResultMenuOrder = queryAlterSecondaryMainOrder;
		
		
		// Must precede the findViewById calls below, which find nothing before a layout is set.
		setContentView(R.layout.main);
		
		setTitle("SeederDict 0.4.0 Free");
		
		speechButton = (ImageButton) findViewById(R.id.ButSpeech);
		
        searchButton = (ImageButton) findViewById(R.id.ButSearch);
        
        searchButton.setOnClickListener(new QueryButtonListener(this));
        
        resultList = (ListView) findViewById(android.R.id.list);
        
        searchInput = (EditText) findViewById(R.id.ETKey);
        
        deleteButton = (ImageButton) findViewById(R.id.ButDelete);
        
        mainLayout = (LinearLayout) findViewById(R.id.LLmain);
        
        contentView = (WebView) findViewById(R.id.WVContent);
        
        // Runs after every widget field is set, so the getter overrides at the end of the class
        // already return views here.
        super.initViews();
        
        // Starts in the search view. This needs the menu arrays and the layout, list and WebView
        // fields set above.
        resetToMainView();
	}
	
	
	@Override
	protected final WebView getWebView()
	{
		return contentView;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
    	
		// Only RESULT_OK results act. Code 1 runs DelayedCheckRunnable on a new thread off the UI
		// thread, and code 2 restarts the activity. UserSettings sets RESULT_OK after any
		// preference change. Every result is still passed to super.
		if(resultCode == RESULT_OK)
			switch (requestCode) {
				case 1:
				{
                    Thread thread = new Thread(new DelayedCheckRunnable(this));
   
                    thread.start();  
				}
				break;
				
				case 2://preference
				{
		    			restartActivity();
	    			}
				break;
				
				default:
					break;
			}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The notification is shown, when enabled, before the crash reporter is set up.
		ActivityNotifaction.showNotificationIfEnabled(this);
		
		
		// Crash Reporter
		
		reporter.init(getApplicationContext(), "seederdict", new CrashReportCallback(this));
		
	}
	
	
	@Override
	public void onDestroy() {
		
		// With quick launch on, the dictionary service and its notification keep running after the
		// activity is destroyed.
		if(!AppPreferences.getInstance(this).isQuickLaunch()){
			stopService(new Intent(this, DictionaryService.class));
			ActivityNotifaction.cancelNotification(this);
		}
		super.onDestroy();
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			{
	            // Repeated Back events from a held key do nothing but are still consumed, since
	            // result stays true.
	            if (event.getRepeatCount() == 0) {
	                boolean confirmOnQuit = false;
	                if (inMainView) {
		        			SettingsStore settings = getSettings();
		        			confirmOnQuit = settings.isQuitConfirm();
		        			if (confirmOnQuit == false) {
		        				finish();
		        			} else {		        				
		        				LayoutInflater inflater = getLayoutInflater();
		        				View layout = inflater.inflate(R.layout.quitquestion, (ViewGroup)findViewById(R.id.dialog));
		        				CheckBox notShowAnyMore = (CheckBox) layout.findViewById(R.id.cboxUseConfirm);
		        				// In this branch isQuitConfirm has just returned true, so the box
		        				// starts checked. QuitConfirmToggleListener receives later changes
		        				// to it.
		        				if (settings.isQuitConfirm()) 
		        				{
		        					notShowAnyMore.setChecked(true);
		        	            }
		        				else 
		        				{
		        					notShowAnyMore.setChecked(false);
		        				}	
		        				
		        				notShowAnyMore.setOnCheckedChangeListener(new QuitConfirmToggleListener(this));
		        				          				          				
		        				ContextThemeWrapper cw = new ContextThemeWrapper(this, android.R.style.Theme_Black); 
		        				new AlertDialog.Builder(cw)
		        					.setView(layout)
		        					.setIcon(android.R.drawable.ic_dialog_alert)
		        					.setTitle(R.string.app_dlg_title_quit_confirm)
		        					.setMessage(R.string.app_dlg_msg_quit_confirm)
		        					.setPositiveButton(R.string.app_dlg_posi_quit_confirm, new QuitOkListener(this))
		        					.setNegativeButton(R.string.app_dlg_nega_quit_confirm, new QuitCancelListener(this))
		        					.setOnKeyListener(new QuitKeyListener(this))
		        					.show();
		        			}
	                } else {
	        			// In the article view, Back returns to the search view instead of leaving
	        			// the activity.
	        			this.resetWithFakeQuery();
		        	}
	                result = true;
	            }
				break;
			}
			
			default:
				// Other keys go to the superclass, and its result is returned.
				result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
		
		AppPreferences pref = AppPreferences.getInstance(this);
		// The input is filled from the clipboard only when clipboard query is on and the input is
		// empty, so typed text survives a resume.
		if (pref.isClipboardQuery() 
				&& this.getInputText().length() == 0) {
			this.pasteFromClipboard();
		}
		
		// Re-applies the toolbar state, which the settings screen may have changed.
		this.refreshModeButtons();
	}


	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "sendPreviousReportsToServer() ...");
		// Each start passes any reports stored from earlier runs to the reporter.
		reporter.sendPreviousReports();
	}

	

	@Override
	protected final ListView getResultList() { return resultList; }


	@Override
	protected final EditText getSearchInput() { return searchInput; }


	@Override
	protected final ImageButton getClearButton() { return deleteButton; }


	@Override
	protected final ImageButton getSpeakButton() { return speechButton; }

}
