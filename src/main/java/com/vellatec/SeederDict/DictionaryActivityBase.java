/*
 * Abstract activity base for quick search. Words typed in the search box or picked from the result
 * list go through loadWord, which looks up the definition in the bound dictionary service, shows
 * it in the WebView and may speak it. openWord then writes the word to the history database and
 * logs how long the previous word was viewed. History back/forward and previous/next list
 * navigation all end in the same loadWord-then-openWord pair and then set mHistoryWord. The
 * database helper exists only between onResume and onPause. The speech helper is created or shut
 * down from preferences on create and on resume, and subclasses supply the views and the refresh
 * hooks.
 */
package com.vellatec.SeederDict;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.vellatec.jni.DictLibrary;

import java.util.ArrayList;
import java.util.Timer;

/**
 * This class handle basic quick-search actions.
 */
public abstract class DictionaryActivityBase extends BaseDictActivity {
    
	/**
	 * Stays null whenever both TTS preferences are 0, so every use below checks it first.
	 */
	private SpeechHelper mSpeechHelper = null;
	/**
	 * Set only by markBackPressed. Once true, reloadLastWord does nothing for the rest of this
	 * activity's life.
	 */
	private boolean mBackKeyPushed = false;
	/**
	 * Created lazily by getStats, and flushed in onDestroy only if it was ever created.
	 */
	private AnalyticsTracker mGaTracker = null;
	/**
	 * The word we will search.
	 */
	String mCrntWord = null;
	/**
	 * The word ever searched.
	 */
	String mHistoryWord = "";
	/**
	 * The HTML content corresponding with current word
	 */
	private String mCrntWordContent = "";
	/**
	 * Database access helper. Use in search history and bookmark operation.
	 */
	private WordDatabaseHelper mDatabaseHelper = null; 
	/**
	 * The begin time when search a term.
	 */
	private long mAccessStartTime = 0;
	/**
	 * The end time when one search ended.
	 */
	private long mAccessEndTime = 0;
	/**
	 * storing current term index in bookmark database.
	 */
	private long mBookmarkPos = -1;
	/**
	 * History of viewed words for back/forward navigation.
	 */
 	private HistoryStack mWordHistory = new HistoryStack(this);
 	/**
 	 * The word list showing in result list.
 	 */
 	WordListCache m_word_cache = new WordListCache(this);
 	/**
 	 * Used for reset dictionary essential informations.
 	 */
    int mSearchGroup = -1;
    /**
     * Used for reset dictionary essential informations.
     */
    int mSearchDict = -1;
 	/**
 	 * The handler communicating with UI thread.
 	 */
 	Handler mHandler = new Handler();
 	/**
 	 * The dictionary viewer task posted through mHandler.
 	 */
 	Runnable mRunnable = new DictScreen(this);
 	/**
 	 * Separate handler for the timed dictionary-initialisation task declared below, kept apart
 	 * from mHandler.
 	 */
 	Handler mTimedHandler = new Handler();
 	/**
     * The task posted through mTimedHandler.
     */
 	Runnable mTimedRunnable = new DictInitRunnable(this);
 	/**
 	 * Built in setupContent. dispatchTouchEvent calls it whenever mGestureEnabled is true, so it
 	 * must exist before gestures are enabled.
 	 */
 	private GestureDetector mGestureScanner = null;
 	/**
 	 * Starts false, so all touches go straight to the normal dispatch until
 	 * setGestureEnabled(true) is called.
 	 */
 	private boolean mGestureEnabled = false;
 	/**
 	 * Stays null when the subclass has no result list, and refreshResultList checks for that.
 	 */
 	private QuickBarAdapter mQuickBarAdapter = null;
	
 	/**
 	 * Initializing sound notification helper.
 	 */
 	private void initSoundHelper() {
 		// The click listener is attached even when recognition is unavailable. In that case the
 		// button is only hidden, not disabled.
 		ImageButton bt = getSpeakButton();
        if (null != bt) {
        	bt.setOnClickListener(new ReconSpeechListener(this));
        	if (!SpeechHelper.isAvailable(this)) {
        		bt.setVisibility(View.GONE);
        	}
        }

    	// sound helper
    	AppPreferences prefs = AppPreferences.getInstance(getApplicationContext());
    	// Both term and content TTS set to 0 means speech is off, so the engine is released. This
    	// runs on every onResume, so a preference change takes effect when the user returns.
    	if(0 == prefs.getTtsTerm() && 0 == prefs.getTtsContent()) {
    		if(null != mSpeechHelper) {
    			mSpeechHelper.shutdown();
    			mSpeechHelper = null;
    		}
    	}
    	else {
    		// An existing helper is reused, so repeated onResume calls never start a second
    		// engine.
    		if(null == mSpeechHelper) {
    			mSpeechHelper = new SpeechHelper(DictionaryActivityBase.this, new TtsInitListener(this));
    		}
    	}
 	}

 	/**
 	 * Show soft keyboard.
 	 */
 	private void showKeyboard() {
 		// Focuses the input now but shows the IME later. Each call creates a new Timer whose task
 		// runs after 1000 ms off the UI thread.
 		EditText etitText = getSearchInput();
 		if(null != etitText ) {
	        etitText.requestFocus();
	        // show soft keyboard after a while.
	        new Timer().schedule(new ShowKeyboardTask(this), 1000);
 		}
 	}
 	
 	/**
 	 * Hide soft keyboard.
 	 */
 	private void hideKeyboard() {
 		EditText etitText = getSearchInput();
 		if(null != etitText ) {
	        // The window token of the search input tells the input method which window's keyboard
	        // to close.
	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
	        imm.hideSoftInputFromWindow(etitText.getWindowToken(), 0); 
	        etitText.clearFocus();
 		}
 	}
 	
