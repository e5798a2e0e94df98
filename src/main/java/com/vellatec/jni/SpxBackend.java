/*
 * Plays Speex files by running DecodeRunnable on a new thread, behind the same PlaybackBackend
 * calls as the MediaPlayer backend. A small integer state machine gates start(): only states 3, 5
 * and 10 launch a decoder. stop() and reset() reach the running thread only through the shared
 * DecodeState flag. Completion comes back through a Handler bound to the thread that constructed
 * this object.
 */
package com.vellatec.jni;

import android.os.Handler;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

// TODO: seek in SpxBackend (b/w/ stop & start)

public final class SpxBackend extends PlaybackBackend {
	
	private int state = 1;  // SPXBACKEND_IDLE; SPXBACKEND_STOPPED; SPXBACKEND_INITIALIZED; SPXBACKEND_PREPARING; SPXBACKEND_PREPARED; SPXBACKEND_STARTED; SPXBACKEND_PAUSED; SPXBACKEND_COMPLETED; SPXBACKEND_ERROR; SPXBACKEND_END; SPXBACKEND_SEEKING
	FileDescriptor fileDescriptor = null;
	FileInputStream inputStream = null;
	/**
	 * Created with no argument, so it posts to the Looper of the constructing thread, which must
	 * have one.
	 */
	Handler handler = new Handler();
	DecodeState decodeState = null;
	Runnable notifyRunnable = new NotifyRunnable(this);
	CompletionListener completionListener = null;
	private PreparedListener preparedListener;
	
	public SpxBackend() {
		super();
	}
	
	@Override
	public final void stop() {
		if (null != decodeState) {
			decodeState.state = 1;  // stop
		}
		state = 6;  // SPXBACKEND_STOPPED;
	}

	@Override
	public final void setCompletionListener(CompletionListener listener) {
		this.completionListener = listener;
	}

	@Override
	public final void setPreparedListener(PreparedListener listener) {
		preparedListener = listener;
	}

	@Override
	public final void setDataSource(String path) {
		// release() leaves state 9, and the state becomes 2 only when the file opens, so a missing
		// path leaves a null descriptor.
		release();  // closes the previous file
		fileDescriptor = null;
		File file = new File(path);
		if (file.exists()) {
			try {
				inputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			try {
				fileDescriptor = inputStream.getFD();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			state = 2;  // SPXBACKEND_INITIALIZED
			
		}
	}

	@Override
	public final void reset() {
		if (null != decodeState) {
			decodeState.state = 3;  // reset requested
		}
		state = 1;  // SPXBACKEND_IDLE;
	}

	@Override
	public final void prepare() {
		// Prepared synchronously, so the listener is called before prepare returns.
		state = 3;  // SPXBACKEND_PREPARED;
		
		if (null != preparedListener) {
			preparedListener.onPrepared(this);
		}
	}

	@Override
	public final void release() {
		if (null != inputStream) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			inputStream = null;
		}
		state = 9;  // SPXBACKEND_END;
	}
	
	@Override
	public final void start() {
		// For example, setDataSource on a missing file followed by prepare and start moves state 3
		// to 4, then finds a null descriptor and ends in state 8 without starting a thread.
		switch (state) {
		case 3: // SPXBACKEND_PREPARED:
			state = 4;  // SPXBACKEND_STARTED;
			break;
		case 5: // SPXBACKEND_PAUSED:
			state = 4;  // SPXBACKEND_STARTED;
			break;
		case 10: // SPXBACKEND_SEEKING:
			state = 4;  // SPXBACKEND_STARTED;
			break;
		default:
			return;
		}
		
		if (null == fileDescriptor) {
			state = 8;  // SPXBACKEND_ERROR;
			return;
		}
		
		// Each start gets a fresh DecodeState, so stop() reaches only the newest decode thread.
		decodeState = new DecodeState(this);
		new Thread(new DecodeRunnable(this)).start();
		
	}
	

	@Override
	public final String getType() {
		return "spx";
	}
}
