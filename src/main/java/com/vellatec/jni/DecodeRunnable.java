/*
 * Decodes a Speex file on a worker thread through the native spxdm decoder and streams the PCM
 * into an AudioTrack. Each pass hands the shared SpxExchange to spxdm_exchange, which returns
 * decoded bytes and names the next file range it wants. The loop plays those bytes and reads that
 * range into buf_put. The owning SpxBackend writes DecodeState.state from another thread, and this
 * loop polls it to stop early. On a natural end the completion notification is posted to the
 * owner's Handler.
 */
package com.vellatec.jni;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

final class DecodeRunnable implements Runnable {
	final SpxBackend owner;
	DecodeRunnable(SpxBackend sb) {
		super();
		owner = sb;
	}

	@Override
	public final void run() {
		FileDescriptor fileDescriptor = owner.fileDescriptor;
		DecodeState ds = owner.decodeState;			
		SeekableFileInputStream seekableFileInputStream = null;
		
		try {
			seekableFileInputStream = new SeekableFileInputStream(fileDescriptor);
			
			long spxdm = DictLibrary.spxdm_create(0, -1, -1, 1, -1, 0);
			if (0 != spxdm) {
				AudioTrack at = null;
				int frames = 0;  // written to at
				
				// Both buffers start at least as large as a 32000 Hz stereo 16-bit track needs,
				// with a floor of 8000 bytes, because the real format is not known yet.
				int stereoBufferSize = AudioTrack.getMinBufferSize(32000, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
				SpxExchange kbuf = new SpxExchange();
				
				kbuf.buf_put = new byte[stereoBufferSize >= 8000 ? stereoBufferSize : 8000];
				kbuf.buf_ret = new byte[stereoBufferSize >= 8000 ? stereoBufferSize : 8000];
				kbuf.sz_put = 0;
				// sz_ret starts at the full capacity so the native side knows how many bytes it
				// may return, and it is reset to this after every pass.
				kbuf.sz_ret = kbuf.buf_ret.length;
				kbuf.off_put = 0;
				kbuf.off_ret = 0;
				kbuf.off_next = 0;
				kbuf.sz_next = 0;
				kbuf.is_param_valid = false;
				kbuf.channels = -1;
				kbuf.rate = 0;
				
				try {
					// Ends when stop() sets state 1 or the native exchange returns a negative
					// value.
					for (;1 != ds.state && DictLibrary.spxdm_exchange(spxdm, kbuf) >= 0;) {
						// A valid parameter report means the stream's rate and channel count are
						// now known, so the track is rebuilt for them and the frame count
						// restarts.
						if (kbuf.is_param_valid) {
							int channel_config = AudioFormat.CHANNEL_CONFIGURATION_MONO;
							if (kbuf.channels > 1) {
								channel_config = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
							}
							int minBufferSize = AudioTrack.getMinBufferSize(kbuf.rate, channel_config, 
									AudioFormat.ENCODING_PCM_16BIT);
							// The input buffer grows to the track's minimum size, and the old
							// bytes are lost, so sz_put is cleared.
							if (minBufferSize > kbuf.buf_put.length) {
								kbuf.buf_put = new byte[minBufferSize];
								kbuf.sz_put = 0;
							}

							if (null != at) {
								at.release();
							}
							// Twice the minimum size in streaming mode, so write blocks until the
							// track has room.
							at = new AudioTrack(AudioManager.STREAM_MUSIC, kbuf.rate, channel_config,
								AudioFormat.ENCODING_PCM_16BIT,
								minBufferSize*2,
								AudioTrack.MODE_STREAM);
							at.play();							
							frames = 0;
						}

						if (kbuf.sz_ret > 0) {
							// write returns bytes, and these become frames at 2 bytes per sample
							// per channel: 4096 bytes in stereo give 1024 frames, and in mono they
							// give 2048.
							frames += at.write(kbuf.buf_ret, 0, (int) kbuf.sz_ret) / (kbuf.channels > 1 ? 4 : 2);
							kbuf.sz_ret = 0;
						}
						if (kbuf.sz_next > 0) {
							if (kbuf.sz_next > kbuf.buf_put.length) { 
								kbuf.sz_next = kbuf.buf_put.length;
							}
							// The file is read unless the native side reported off_ret equal to
							// the requested offset while buf_put still holds data; in that case
							// the bytes already in buf_put are passed again.
							if (kbuf.off_ret != kbuf.off_next || kbuf.sz_put < 1) {
								seekableFileInputStream.seek((int) kbuf.off_next);						
								int bytesRead = seekableFileInputStream.read(kbuf.buf_put, 0, (int) kbuf.sz_next);
								// End of file stops decoding, and playback then drains below.
								if (bytesRead < 0) {
									break;
								}
								
								kbuf.sz_put = bytesRead;
								kbuf.off_put = kbuf.off_next;
							}
						} else {
							// When no input is requested, an empty put marked with offset -1 is
							// sent.
							kbuf.sz_put = 0;
							kbuf.off_put = -1;
						}
						// off_ret is cleared to -1 before each exchange so a stale offset cannot
						// match the check above on the next pass.
						kbuf.off_ret = -1;
						kbuf.sz_ret = kbuf.buf_ret.length;
					}
					// a released track drops what it has not played yet, so the sound plays out first
					while (null != at && 0 == ds.state && AudioTrack.PLAYSTATE_PLAYING == at.getPlayState()
							&& at.getPlaybackHeadPosition() < frames) {
						// Polls every 20 ms until the head reaches the frames written, the track
						// stops playing, or stop or reset changes the state.
						Thread.sleep(20);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The track and the decoder handle are released after the loop, whether it ended
				// normally or through a caught I/O or interrupt error.
				if (null != at) {
					at.release();
				}
				DictLibrary.spxdm_destroy(spxdm);

			}
			seekableFileInputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
		
		if (0 == ds.state) {  // wasn't stopped; i.e. exited naturally
			owner.handler.post(owner.notifyRunnable);
		}
	}
}
