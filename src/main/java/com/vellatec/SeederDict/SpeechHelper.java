/*
 * Owns an activity's text-to-speech engine and starts voice recognition. The constructor launches
 * the voice data check, and the activity must pass its results to handleActivityResult, which
 * either creates the engine once with the activity's init listener or opens the voice data
 * installer. Until then the engine is null and speakText, stop and pause do nothing. shutdown
 * frees the engine and clears the field, so a later passing check can make a new one.
 */
package com.vellatec.SeederDict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;

/**
 * Text-to-speech and voice recognition for an activity. The engine is created once the system's
 * voice data check, started by the constructor, comes back to the activity's onActivityResult().
 */
public final class SpeechHelper {
	/**
	 * Request code of the voice data check.
	 */
	static final int REQUEST_TTS_CHECK = 1133;
	/**
	 * Request code of voice recognition; DictionaryActivityBase.onActivityResult() reads its results.
	 */
	static final int REQUEST_VOICE_RECOGNITION = 1132;

	private final Activity mActivity;
	private final TextToSpeech.OnInitListener mInitListener;
	private TextToSpeech mTts = null;

	SpeechHelper(Activity activity, TextToSpeech.OnInitListener listener) {
		mActivity = activity;
		mInitListener = listener;
		// The check starts at construction, and its result goes to the activity rather than to
		// this object, so the engine exists only if the activity forwards it.
		mActivity.startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), REQUEST_TTS_CHECK);
	}

	/**
	 * @return true when a speech recogniser is installed.
	 */
	static boolean isAvailable(Context context) {
		// An empty match list means no activity handles ACTION_RECOGNIZE_SPEECH, so starting
		// recognition would find no recogniser.
		return context.getPackageManager().queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() != 0;
	}

	/**
	 * Starts the system's speech recogniser; the results come back with request 1132.
	 */
	static void startVoiceRecognition(Activity activity) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// The free-form model asks for dictation-style text rather than web search phrases.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		activity.startActivityForResult(intent, REQUEST_VOICE_RECOGNITION);
	}

	/**
	 * Creates the engine when the voice data check passes, otherwise asks the system to install
	 * the voice data. Other requests are ignored.
	 */
	void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_TTS_CHECK == requestCode) {
			if (TextToSpeech.Engine.CHECK_VOICE_DATA_PASS == resultCode) {
				// The null check keeps a repeated passing check from replacing an engine that is
				// already live.
				if (null == mTts)
					mTts = new TextToSpeech(mActivity, mInitListener);
			} else {
				// The installer starts without a request code, so no result comes back, and only a
				// new SpeechHelper runs the check again.
				mActivity.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
			}
		}
	}

	/**
	 * @return the engine, or null until the voice data check has passed.
	 */
	TextToSpeech getTtsEngine() {
		return mTts;
	}

	String getSampleText() {
		return mActivity.getString(R.string.tts_sample_text);
	}

	/**
	 * Speaks the text, dropping anything still queued.
	 */
	void speakText(String text) {
		if (null != mTts)
			mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	void speakSample() {
		speakText(getSampleText());
	}

	void stop() {
		if (null != mTts)
			mTts.stop();
	}

	/**
	 * The engine cannot pause, so speech stops.
	 */
	void pause() {
		stop();
	}

	void shutdown() {
		if (null != mTts) {
			mTts.shutdown();
			mTts = null;
		}
	}
}
