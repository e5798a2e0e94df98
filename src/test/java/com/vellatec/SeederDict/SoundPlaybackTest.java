/*
 * Drives the main SeederDict activity through its search field and toolbar grid to check how a
 * word's sound is played. A .wav goes through MediaPlayer, and a .spx is decoded into an
 * AudioTrack by the service's speechPlayer. A word with no sound gives a toast, or is spoken by
 * text to speech when use_tts_term is enabled. Shadow listeners and preferences are set before
 * startMain so they apply to the players and settings the activity creates. Reflection reaches
 * private state in the backend and the private native library loader.
 */
package com.vellatec.SeederDict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.vellatec.jni.DictLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Sound playback: the sound entry of the article toolbar on a word with a .wav, with a
 * .spx, and with no sound (text to speech or the "not found sound data" toast).
 */
@RunWith(RobolectricTestRunner.class)
public class SoundPlaybackTest {
	/** Position of the sound entry in the article toolbar (copy, add bookmark, previous, next, sound, ...). */
	private static final int SOUND = 4;

	/** Looks the word up from the search input and presses the sound entry of the article toolbar. */
	private static void lookUpAndPressSound(SeederDict dict, String word) throws Exception {
		((EditText) dict.findViewById(R.id.ETKey)).setText(word);
		// The search runs and the looper idles first, so the article and its active word are in
		// place before the sound entry acts.
		dict.findViewById(R.id.ButSearch).performClick();
		AppHost.idle();
		GridView toolbar = dict.findViewById(R.id.GridView_toolbar);
		// With a null view and SOUND as both position and id, the grid's item listener fires as if
		// the fifth entry had been tapped.
		toolbar.performItemClick(null, SOUND, SOUND);
		AppHost.idle();
	}

	private static File res(String name) {
		// Sound files sit in the sample dictionary's res folder on external storage, named after
		// the word they belong to.
		return new File(android.os.Environment.getExternalStorageDirectory(), "seederdict/sample-en/res/" + name);
	}

	@Test
	public void wavPlaysThroughMediaPlayer() throws Exception {
		// The device's media framework: any file plays for 300 ms.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
		// The create listener captures the shadow of whatever MediaPlayer the app builds, because
		// the test has no other handle on it.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player.set(shadow));
		SeederDict dict = AppHost.startMain();

		lookUpAndPressSound(dict, "bird");

		// Matching the file path shows the .wav is handed to MediaPlayer by path and not decoded
		// by the app.
		assertEquals(DataSource.toDataSource(res("bird.wav").getAbsolutePath()), player.get().getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.get().getState());
	}

	@Test
	public void spxIsDecodedToTheAudioTrackAndTheBackendReleased() throws Exception {
		AtomicInteger pcm = new AtomicInteger();
		// Every PCM byte written to any AudioTrack is added up, so the total covers the whole
		// decode.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> pcm.addAndGet(data.length));
		SeederDict dict = AppHost.startMain();

		lookUpAndPressSound(dict, "cat");

		// speechPlayer and its state field are private, so both are read by reflection, and the
		// polling below ends only once the backend has released the decode.
		Object backend = field(DictionaryService.class, "speechPlayer").get(dict.getDictService());
		Field state = field(backend.getClass(), "state");
		AppHost.waitFor(() -> {
			try {
				return state.getInt(backend) == 9;  // SPXBACKEND_END: released on completion
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		// cat.spx holds 0.5 s of 8 kHz mono speech: 8000 bytes of 16-bit PCM.
		assertEquals(8000, pcm.get());
	}

	@Test
	public void noSoundShowsToastWhenTextToSpeechIsOff() throws Exception {
		SeederDict dict = AppHost.startMain();

		lookUpAndPressSound(dict, "tree");

		Context c = RuntimeEnvironment.getApplication();
		assertEquals(c.getString(R.string.app_not_found_sound_data) + ": \"tree\".", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noSoundIsSpokenWhenTextToSpeechIsOn() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(AppPreferences.PREFS_FILE_NAME, 0).edit()
				.putString("use_tts_term", "enabled").commit();
		SeederDict dict = AppHost.startMain();
		// The system's voice data check passes.
		Intent check = shadowOf((Activity) dict).getNextStartedActivityForResult().intent;
		// Answering the activity's voice data check with CHECK_VOICE_DATA_PASS is what leads it to
		// create the TextToSpeech instance asserted next.
		shadowOf((Activity) dict).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

		lookUpAndPressSound(dict, "tree");

		assertEquals("tree", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** A library missing from the app's folders is not taken from shared storage, which any app can write. */
	@Test
	public void nativeLibraryIsNotLoadedFromSharedStorage() throws Exception {
		File planted = new File(android.os.Environment.getExternalStorageDirectory(), "seederdict/libplanted.so");
		planted.getParentFile().mkdirs();
		// os.arch reports amd64 where the multiarch library folder is named x86_64. A real shared
		// object is copied so that a failed load cannot come from a bad file.
		String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
		Files.copy(new File("/lib/" + arch + "-linux-gnu/libz.so.1").toPath(), planted.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Robolectric makes System.loadLibrary a no-op in the classes it instruments, so the loader
		// runs here from its plain bytecode, where loadLibrary finds nothing and the folders are tried.
		byte[] code = DictLibrary.class.getResourceAsStream("DictLibrary.class").readAllBytes();
		// This child loader defines only DictLibrary from its bytes and delegates every other
		// class to the test's loader.
		Class<?> plain = new ClassLoader(getClass().getClassLoader()) {
			Class<?> define() {
				return defineClass(DictLibrary.class.getName(), code, 0, code.length);
			}
		}.define();
		Method load = plain.getDeclaredMethod("loadAnyLibrary", String.class);
		load.setAccessible(true);

		// loadAnyLibrary has to return false for "planted", so the copy placed in shared storage
		// was not used.
		assertEquals(false, load.invoke(null, "planted"));
	}

	@Test
	public void spxAudioTrackIsReleasedWhenDecodingEnds() throws Exception {
		AtomicReference<AudioTrack> track = new AtomicReference<>();
		// Keeps the track that received data. STATE_UNINITIALIZED is what AudioTrack.release
		// leaves, so the assertion shows the decoder releases its track.
		ShadowAudioTrack.addAudioDataListener((t, data, format) -> track.set(t));
		SeederDict dict = AppHost.startMain();

		lookUpAndPressSound(dict, "cat");

		AppHost.waitFor(() -> track.get() != null);
		assertEquals(AudioTrack.STATE_UNINITIALIZED, track.get().getState());
	}
}