 	/**
 	 * Reload the work we viewed last time.
 	 */
 	private void reloadLastWord() {
		// Runs from setupContent, onServiceReady and onDictsReady, so it may run several times.
		// Each pass pushes mCrntWord onto the word stack, even when loadWord then fails. openWord
		// with bRecord true stores the word in the history database.
		if(!mBackKeyPushed && null != getWebView() && isServiceBound()) {
			// initialize the word stack
			syncWordList(mCrntWord);
			if(loadWord(mCrntWord)) {
				openWord(mCrntWord, false, true);
				// initialize current word
				mHistoryWord = mCrntWord;
			}
		}
    }
 	
 	/**
 	 * Get total terms count in dictionaries, which are wrapped in dictionary service.
 	 * @return total terms count.
 	 */
 	long getKeyCount() {
 		// Returns 0 while the service is missing or unbound. findWordIndex relies on this value
 		// for clamping.
 		return getDictService() != null && isServiceBound() 
 			? getDictService().getKeyNum() : 0;
 	}

 	/**
 	 * Switch to another dictionary of the current group.
 	 * @param dictIndex - index of the dictionary.
 	 */
 	void selectDictionary(int dictIndex) {
 		// Clearing both words makes getActiveWord return an empty string until a new word is
 		// opened.
 		mHistoryWord = "";
 		mCrntWord = "";
 		getDictService().setFileIndex(dictIndex);
 		// onDictionaryChanged runs before mSearchDict is updated, so inside that hook mSearchDict
 		// still holds the previous index.
 		if(mSearchDict != dictIndex) {
 			onDictionaryChanged();
 		}
 		mSearchDict = dictIndex;
 	}

 	/**
 	 * Scroll the result list to the given word.
 	 * @param sWord - the word.
 	 */
 	void scrollToWord(String sWord) {
 		ListView listview = getResultList();
 		if(null != listview) {
 			// findWordIndex already clamps to 0..count-1, so the cast to int only narrows a value
 			// that fits the list.
 			listview.setSelection((int) findWordIndex(sWord));
 		}
 	}

 	/**
 	 * Get words from dictionary service.
 	 * @return the words, or null if service is not ready.
 	 */
 	String[] getWordRange(int position, int count) {
 		DictionaryService dictService = getDictService();
 		// Returns null rather than an empty array when the service is not ready, so callers must
 		// check for null.
 		return dictService != null && isServiceBound() ? dictService.getKeyList(position, count) : null;
 	}

 	/**
 	 * Speaks only the text between the opening "<body" and the closing "</body", converted from
 	 * HTML. For "<html><body>cat</body></html>", idx is 6 and eidx is 15, and substring(6,15) is
 	 * "<body>cat", which renders as "cat". Either tag being missing widens the range to that end
 	 * of the string. The search is case-sensitive.
 	 */
 	private void speakPlainText(String sSrc) {
 		if(null != mSpeechHelper) {
 			int idx=sSrc.indexOf("<body");
 			int eidx=sSrc.indexOf("</body");
 			
 	    	int drop = (idx < 0) ? 0 : idx; 
 	    	int tail = (eidx < 0) ? sSrc.length() : eidx;
 	    	Spanned span = Html.fromHtml(sSrc.substring(drop, tail));
 			mSpeechHelper.speakText(span.toString());
 		}
 	}
 	
    /**
     * Go to previous word.
     */
    protected final void goPreviousWord() {
    	// Walks the cached list backwards from the active word, skipping entries equal to it. With
    	// list [a, b, b, c] and active word "b" at index 2, index 1 is skipped and "a" is chosen.
    	// Index 0 means there is nothing earlier.
    	String prevWord = getActiveWord();
    	long wordIndex = m_word_cache.indexOf(getActiveWord());
        while(prevWord.equals(getActiveWord())) {
        	if(wordIndex < 1) {
                Toast.makeText(DictionaryActivityBase.this, "Reach to the begin of word list!", Toast.LENGTH_SHORT).show();
                return;
        	}
        	prevWord = m_word_cache.getWord(--wordIndex);
        }

        if (prevWord == null) {
            Toast.makeText(DictionaryActivityBase.this, "Error in find key word '" + prevWord + "'!", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Stores the current zoom before the new page loads, because loadWord applies the stored
        // scale through setInitialScale.
        saveScale();
        // sync the word cache so that we can keep the history
        syncWordList(prevWord);
		// bRecord is false, so the neighbour is not added to the history database. Only the
		// previous word's viewing time is logged.
		if(loadWord(prevWord)) {
			openWord(prevWord, false, false);
			// initialize current word
			mHistoryWord = prevWord;
		}
	}

    /**
     * Go to next word.
     */
    protected final void goNextWord() {
        String nextWord = getActiveWord();
        long wordIndex = m_word_cache.indexOf(getActiveWord());
        while(nextWord.equals(getActiveWord())) {
        	// The last valid index is getWordCount() - 1. Reaching it stops the walk with a toast
        	// instead of reading past the end.
        	if(wordIndex >= m_word_cache.getWordCount() - 1) {
                Toast.makeText(DictionaryActivityBase.this, "Reach to the end of word list!", Toast.LENGTH_SHORT).show();
                return;
        	}
        	nextWord = m_word_cache.getWord(++wordIndex);
        }

        if (nextWord == null) {
            Toast.makeText(DictionaryActivityBase.this, "Error in find key word '" + nextWord + "'!", Toast.LENGTH_SHORT).show();
            return;
        }
        
        saveScale();
        // sync the word cache so that we can keep the history
        syncWordList(nextWord);
        if(loadWord(nextWord)) {
        	openWord(nextWord, false, false);
	        mHistoryWord = nextWord;
        }
	}
	
    /**
     * Show donate dialog.
     */
    protected final void showDonateDialog() {
	    View donateView = getLayoutInflater()
	    	.inflate(R.layout.donatedlg, (ViewGroup)findViewById(R.id.dialog));
	    // Wrapping the activity in Theme_Black gives the dialog a dark theme, whatever theme the
	    // activity itself uses.
	    ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Black );  
	    new AlertDialog.Builder(ctw)
	    	.setView(donateView)
	    	.setIcon(R.drawable.heart)
	    	.setTitle(R.string.app_dlg_title_donate)
	    	.setMessage(R.string.app_dlg_msg_donate)
	    	.setPositiveButton(R.string.app_dlg_posi_donate, new DonateClickListener(this))
	    	.setOnKeyListener(new DonateKeyListener(this))
	    	.show();
	}

    /**
     * Copy String from clipboard and paste it to the input controller.
     */
    public final void pasteFromClipboard() {
		// Uses the android.text ClipboardManager, whose hasText/getText/setText API handles plain
		// text only.
		ClipboardManager cbm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
		if(!cbm.hasText()) {
			return;
		}
		
		CharSequence cbs = cbm.getText();
		// Clipboard text of 255 characters or more is ignored and left on the clipboard.
		if(cbs.length() >= 255) {
			return;
		}
		
		setSearchText(cbs.toString());
		// After a paste the clipboard is emptied, so a second call finds no text and returns.
		cbm.setText("");
    }


    /**
     * Prepare to add webview content to clipboard.
     */
    protected final void prepareAddToClipboard() {
        // Sends a synthetic SHIFT_LEFT key-down to the WebView, the key older WebView releases use
        // to begin text selection. Any exception is rethrown as an AssertionError.
        try {
	 		KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
	 				KeyEvent.KEYCODE_SHIFT_LEFT,
	 				0,
	 				0);
			event.dispatch(getWebView());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
        Toast.makeText(DictionaryActivityBase.this, R.string.app_add_to_clipboard_prepare, Toast.LENGTH_SHORT).show();
	}
    
    /**
     * Add selected word to database as bookmark.
     */
    protected final void addBookmark() {
    	long lRes = addFavourite(getActiveWord(), mCrntWordContent, false);
    	// A result of -2 is treated as "term already bookmarked". The user then chooses between
    	// replacing it and cancelling in the dialog listeners.
    	if(-2L == lRes) {
    		// has bookmark, replace?
    		ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Black );  
    		AlertDialog.Builder builder = new AlertDialog.Builder(ctw)
    			.setIcon(android.R.drawable.ic_dialog_alert)
    			.setTitle(R.string.termnotes_dlg_title_replace)
    			.setMessage(R.string.termnotes_dlg_message_replace)
    			.setPositiveButton(R.string.termnotes_dlg_positive_replace, new TermReplaceClickListener(this))
                .setNegativeButton(R.string.termnotes_dlg_negative_replace, new TermReplaceCancelListener(this));
    		builder.show();
    		return;
    	}
    	else {
    		// Any other result becomes mBookmarkPos, which openWord also uses to tie viewing-time
    		// records to this entry.
    		setBookmarkPos(lRes);
    		Toast.makeText(DictionaryActivityBase.this, R.string.termnotes_successful_add_bookmark, Toast.LENGTH_SHORT).show();
    	}
    }

