/*
 * Declares the contract for a video player that takes a file path, is driven by play, pause, stop
 * and seek calls, and reports events to listeners registered through the add methods; failures
 * reach error listeners as VideoPlayerError values.
 */
package com.startapp.sdk.ads.video.player;

public interface VideoPlayerInterface {
	public interface PreparedListener {
		void onPrepared();
	}
	
	public interface ErrorListener {
		boolean onError(VideoPlayerError what);
	}
	
	public interface CompletionListener {
		void onCompletion();
	}
	
	public interface ProgressListener {
		void onProgress(int seconds);
	}
	
	/**
	 * BufferListener and StateListener declare no callbacks, so what they are told depends on the
	 * implementation.
	 */
	public interface BufferListener {
	}
	
	public interface StateListener {
	}
	
	/**
	 * Bundles an error type, message and numeric code; the fields are public, so they can be read
	 * or changed without the getters.
	 */
	public final class VideoPlayerError {
		public VideoPlayerErrorType errorType;
		public String message;
		public int code;
		
		public VideoPlayerError (VideoPlayerErrorType errorType, String message, int code) {
			this.errorType = errorType;
			this.message = message;
			this.code = code;
		}

		public final VideoPlayerErrorType getErrorType() {
			return errorType;
		}

		public final String getMessage() {
			return message;
		}

		public final int getCode() {
			return code;
		}
	}


	void addPreparedListener(PreparedListener listener);	
	void addErrorListener(ErrorListener listener);
	void addCompletionListener(CompletionListener listener);
	void addProgressListener(ProgressListener listener);
	void addBufferListener(BufferListener listener);
	void addStateListener(StateListener listener);

	void setVideoPath(String path);
	
	void setMuted(boolean muted);
	void play();
	void pause();
	void stop();
	void seekTo(int msec);
	
	int getCurrentPosition();
	int getDuration();
	
	boolean isPlaying();
	
	void release();
}
