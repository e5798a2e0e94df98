package com.vellatec.SeederDict;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

/**
 * Article screen opened from the history and bookmark lists: shows the word given in the "word"
 * extra in a WebView, over the same dictionary service as SeederDict, with a grid menu and a
 * toolbar of Content*Action entries. It has no search input and no word list.
 */
public class ActivityContent extends GridMenuActivity {

	/**
	 * Both order arrays hold indices into menuItems and are filled in initViews().
	 */
	protected MenuItemEntry menuItems []  = null;
	protected int menuOrder []            = null;
	protected int toolbarOrder []         = null;

	WebView contentView = null;

	@Override
	protected final void onDictionaryChanged() {
	}

	@Override
	public final void refreshSearchView() {
	}

	@Override
	protected final int [] getMenuOrder() {
		return menuOrder;
	}

	@Override
	protected final int [] getToolbarOrder() {
		return toolbarOrder;
	}

	@Override
	protected final MenuItemEntry [] getMenuItems() {
		return menuItems;
	}

	/**
	 * @return whether toolbar comments are enabled in the preferences
	 */
	@Override
	protected final boolean showToolbarLabels() {
		return AppPreferences.getInstance(this).isToolbarCommentsEnabled();
	}

	/**
	 * Shows the given word; ignored for blank words, and shown only once the service is bound.
	 */
	@Override
	protected final void displayWord(String w) {
		if (w == null || w.trim().equals("")) {
			return;
		}
		setCurrentWord(w);
		if (super.isServiceBound()) {
			loadWord(w);
			openWord(w, false, true);
			syncWordList(w);
			setPreviousWord(w);
		}
	}

	@Override
	protected final void showSearchText(String textToSearch) {
		displayWord(textToSearch);
	}

	@Override
	protected final String getAppFullName() {
		return "com.vellatec.SeederDict";
	}

	@Override
	protected final void initViews() {
		ContentCopyAction copyAction               = new ContentCopyAction(this);
		ContentAddBookmarkAction addBookmarkAction = new ContentAddBookmarkAction(this);
		ContentPrevAction prevAction               = new ContentPrevAction(this);
		ContentNextAction nextAction               = new ContentNextAction(this);
		ContentSoundAction soundAction             = new ContentSoundAction(this);
		ContentDonateAction donateAction           = new ContentDonateAction(this);
		ContentHistoryBackAction histBackAction    = new ContentHistoryBackAction(this);
		ContentHistoryForwardAction histForwAction = new ContentHistoryForwardAction(this);
		ContentHelpAction helpAction               = new ContentHelpAction(this);
		ContentAboutAction aboutAction             = new ContentAboutAction(this);
		ContentReturnAction returnAction           = new ContentReturnAction(this);
		ContentBackHomeAction backHomeAction       = new ContentBackHomeAction(this);
		ContentMenuAction menuAction               = new ContentMenuAction(this);

		// An entry's position here is the index both order arrays use, 0 to 12.
		MenuItemEntry items [] =
		{
			new MenuItemEntry(this, R.string.menu_name_copy,          R.drawable.menu_copy, copyAction),
			new MenuItemEntry(this, R.string.menu_name_add_bookmark,  R.drawable.menu_add_to_bookmark, addBookmarkAction),
			new MenuItemEntry(this, R.string.menu_name_cntprev,       R.drawable.ic_menu_move_up, prevAction),
			new MenuItemEntry(this, R.string.menu_name_cntnext,       R.drawable.ic_menu_move_down, nextAction),
			new MenuItemEntry(this, R.string.menu_name_sound,         R.drawable.ic_settings_sound, soundAction),
			new MenuItemEntry(this, R.string.menu_name_donate,        R.drawable.menu_sharepage, donateAction),
			new MenuItemEntry(this, R.string.menu_name_histback,      R.drawable.controlbar_backward_enable, histBackAction),
			new MenuItemEntry(this, R.string.menu_name_histforw,      R.drawable.controlbar_forward_enable, histForwAction),
			new MenuItemEntry(this, R.string.menu_name_help,          R.drawable.menu_help, helpAction),
			new MenuItemEntry(this, R.string.menu_name_about,         R.drawable.menu_about, aboutAction),
			new MenuItemEntry(this, R.string.menu_name_dismiss,       R.drawable.menu_return, returnAction),
			new MenuItemEntry(this, R.string.menu_name_back,          R.drawable.controlbar_homepage, backHomeAction),
			new MenuItemEntry(this, R.string.menu_name_menu,          R.drawable.menu_more, menuAction),
		};

		// Toolbar: copy, add bookmark, previous, next, sound, donate, history back, history
		// forward, help, back home, menu.
		int toolbar [] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 11, 12 };
		// Menu: donate, help, about, dismiss.
		int menu [] = { 5, 8, 9, 10 };

		menuItems = items;
		toolbarOrder = toolbar;
		menuOrder = menu;

		setContentView(R.layout.wordcontent);

		setTitle("SeederDict 0.4.0 Free");

		contentView = (WebView) findViewById(R.id.WVContent);

		super.initViews();

		// The base class loads the current word once the service is ready.
		setCurrentWord(getIntent().getStringExtra("word"));
	}

	@Override
	protected final WebView getWebView() {
		return contentView;
	}

	@Override
	protected final ListView getResultList() { return null; }

	@Override
	protected final EditText getSearchInput() { return null; }

	@Override
	protected final ImageButton getClearButton() { return null; }

	@Override
	protected final ImageButton getSpeakButton() { return null; }
}