    /**
     * Shows the dictionaries of the current group as a single-choice list. mSearchGroup is filled
     * from the service's current index and mSearchDict from the settings' selection for that
     * group, each only while still negative. Values set by onServiceStateChanged or
     * selectDictionary therefore win. A group that is still negative ends the call silently.
     */
    protected final void showDictSelectDialog()  {
		SettingsStore options = getSettings();
        if (options == null) {
            return;
        }
		 
    	if(mSearchGroup < 0) {
    		mSearchGroup = getDictService().getCurrentIndex();
    	}
    	if(mSearchGroup < 0) {
			return;
    	}

    	if(mSearchDict < 0) {
        	mSearchDict = options.getGroupSelected(mSearchGroup);
    	}
    	
    	// The dictionary infos come back as a raw ArrayList and go unchanged to SwitchDictAdapter.
    	ArrayList alsChoices = getDictService().getDictInfos(mSearchGroup);
        if (null == alsChoices) {
	        Toast.makeText(DictionaryActivityBase.this, "Unable to get dictionary list", Toast.LENGTH_SHORT).show();
	        return;
        }
	
	    // An empty list gets the same toast as a null one, so the dialog never opens without
	    // choices.
	    if(alsChoices.size() <= 0) {
	        Toast.makeText(DictionaryActivityBase.this, "Unable to get dictionary list", Toast.LENGTH_SHORT).show();
	        return;
	    }
	
	    ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Black );  
	    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
	    SwitchDictAdapter ada = new SwitchDictAdapter(this, getApplicationContext(), alsChoices);
	    builder.setTitle(R.string.app_dlg_title_wordlist_dict_select)
	            .setSingleChoiceItems(ada, mSearchDict, new SwitchDictOkListener(this))
		        .setNegativeButton(R.string.group_select_dict_cancel, new SwitchDictSoftCancelListener(this))
		        .setOnKeyListener(new SwitchDictKeyListener(this));
	    AlertDialog dialog = builder.create();
	    dialog.show();
	 }

    /**
     * Refresh dictionary content when its selection changed.
     */
    protected abstract void onDictionaryChanged();

	/**
    * Show group select dialog.
    * If options are not ready, a Toast message will be shown and nothing will be done.
    */
    protected final void showGroupSelectDialog()  {
		SettingsStore options = getSettings();
		if(null == options) {
			return;
		}

		// If mSearchGroup is still -1 here, the single-choice list opens with no item checked.
		if(mSearchGroup < 0) {
			mSearchGroup = getDictService().getCurrentIndex();
		}

		// Null and zero-length group name arrays are both rejected with the same toast before any
		// dialog is built.
		String [] splTmp = options.getGroupNames();

		if(splTmp == null) {
			Toast.makeText(DictionaryActivityBase.this, "Unable to get group list", Toast.LENGTH_SHORT).show();
			return;
		}
		if(splTmp.length <= 0) {
			Toast.makeText(DictionaryActivityBase.this, "Unable to get group list", Toast.LENGTH_SHORT).show();
			return;
		}
		
	    ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Black );  
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
    	builder.setTitle(R.string.app_dlg_title_search_group_select)
    					.setSingleChoiceItems(splTmp, mSearchGroup, new SwitchGroupOkListener(this))
    					.setNegativeButton(R.string.group_select_dict_cancel, new SwitchGroupSoftCancelListener(this))
    					.setOnKeyListener(new SwitchGroupKeyListener(this))
    					.show();
    }

    /**
     * Refresh word list.
     */
    public abstract void refreshSearchView();
    
    /**
	 * Open help manual.
	 */
	protected final void openManual() {
		// ActivityInfor receives the request type, a title and an asset URL built from the
		// manual's file name resource.
		Intent info = new Intent(getApplicationContext(), ActivityInfor.class);
		info.putExtra("reqtype", "assert_file");
    	info.putExtra("title", "SeederDict User Manual");
		info.putExtra("key", "file:///android_asset/" + getString(R.string.app_manual_name));
		startActivity(info);
	}
	
	/**
     * Show about information.
     */
    protected final void showAbout(){
		// Unlike openManual, the "show" request passes the page content itself as the "key" extra
		// rather than a URL.
		Intent info = new Intent(getApplicationContext(), ActivityInfor.class);
    	info.putExtra("reqtype", "show");
    	info.putExtra("title", "About SeederDict");
    	
	    // Static HTML except the final block, which embeds the version text returned by the native
	    // DictLibrary.
	    String inforContent = "<h2><font color='green'>SeederDict</font> <font color='red'>0.4.0 Free</font></h2>" 
	    	+"<p>Copyright &copy; 2007-2011 Lantern Works</p>" 
	    	+"<p>Homepage: <a href='http://www.dictapp.example/'>www.dictapp.example/</a><br/>"
	    	+"Discussion Board: <a href='http://forum.dictapp.example/'>http://forum.dictapp.example/</a></p>"
	    	+"<p>SeederDict is a multilingual dictionary in Android platform."
	    	+"This software support dictionary data formats of StarDict, MDic, and KDic."
	    	+"It also support searching multiple dictionaries simultaneously by grouping.</p>"
	    	+"<p>You may use the <a href='http://forum.dictapp.example/'>discussion board</a>"
	    	+" to share your opinion with other users and the author.</p>"
	    	+"<p><b>FEATURES</b></p>" + "<ol>"
	    	+"<li>Not need Internet connection.</li>"
	    	+"<li>Support <a href='http://stardict.sourceforge.net/'>StarDict</a>,"
	    	+" <a href='http://www.mdict.cn/'>MDic</a> and <a href='http://kdic.example/index-e.htm'>KDic</a>.</li>"
	    	+"<li>Search multiple dictionaries simultaneously.</li>"
	    	+"<li>Manager dictionaries by grouping.</li>"
	    	+"<li>Support sound media.</li>"
	    	+"<li>Histroy / Bookmark.</li>"
	    	+"<li>Quick search.</li>"
	    	+"<li>Quick search.</li>"
	    	+ "</ol>"
	    	+"<p><b>DICTIONARIES INSTALLATION</b></p>"
	    	+"<p>This dictionary support two types of dictionary file format, stardict and kdic.</p>"
	    	+"<p>The dictionary directories which will be searched by SeederDict are '<font color='blue'>/sdcard/seederdict/</font>'."
	    	+" So, you may put all of your dictionary files/dir in the directory. </p>" + 
	    	"<ol><li><a href='http://stardict.sourceforge.net/'>StarDict</a>: " +
	    	"You may download the dictionary file from the website <a href='http://stardict.sourceforge.net/Dictionaries.php'>StarDict</a>. " +
	    	"Please uncompress the files you downloaded and put the files to the directory '/seederdict/' of your SD card." +
	    	" You don't need to uncompress the .dict.dz files to save the SD card space, because the software can read directly the compressed contents." +
	    	"</li><li><a href='http://www.mdict.cn/'>MDic</a>: This module is under development." +
	    	" You may download the dictionary file from the website <a href='http://www.octopus-studio.com/download.en.htm'>http://www.octopus-studio.com/download.en.htm</a> or website(Chinese)" +
	    	" <a href='http://pdawiki.5d6d.com/forum-4-1.html'>http://pdawiki.5d6d.com/forum-4-1.html</a>."+
	    	" Please put the files (such as .mdx and .mdd) to the directory '/seederdict/' of your SD card.</li>" +
	    	"<li><a href='http://kdic.example/index-e.htm'>KDic</a>: This type of file format is used in the Palm Handhelds." +
	    	" But it have abundant dictionaries in the internet: " 
	    	+ " <ol><li>"
	    	+ "  English &lt;-&gt; Japanese: <a href='http://kdic.example/dic.htm'>WordNet</a>, <a href='http://kdicdata.example/kdic-e.html'>Mori-san's KDic data</a>, <a href='http://pdamed.example/'>PDA Med</a>" 
	    	+ "  </li><li>"  
	    	+ "  English &lt;-&gt; Chinese: There some unoffcial dictionaries in the forum <a href='http://bbs.maxpda.com/viewthread.php?tid=233'>MaxPDA</a> and <a href='http://www.hi-pda.com/forum/forumdisplay.php?fid=12'>HiPDA</a>"
	    	+ "  </li><li>"  
	    	+ "  Chinese: <a href='http://bbs.maxpda.com/thread-30722-1-1.html'>ChnDic</a>"
	    	+ "  </li></ol></li></ol>"
	    	+"<p><b>UNDISPLABLE CHARACTERS IN DICTIONARIES</b></p>"
	    	+"<p>You may need <a href='http://sourceforge.net/projects/wqy/files/wqy-microhei/'>WQY Microhei</a> (or <a href='http://wenq.org/forum/viewtopic.php?f=4&t=764'>nightly build</a>)"
	    	+"<p><b>LICENSE</b></p>"
	    	+"SeederDict EULA (End User License Agreement) for use and distribution" + "<ol>"
	    	+"<li>All copyrights to SeederDict are exclusively owned by the author - Alex Marlow.</li>"
	    	+"<li>SeederDict is distributed \"as is\"."
	    	+" No warranty of any kind is expressed or implied. You use at your own risk."
	    	+" Neither the author nor the agents of the author will be liable for data loss,"
	    	+" damages, loss of profits or any other kind of loss while using or misusing this software.</li>"
	    	+"<li>You may not use, copy, emulate, clone, rent, lease, sell, modify, decompile,"
	    	+" disassemble, otherwise reverse engineer, or transfer the licensed program,"
	    	+" or any subset of the licensed program, except as provided for in this agreement."
	    	+" Any such unauthorized use shall result in immediate and automatic termination"
	    	+" of this license and may result in criminal and/or civil prosecution."
	    	+"All rights not expressly granted here are reserved by Alex Marlow.</li>"
	    	+"<li>Installing and using SeederDict signifies acceptance of these terms and conditions of the license.</li>"
	    	+"<li>If you do not agree with the terms of this license you must remove this software"
	    	+" files from your storage devices and cease to use the product.</li></ol>"
	    	+"<p><b>TECH INFOMATION</b></p>"
	    	+"<p>Libseederdict:<pre><code>" + DictLibrary.dmag_version_text() + "</code></pre></p>"; 
	    
	    info.putExtra("key", inforContent);
	    startActivity(info);
    }

	/**
	 * Refresh quick-bar adapter cache.
	 */
    protected final void refreshResultList() {
		// Skipped while the service is unbound or when no result list adapter was created.
		if(isServiceBound() && null != mQuickBarAdapter) {
			mQuickBarAdapter.resetCache();
		}
	}

    /**
     * Add a word and its content to bookmark/favourite database.
     * @param wordTerm - the word
     * @param wordDef - the word definition
     * @param bForce - force replace
     * @return unique id of this note.
     */
    protected final long addFavourite(String wordTerm, String wordDef, boolean bForce) {
        // The analytics event is sent before the database write. mDatabaseHelper is null between
        // onPause and onResume. bForce is passed straight through to addNote.
        mGaTracker.trackEvent("Favourite", wordTerm, mGaTracker.getDeviceId(), 1);
    	return mDatabaseHelper.addNote(wordTerm, wordDef, bForce);
    }
    
	/**
	 * Initializing UI contents.
	 */
	@Override
	protected final void setupContent() {
		// requestFeature must run before the content view is set, so it comes ahead of initViews.
		Window wd = getWindow();
		if(null != wd)
			wd.requestFeature(Window.FEATURE_PROGRESS);
		
        initViews();
        
        WebView webview = getWebView();
        if(null != webview) {
	        WebSettings websettings = webview.getSettings();
	        // Built-in zoom is turned on only when the preference allows it. The same preference
	        // decides whether loadWord and saveScale touch the scale.
	        if(AppPreferences.getInstance(this).isZoomControlEnabled()) {
		        websettings.setBuiltInZoomControls(true);
	        }
	        // JavaScript is enabled for every definition page loaded into this view.
	        websettings.setJavaScriptEnabled(true);
	        
	        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	        // "overlay" means the scrollbar is above content.
	        webview.setHorizontalScrollbarOverlay(true);
	        webview.setVerticalScrollbarOverlay(true);
	        
			// All touches on the WebView go through IgnoreTouchListener, and link clicks through
			// WebViewLinkClient.
			webview.setOnTouchListener(new IgnoreTouchListener(this));
	        webview.setWebViewClient(new WebViewLinkClient(this));
        }
        
        ListView listview = getResultList();
        if(null != listview) {
	        // Set the adapter for quick bar.
	        mQuickBarAdapter = new QuickBarAdapter(this, this);
	        listview.setAdapter(mQuickBarAdapter);
	        listview.setOnItemClickListener(new ListItemClickListener(this));
        }

        ImageButton clearButton = getClearButton();
        if(null != clearButton)
	        clearButton.setOnClickListener(new ClearButtonListener(this));
        
        EditText etitText = getSearchInput();
        if(null != etitText ) {
	        // Five listeners on the search input handle typing, hardware keys, IME actions, focus
	        // and long press. setSearchText goes through the text watcher as well.
	        etitText.addTextChangedListener(new QueryTextWatcher(this));
	        etitText.setOnKeyListener(new QueryKeyListener(this));
	        etitText.setOnEditorActionListener(new QueryEditorActionListener(this));
	        etitText.setOnFocusChangeListener(new QueryFocusListener(this));
	        etitText.setOnLongClickListener(new QueryLongClickListener(this));
	        // Selecting all text on focus lets the next typed word replace the previous query.
	        etitText.setSelectAllOnFocus(true);
        }
        
     	// Created after the views so the gesture listener can reach them. It is used only once
     	// setGestureEnabled(true) is called.
     	mGestureScanner = new GestureDetector(this, new WebGestureListener(this));

        // Shows the last word at once if the service is already bound. Otherwise the service
        // callbacks do it later.
        reloadLastWord();
	}
	
	/**
	 * Clear the current word, remember the selected group
	 * and run the dictionary loader in a new thread.
	 */
	@Override
	protected final void onServiceStateChanged(int sstate) {
    	// Without a service nothing changes, and not even super is notified.
    	if(null != getDictService()) {
    		super.onServiceStateChanged(sstate);
	        
	        // clear stored last word
	        mHistoryWord = "";
	        mCrntWord = "";

    		// The new state value is stored as the search group index used by the select dialogs.
    		mSearchGroup = sstate;
    		
        	// Dictionary loading runs on its own thread, so the UI thread is not blocked while
        	// dictionaries open.
        	new Thread(new DictLoadRunnable(this)).start();
        }
    }

	/**
	 * Store bookmark/favourite key.
	 * @param lPos - the selected favourite position.
	 */
	protected final void setBookmarkPos(long lPos) {
		mBookmarkPos = lPos;
	}
	
	/**
	 * Write current help content on UI.
	 * @param wordTerm - the word.
	 */
	protected abstract void displayWord(String wordTerm);

	/**
	 * Opening a word for further operations.
	 * Record the access time of the previous word 
	 * and save the word in history database.
	 * @param wordTerm - the word.
	 * @param bHistoryIter - true if the word comes from history iteration.
	 * @param bRecord - true to save the word in history database.
	 */
	protected final void openWord(String wordTerm, boolean bHistoryIter, boolean bRecord) {
		// The database have not ready now
		if (mDatabaseHelper == null) {
			return;
		}
		
		if(null == wordTerm || "".equals(wordTerm)) {
			return;
		}
		
		// The end time is taken on every call, but it is used only when the previous word's
		// session gets logged below.
		mAccessEndTime = System.currentTimeMillis();
		
		// Notice: we save total search time for calculating average time
		if(mBookmarkPos >= 0 && 0 != mAccessStartTime 
				// the unrecordable words should be removed immediately.
				&& null != mHistoryWord && !"".equals(mHistoryWord) 
				&& !"__fake__".equals(mHistoryWord)) {
			// Opening the word that is already current returns here, so it is neither logged nor
			// recorded twice.
			if(mHistoryWord.equals(wordTerm))
				return;

			// Whole seconds, rounded down. A start of 10000 ms and an end of 13500 ms give 3. If
			// the clock went backwards, activity stays 0.
			long activity = 0;
			if(mAccessEndTime > mAccessStartTime ) {
				activity = (mAccessEndTime - mAccessStartTime)/1000;
			}
			// Associate times records with each search word, storing the count and duration.
			AnalyticsTracker stat = getStats();
	        stat.trackEvent("History", mHistoryWord, stat.getDeviceId(), (int)activity);
			
			// The access record is keyed by the previous word's database id, and the new word has
			// not been stored yet.
			mDatabaseHelper.insertAccess(mBookmarkPos, mAccessStartTime, mAccessEndTime);
		}

		// History iteration, bRecord false and the "__fake__" sentinel all skip storing. In those
		// cases mBookmarkPos and the start time keep their old values.
		if(!bHistoryIter && bRecord && !"__fake__".equals(wordTerm)) {
		    // First search this record.
			mBookmarkPos = mDatabaseHelper.addWord(wordTerm, mCrntWordContent);
			// The new word's viewing time starts at the same instant the previous one ended.
			mAccessStartTime = mAccessEndTime;
		}
	}

	/**
	 * Enable/Disable gesture for touch events.
	 * @param sbool
	 */
	protected final void setGestureEnabled(boolean sbool) {
		// Takes effect from the next touch event in dispatchTouchEvent.
		mGestureEnabled = sbool;
	}
	
	/**
	 * The service callbacks and setupContent all reload the last word, so whichever finishes last
	 * shows it.
	 */
	@Override
	protected void onServiceReady() {
		reloadLastWord();
	}
	
	protected abstract void showSearchText(String sValue);
	
	@Override
	protected void onDictsReady() {
		reloadLastWord();
	}

	/**
	 * setText fires QueryTextWatcher, so the search reacts as if the user had typed the value. The
	 * keyboard is then hidden.
	 */
	protected final void setSearchText(String sValue) {
		EditText etitText = getSearchInput();
		if(null != etitText ) {
			etitText.setText(sValue);
			hideKeyboard();
		}
	}
	
	protected final void setCurrentWord(String sValue) {
		this.mCrntWord = sValue;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys page the WebView only when the turn-page preference is 1 and a WebView
        // exists. Otherwise they fall through to normal volume handling.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP: {
            	WebView wv = getWebView();
            	if(null == wv) {
            		break;
            	}
                final int kturnPage = AppPreferences.getInstance(this).getTurnPage();
                if(1 != kturnPage) {
                	break;
                }
                
                // Both key down and key up are consumed so the volume never changes, but the page
                // moves only on release, once per press.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_VOLUME_UP == event.getKeyCode()) {
                    	wv.pageUp(false);
                    } else {
                    	wv.pageDown(false);
                    }
                }
                return true;
            }
        }

		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch the detector consumes never reaches the views. Anything it leaves goes through
		// normal dispatch.
		if(!mGestureEnabled || !mGestureScanner.onTouchEvent(ev))
			return super.dispatchTouchEvent(ev);
		
		return true;
	}

	protected final void setPreviousWord(String sValue) {
		this.mHistoryWord = sValue;
	}

	protected final void syncWordList(String sWord) {
		// HistoryStack keeps the back/forward positions. navigateHistory reads them without
		// pushing.
		mWordHistory.push(sWord);
	}
	
	@Override
	public void finish() {
		
		// Opening the "__fake__" sentinel as a history iteration logs the last word's viewing time
		// but stores nothing new.
		openWord("__fake__", true, false);

		// The result is set before super.finish() so the caller receives RESULT_OK.
		setResult(RESULT_OK);
		
		super.finish();
	}

	/**
	 * Load a word and show its definition in WebView.
	 * @param sWord - the word user input.
	 * @return true if word loaded successfully.
	 */
	public final boolean loadWord(String sWord) {
		// A null word or a missing WebView returns false before anything is shown.
		if(null == sWord) {
			return false;
		}
		
		WebView webview = getWebView();
		if(null == webview) {
			return false;
		}
		
		// When unbound, a reconnect is started and the thread yields once. Binding may still not
		// be done by the next check.
		if(!isServiceBound()) {
			// When app is relaunched after exit, we should rebuild the connection.
    		createServiceConnection();
    		Thread.yield();
		}
        // For waiting notification, displaying plain text is faster and is enough.
		webview.loadUrl("file:///android_asset/" + getString(R.string.app_waiting_name));
		
		// The error page is shown, but loading continues, so a later page can still replace it.
		if(!isServiceBound()) {
	        String sText="<html><body><font color='red'>Service is not ready.</b></font></body></html>";
	        webview.loadDataWithBaseURL("fake://why/this/is/required", sText, "text/html", "utf-8", "about:blank");
		}
        
        boolean bFound = true;
		String sTerm = sWord;

        // Validate and trim the input word
		if(sTerm.length() > 1) {
        	while(sTerm.length() > 0
        			&& sTerm.charAt(sTerm.length() - 1) == '/') {
        		sTerm = sTerm.substring(0, sTerm.length() - 1);
        		bFound = false;
        	}
        	while(sTerm.length() > 0
        			&& sTerm.charAt(sTerm.length() - 1) == '\\') {
        		sTerm = sTerm.substring(0, sTerm.length() - 1);
        		bFound = false;
        	}
        }
		if(bFound) {
    		setTitle(sTerm + "--SD0.4.0Free");
		}
		
		String sContent = "";
		// An empty term, or a missing service, leaves sContent empty, and that leads to the "Not
		// found" page.
		if(!"".equals(sTerm)) {
			try {
				if(null != getDictService()) {
					sContent = getDictService().findByStem(sTerm);
					if(sContent == null)
						sContent = "";
				}
			} catch (Exception e) {
				// The waiting page is replaced, so the user is told the look-up failed.
				webview.loadDataWithBaseURL("file:///android_asset/", "<font color='red'>Error in looking up: <b>" + TextUtils.htmlEncode(sTerm) + "</b></font>", "text/html", "utf-8", "about:blank");
				// The method returns before mCrntWordContent is touched, so it still holds the
				// last definition found.
				return false;
			}
		}

		sContent = sContent.trim();
		// After a miss, mCrntWordContent keeps the previous definition, and addBookmark and
		// playSound use that.
		if (sContent.length()  <= 0) {
			sContent = "<font color='red'>Not found: <b>" + TextUtils.htmlEncode(sTerm) + "</b></font>";
			bFound = false;
		}
		else {
			// keep the definition only when word is existing
			mCrntWordContent = sContent;
		}
		
		// Scaling the result
		if(AppPreferences.getInstance(this).isZoomControlEnabled()) {
			// The stored scale is a factor and setInitialScale takes a percentage, so 1.5 becomes
			// 150. A stored 0 leaves the WebView's own scale.
			float scale = getSettings().getContentScale();
		    if(0.0f != scale) {
		    	webview.setInitialScale((int)(scale * 100));
		    }
		}
        
	    // Using the asset directory as base URL lets relative references in definitions load from
	    // the app's assets.
	    webview.loadDataWithBaseURL( "file:///android_asset/", sContent , "text/html", "utf-8", "about:blank" );
	    AppPreferences options = AppPreferences.getInstance(this);
        // Content speech at level 2 wins over term speech. It reads whatever sContent now holds,
        // including the "Not found" message.
        if(2 == options.getTtsContent()) {
        	speakPlainText(sContent);
        }
        else if(2 == options.getTtsTerm()) {
        	TextToSpeech tts = mSpeechHelper.getTtsEngine();
        	if(null != tts)
        		tts.speak(sTerm, TextToSpeech.QUEUE_FLUSH, null);
        }

        // True only when nothing was stripped and a definition was found.
        return bFound;
	}

	/**
	 * Play sound of current word.
	 * Falls back to TTS when the dictionaries have no sound data.
	 */
	protected final void playSound(String pronSound) {
		// Does nothing while unbound. Otherwise the service's own sound is tried first.
		if(!isServiceBound()) {
			return ;
		}
		
	    Context ctx = getApplicationContext();
        AppPreferences prefs = AppPreferences.getInstance(ctx);
	    if(!getDictService().playSound(pronSound)) {
	    	// With no sound data and term TTS on, the word is spoken instead. With TTS off, the
	    	// user gets a toast and the miss is logged.
	    	if(0 != prefs.getTtsTerm()) {
	    		if(null != mSpeechHelper) {
	    			mSpeechHelper.speakText(pronSound);
	    		}
	    	}
	    	else {
	    		Toast.makeText(DictionaryActivityBase.this, 
	    				getString(R.string.app_not_found_sound_data) + ": " + "\"" +  pronSound + "\"" + ".",
	    				Toast.LENGTH_SHORT).show();
	    		AnalyticsTracker stat = getStats();
	            stat.trackEvent("SoundNotFound", pronSound, 
	                        stat.getDeviceId(), 1);
	        }
        } else {
            AnalyticsTracker stat = getStats();
            stat.trackEvent("Sound", pronSound, stat.getDeviceId(), 1);
        }

	    // Independent of the sound result, the current definition is also read aloud whenever
	    // content TTS is non-zero.
	    if(0 != prefs.getTtsContent()) {
	    	speakPlainText(mCrntWordContent);
	    }
	}
	
	/**
	 * Find index of a word in word-list.
	 * @return index of the word in word-list.
	 */
	final long findWordIndex(String sCrntWord) {
		// Clamps the service index into 0..count-1. With 100 keys, 150 becomes 99 and -3 becomes
		// 0. With no keys, 0 becomes -1 and then 0 again.
		long currentindex = 0;

		DictionaryService dictService = getDictService();
		if(null != dictService) {
        	currentindex =  dictService.getKeyIndex(sCrntWord);
		    if(currentindex >= getKeyCount()) {
            	currentindex = getKeyCount() - 1;
		    } 
		    if(currentindex < 0) {
		    	currentindex = 0;
		    }
		}
		
		return currentindex;
	}
	
    /**
     * Store the current WebView scale in settings when zoom control is enabled.
     */
    protected final void saveScale() {
    	// The settings are written only when the scale actually changed.
    	if(AppPreferences.getInstance(this).isZoomControlEnabled()) {
    		WebView mainView = getWebView();
        	if(null != mainView) {
		    	float mcurscale = mainView.getScale();
		    	SettingsStore options = getSettings();
		    	float sscale = options.getContentScale();
		    	if(mcurscale != sscale) {
		    		options.setContentScale(mcurscale);
		    	}
        	}
    	}
    }

    protected final void markBackPressed() {
    	// Stops any speech in progress and blocks later reloadLastWord calls.
    	if(null != mSpeechHelper) {
    		mSpeechHelper.stop();
    	}
        mBackKeyPushed = true;
    }
    
    /**
     * Returns the same tracker on every call after the first. The session is started once, at
     * creation.
     */
    public final AnalyticsTracker getStats() {
    	if(null == mGaTracker) {
	        mGaTracker = AnalyticsTracker.getInstance();
	        mGaTracker.startSession(this);
    	}
        
        return mGaTracker;
    }
    
    /**
	 * Initialise the views from layout resource.
	 * You should set listener to theses components.
	 */
	protected abstract void initViews();
	
	protected abstract WebView getWebView();

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The speech helper sees every result first. Voice recognition results are then handled
		// here.
		if (mSpeechHelper != null) {
			mSpeechHelper.handleActivityResult(requestCode, resultCode, data);
		}
		if(SpeechHelper.REQUEST_VOICE_RECOGNITION == requestCode) {
			if( resultCode == RESULT_OK) {
				ArrayList<String> thingsYouSaid = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if(null != thingsYouSaid && thingsYouSaid.size() > 0) {
					// The recognised phrases are listed with the first one preselected. Picking or
					// cancelling is handled by the listeners.
					ArrayAdapter<String> mSpeechResults = new ArrayAdapter<String>(this,
							android.R.layout.select_dialog_singlechoice, thingsYouSaid);
					ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Black );  
					AlertDialog.Builder recogDialog = new AlertDialog.Builder(ctw)
					.setTitle(R.string.app_dlg_title_wordlist_speech)
					.setInverseBackgroundForced(true)
					.setSingleChoiceItems(mSpeechResults, 0, new SpeechResultsChoiceListener(this))
				    .setNegativeButton(R.string.group_select_dict_cancel, new SpeechResultsCancelListener(this))
				    .setOnKeyListener(new NoopKeyListener(this));
					recogDialog.show();
				}
			}
		}
		
		// super is always called last, whatever happened above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle state) {
		// super.onCreate runs first so the views exist before initSoundHelper looks up the speak
		// button.
		super.onCreate(state);
		initSoundHelper();
	}

	@Override
	public void onDestroy() {
		// Saves the zoom and flushes analytics before the speech engine is shut down and super
		// tears down the activity.
		saveScale();
		
		if(null != mGaTracker) {
	    	mGaTracker.dispatch();
		}
        
        if(null != mSpeechHelper) {
	    	mSpeechHelper.shutdown();
			mSpeechHelper = null;
        }
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press, not a repeat, marks the activity and stops speech before the default
		// handling. Every key still reaches super exactly once.
		boolean rslt=false, accepted=false;
		if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            markBackPressed();
            rslt = super.onKeyDown(keyCode, event);
            accepted = true;
		}
        
        if(!accepted) {
        	rslt = super.onKeyDown(keyCode, event);
        }
        
        // Do NOT finish or destroy here.
	
		return rslt;
	}
    
	@Override
	protected void onPause() {
		// Closing and nulling the helper makes openWord return early and addFavourite unusable
		// until onResume creates a new one.
		super.onPause();
		
		if(null != mDatabaseHelper)
		{
			mDatabaseHelper.close();
			mDatabaseHelper = null;
		}

		if(null != mSpeechHelper) {
			mSpeechHelper.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// A new database helper is created on every resume to pair with the close in onPause.
		mDatabaseHelper = new WordDatabaseHelper(this);
        
		WebView webview = getWebView();
        if(null != webview) {
			WebSettings websettings = webview.getSettings();
			// The stored text-size string is converted with valueOf, so it must match a
			// WebSettings.TextSize constant name exactly.
			websettings.setTextSize(WebSettings.TextSize.valueOf(
					AppPreferences.getInstance(this).getTextSize()));
			webview.setBackgroundColor(
					AppPreferences.getInstance(this).getBackgroundColor());
		}
		
        // Keyboard state and speech setup are re-applied from preferences on each resume.
        updateKeyboard();
		initSoundHelper();
	}

	protected abstract ListView getResultList();
	
	protected abstract EditText getSearchInput();
	
	protected abstract ImageButton getClearButton();
	
	protected abstract ImageButton getSpeakButton();
	
	protected final void updateKeyboard() {
		// pop-up or hide the keyboard
		AppPreferences options = AppPreferences.getInstance(this);
        // Depending on the preference, the keyboard is either shown after the delay or hidden at
        // once.
        if(options.isAutoOpenIme())
            showKeyboard();
    	else
    		hideKeyboard();
	}
	
	protected final String getInputText() {
		EditText editview = getSearchInput();
		// Never null. A missing input gives an empty string, and surrounding whitespace is
		// trimmed.
		return editview == null ? "" : editview.getText().toString().trim();
	}
	
	protected final String getActiveWord() {
		// The last opened word takes priority. mCrntWord is used only while mHistoryWord is null
		// or empty.
		return mHistoryWord == null || "".equals(mHistoryWord) ? mCrntWord : mHistoryWord;
	}
	
	/**
	 * May hold the previous word's definition after a failed lookup.
	 */
	protected final String getResultHtml() {
		return mCrntWordContent;
	}

	protected final void resetWordNav() {
		// Clears the back/forward stack but leaves the current word and its content alone.
		mWordHistory.clearHistory();
	}
	
	protected final void goBackHistory() {
		// Returns false, and shows the toast, only when there is no WebView or the stack is at its
		// start.
		boolean bres = navigateHistory(false);
		if(!bres) {
			Toast.makeText(DictionaryActivityBase.this, 
		    		R.string.app_history_reach_begin, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Move forward in word history.
	 */
	protected final void goForwardHistory() {
		boolean bres = navigateHistory(true);
		if(!bres) {
			Toast.makeText(DictionaryActivityBase.this, 
		    		R.string.app_history_reach_end, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Update word list by stack processing.
	 * @param bForward true for forward, false for backward.
	 * @return true if navigation succeed, else return false.
	 * If can not navigete, nothing will be done.
	 */
	private boolean navigateHistory(boolean bForward) {
		// Returns false without changing anything when there is no WebView or the stack has no
		// entry in that direction.
		if(null == getWebView()) {
			return false;
		}
		
		String sword = "";
		if(bForward) {
			sword = mWordHistory.forward();
			if(null == sword)
				return false;
		}
		else {
			sword = mWordHistory.back();
			if(null == sword)
				return false;
		}
		// Once the stack yields a word, true is returned even if loadWord fails. No push is made,
		// so the stack position is kept.
		setCurrentWord(sword);
        if (loadWord(mCrntWord)) {
        	openWord(mCrntWord, false, true);
        	mHistoryWord = mCrntWord;
        }
		
		return true;
	}
}
