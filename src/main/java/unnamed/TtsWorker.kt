/*
 * Reads a book aloud one sentence at a time. Each Utterance in qItemsQueue is either spoken
 * directly by the engine or synthesized to a WAV file in cacheDir and then played through its own
 * MediaPlayer. processQItem is a state machine that moves an item from IDLE through synthesis,
 * player preparation and playback, and the TTS and MediaPlayer callbacks call it again. The head
 * of the queue is the sentence being read and the second entry is the prefetched one. play and
 * stop flip the shared playing flag, which the audio-starting steps check, while a media session,
 * a media-style notification and a foreground service keep the controls reachable outside the app.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.core.content.res.ResourcesCompat
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.media.AudioAttributesCompat
import androidx.media.app.NotificationCompat.MediaStyle

import briretro.reedy.R
import unnamed.AppUtilsKt.showToastWhenReady
import briretro.reedy.core.service.WorkService
import briretro.reedy.feat.reader.tr.utils.MediaButtonReceiver

import unnamed.Utterance.State.IDLE
import unnamed.Utterance.State.PLAYER_PLAYING
import unnamed.Utterance.State.PLAYER_PREPARED
import unnamed.Utterance.State.PLAYER_PREPARING
import unnamed.Utterance.State.TTS_PLAYED
import unnamed.Utterance.State.TTS_PLAYING
import unnamed.Utterance.State.TTS_SYNTHESIZED
import unnamed.Utterance.State.TTS_SYNTHESIZING

import java.io.File
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Receives TTS utterance completion, MediaPlayer prepare, completion and error, audio focus and
 * engine callbacks. Each of these leads back into processQItem, stop or an engine rebuild.
 */
@SuppressLint("ObsoleteSdkInt", "RestrictedApi", "InlinedApi")
class TtsWorker(
		val dataProvider: DataProvider,
		val initialProgress: ReaderEntry
) : TextToSpeech.OnUtteranceCompletedListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, AudioFocusReceiver.FocusListener, TtsEngineListener
{
	// Holds the shared worker and process-wide counters, so ids and file names keep growing when a
	// worker is recreated.
	companion object Helpers
	{
		private const val TAG = "TtsWorker"
		private const val NTF_ID = 6227

		@Volatile
		@JvmField
		var instance: TtsWorker? = null

		// Returns the held worker unless it is destroyed, in which case a new one replaces it; the
		// arguments are ignored when a live worker exists. Synchronized so two callers cannot
		// create two workers.
		@Synchronized
		fun getInstance(dataProvider: DataProvider, initialProgress: ReaderEntry): TtsWorker
		{
			instance?.let {
				if (!it.destroyed) return it
			}
			instance = TtsWorker(dataProvider, initialProgress)
			return instance!!
		}

		// Clears the shared reference only when it is the given worker or is already destroyed. A
		// stale worker releasing itself therefore leaves a live replacement in place.
		@Synchronized
		fun releaseInstance(instance: TtsWorker)
		{
			if (this.instance !== instance && this.instance?.destroyed != true) return
			this.instance = null
		}

		// Source of utterance ids, which are also the WAV file names: the first item is "1" and
		// writes 1.wav.
		val nextFileId = AtomicInteger(1)
		// Counts header-only WAV files produced in a row. It is reset by play and by any file
		// larger than the header.
		val emptySynthesizeCount = AtomicInteger()

		// Speech content on the media stream; set on every MediaPlayer on API 21 and later.
		@JvmField
		val audioAttributes: AudioAttributesCompat = AudioAttributesCompat.Builder()
				.setLegacyStreamType(AudioManager.STREAM_MUSIC)
				.setUsage(AudioAttributesCompat.USAGE_MEDIA)
				.setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
				.build()
	}

	// While false, play and the speed and pitch observers return without doing anything.
	@Volatile
	@JvmField var ready: Boolean = false
	// getInstance and releaseInstance treat a destroyed worker as replaceable.
	@Volatile
	@JvmField var destroyed: Boolean = false

	// Full teardown: stops playback, releases and drops the engine, empties the cache on a pool
	// thread and removes the notification. Clearing audioFocusRequested makes the next play ask
	// for focus again.
	fun reset()
	{
		stop()
		engine?.release()
		setEngineInstance(null)
		clearCache()
		cancelNotification()
		audioFocusHelper.abandonFocus()
		audioFocusRequested = false
	}

	// Book info and reading position read by the media session metadata, the playback state and
	// the notification.
	val metaData = MetaData(this)
	@JvmField var mediaSession: MediaSessionCompat? = null
	@JvmField var phoneStateListener: CallStateListener? = null
	@JvmField var sessionActivity: PendingIntent? = null
	@JvmField var defaultAlbumArt: Bitmap? = null
	@JvmField var albumArt: Bitmap? = null

	// Index 0 is the sentence being read and index 1 the prefetched one. setQueueItem replaces the
	// whole queue; enqueueNext appends to it.
	val qItemsQueue = ConcurrentLinkedQueue<Utterance>()

	// Advances one utterance by one step according to its state; a null item is ignored. When a
	// step leaves ok false, handleQItemError releases the item, and unless the step asked for a
	// retry, playback stops if the item is the current one.
	fun processQItem(c: Utterance?)
	{
		c ?: return
		val state = c.state
		// Player preparation and playback start run on the main thread, everything else in background
		val needsMainThread = state == TTS_SYNTHESIZED || state == PLAYER_PREPARED
		// Repost when the thread is wrong for the state. Example: PLAYER_PREPARED arriving on a
		// pool thread gives isUiThread false and needsMainThread true, so repost becomes true and
		// the call moves to the main thread.
		var repost = AsyncKt.isUiThread()
		if (needsMainThread) repost = !repost
		if (repost)
		{
			if (needsMainThread) AsyncKt.uiThreadRaw(true) { processQItem(c) }
			else AsyncKt.runOnPool(true, false) { processQItem(c) }
			return
		}

		val logger = Log.logger
		if (logger.isLoggable(400))
		{
			logger.log(TAG, 400, "proceedQItemPreparation $state // $c", Logger.NO_THROWABLE, ArrayUtils.EMPTY_ARRAY)
		}

		// Local copy, so a concurrent setEngineInstance cannot swap the engine halfway through a
		// step.
		val engine = engine
		var ok = false
		var errorText: String? = null
		var retry = false
		when (state)
		{
			// With a direct-speech engine only the current item is spoken, and only while playing;
			// other items succeed and wait. Otherwise the text goes to c.file and
			// onUtteranceCompleted moves the item to TTS_SYNTHESIZED.
			IDLE ->
			{
				if (engine != null)
				{
					if (engine.directSpeech)
					{
						if (c === currentQItem)
						{
							if (playing)
							{
								c.state = TTS_PLAYING
								ok = engine.speak(c.text, c.utteranceId) == TextToSpeech.SUCCESS
								updatePlaybackState()
								updateNotification()
							}
							else
							{
								ok = true
							}
							// Appends the following sentence when the queue holds only this item.
							if (nextQItem == null) enqueueNext()
						}
						else
						{
							ok = true
						}
					}
					else
					{
						c.state = TTS_SYNTHESIZING
						val text = c.text
						val utteranceId = c.utteranceId
						val file = c.file
						val result: Int
						if (engine.directSpeech)
						{
							result = engine.speak(text, utteranceId)
						}
						else
						{
							val length = text.length
							val engineLogger = Log.logger
							if (engineLogger.isLoggable(400))
							{
								engineLogger.log("TtsEngine", 400,
										"'${engine.info.packageName}' Utterance synthesize($utteranceId, $length chars)",
										Logger.NO_THROWABLE, ArrayUtils.EMPTY_ARRAY)
							}
							// Over-long input is only logged; the request is still sent.
							if (length > TtsUtils.maxSpeechInputLength)
							{
								Log.w("TtsEngine", "'${engine.info.packageName}' Max speech input length exceeded " +
										"($length > ${TtsUtils.maxSpeechInputLength})")
							}
							val tts = engine.tts
							if (tts != null)
							{
								// The utterance is registered with the engine before the request
								// and cancelled again if the request is not accepted.
								engine.registerUtterance(utteranceId, length, false)
								@Suppress("DEPRECATION")
								result = if (Build.VERSION.SDK_INT >= 21)
									tts.synthesizeToFile(text, engine.paramsBundle(utteranceId), file, utteranceId)
								else
									tts.synthesizeToFile(text, engine.paramsMap(utteranceId), file.path)
								if (result != TextToSpeech.SUCCESS) engine.cancelUtterance(utteranceId)
							}
							else
							{
								// Any code other than SUCCESS leaves ok false below and goes to
								// error handling.
								result = -888
							}
						}
						ok = result == TextToSpeech.SUCCESS
					}
				}
				else
				{
					// Without an engine, items other than the current one wait. The current item
					// fails, and because retry is false, handleQItemError stops playback.
					ok = c !== currentQItem
				}
			}
			// Synthesis finished. A file shorter than its header is cancelled and handled with
			// complete false, so playback keeps going, and then processQItem runs again on the
			// same item.
			TTS_SYNTHESIZED ->
			{
				val file = c.file
				val length = file.length()
				if (logger.isLoggable(400))
				{
					logger.log(TAG, 400, "$state fileSize: ${CommonUtils.formatSize(length)} // $c",
							Logger.NO_THROWABLE, ArrayUtils.EMPTY_ARRAY)
				}
				// A WAV header alone takes 44 bytes
				if (length < 44L)
				{
					engine?.cancelUtterance(c.utteranceId)
					errorText = "proceedQItemPreparation: Invalid QItem byte length (${CommonUtils.formatSize(length)}) // text=${c.text}"
					retry = true
				}
				else
				{
					// A header-only file is still played. From the second such file in a row the
					// utterance is also cancelled with the engine, and the warning is logged only
					// at exactly 2. Example: count 1 does nothing, 2 warns and cancels, 3 only
					// cancels.
					if (length == 44L)
					{
						val emptyCount = emptySynthesizeCount.incrementAndGet()
						if (emptyCount >= 2)
						{
							if (emptyCount == 2) Log.w(TAG, "Reached MAX_EMPTY_SYNTHESIZE_IN_LINE ($emptyCount)")
							engine?.cancelUtterance(c.utteranceId)
						}
					}
					else
					{
						emptySynthesizeCount.set(0)
					}
					// Each item gets a new MediaPlayer. Its prepared, completion and error
					// callbacks come back to this worker.
					c.state = PLAYER_PREPARING
					val player = MediaPlayer()
					c.mediaPlayer = player
					player.setOnPreparedListener(this)
					player.setOnCompletionListener(this)
					player.setOnErrorListener(this)
					val sessionId = audioSessionId
					// -1 and 0 are not usable session ids, so the player's own id is kept and
					// adopted for later players. Otherwise the stored id is applied, so every
					// player shares one audio session.
					if (sessionId in -1..0) audioSessionId = player.audioSessionId
					else player.audioSessionId = sessionId
					if (Build.VERSION.SDK_INT >= 21)
					{
						player.setAudioAttributes(audioAttributes.unwrap() as AudioAttributes)
					}
					else
					{
						@Suppress("DEPRECATION")
						player.setAudioStreamType(AudioManager.STREAM_MUSIC)
					}
					player.setDataSource(AppContext.app(), Uri.fromFile(file))
					// Returns at once; onPrepared or onError follows later.
					player.prepareAsync()
					ok = true
				}
			}
			// Direct speech of an item ended. For the current item it is released, the next item
			// is promoted and run if playing, or playback stops when there is none. A non-current
			// item just succeeds.
			TTS_PLAYED ->
			{
				val current = currentQItem
				if (c === current)
				{
					current.release()
					val q = nextQItem
					if (q == null)
					{
						stop()
						return
					}
					setQueueItem(q)
					if (playing) processQItem(q)
				}
				ok = true
			}
			// The current item starts only while playing, and lastPlayStart feeds the too-short
			// check in onCompletion. The next item is then created if needed and pushed forward,
			// so its audio is ready when this one ends. A prepared non-current item waits until
			// onCompletion promotes it.
			PLAYER_PREPARED ->
			{
				if (c === currentQItem)
				{
					if (playing)
					{
						lastPlayStart = System.currentTimeMillis()
						c.state = PLAYER_PLAYING
						c.mediaPlayer?.start()
						updatePlaybackState()
						updateNotification()
					}
					if (nextQItem == null) enqueueNext()
					// Safe when there is still no next item, because processQItem returns on null.
					processQItem(nextQItem)
				}
				ok = true
			}
			else ->
			{
				errorText = "proceedQItemPreparation: Unexpected QItem state ($state) // text=${c.text}"
			}
		}
		// retry is set only in the too-short-file case, so only that failure avoids stopping
		// playback and is run again.
		if (!ok)
		{
			handleQItemError(c, errorText, !retry)
			if (retry) processQItem(c)
		}
	}

	// Cursor range of the head item, set by every setQueueItem call; null when the queue is
	// emptied.
	@JvmField val currentItemState: LiveEvent<CursorRange?> = CommonUtils.liveEventOf(null)

	// Replaces the queue with at most one item. Other queued items are dropped here without being
	// released.
	fun setQueueItem(xx: Utterance?)
	{
		qItemsQueue.clear()
		val s = if (xx != null)
		{
			qItemsQueue.add(xx)
			CursorRange(xx.cursorStart, xx.cursorEnd)
		}
		else null
		currentItemState.set(s)
	}

	val currentQItem: Utterance?
		get() = qItemsQueue.firstOrNull()

	// ConcurrentLinkedQueue has no index access, so the iterator is walked to the second element;
	// null when fewer than two items are queued.
	val nextQItem: Utterance?
		get()
		{
			for ((index, item) in qItemsQueue.withIndex())
			{
				if (index == 1) return item
			}
			return null
		}

	// skipMode true moves one step back from the item's start and snaps to the start there; false
	// moves one step past the item's end. The new range runs to the sentence end and replaces the
	// queue through prepareRange, which resumes only if playback was on.
	fun seekAndSpeak(skipMode: Boolean)
	{
		val q = currentQItem ?: return
		val cursor = if (skipMode) dataProvider.moveByCount(q.cursorStart, -1, false)?.let { dataProvider.snapToStart(it) }
		else dataProvider.moveByCount(q.cursorEnd, 1, false)
		if (cursor != null) prepareRange(cursor, dataProvider.advanceToSentenceEnd(cursor))
	}

	@JvmField val queueChanged = EventChannel<Unit?>()

	// Set by play and shown as the notification's time.
	@Volatile
	var startTime: Long = 0
	// Together with repeatQItem, counts consecutive items that finish suspiciously fast; reset by
	// stop, switchEngine and any normal-length completion.
	var repeatCount = 0
	var repeatQItem: Utterance? = null
	// Set when a MediaPlayer starts; onCompletion measures playback length from it.
	var lastPlayStart: Long = 0
	@JvmField var playing: Boolean = false
	@JvmField val playingState: LiveEvent<Boolean> = CommonUtils.liveEventOf(false)

	// Filled by loadEngines; switchEngine picks from it.
	@JvmField var enginesAvail: List<TtsEngineInfo> = emptyList()

	@JvmField val engineNameState: LiveEvent<String> = CommonUtils.liveEventOf("")

	@JvmField val engineChangedEvent = LiveEvent<Unit>()

	@JvmField val voiceChangedEvent = LiveEvent<Unit>()

	// Language from the book index, or the device default when it cannot be parsed.
	@Volatile
	var locale: Locale = LocaleParser.parseLocale(dataProvider.cursorManager.index.language, false) ?: Locale.getDefault()

	@Volatile
	@JvmField var engine: TtsEngine? = null

	@Volatile
	var voiceLocale: Locale? = null
	@Volatile
	var voice: TtsVoice? = null

	// Applies the new rate to the live engine. While playing, stop then play restarts the current
	// sentence so the rate takes effect; when idle the engine is reset instead. Afterwards the
	// session metadata, playback state and notification are refreshed.
	@JvmField val speedSetting: Observer<Float> = object : Observer<Float>
	{
		override fun onChanged(value: Float)
		{
			if (!ready) return
			val engine = engine

			if (engine != null)
			{
				engine.tts?.setSpeechRate(value)
				if (playing)
				{
					stop()
					play()
				}
				else
				{
					engine.reset()
				}
			}
			updateMediaMetadata()
			updatePlaybackState()
			updateNotification()
		}
	}
	// Same restart pattern as speedSetting, but the media session and notification are not
	// refreshed.
	@JvmField val pitchSetting: Observer<Float> = object : Observer<Float>
	{
		override fun onChanged(value: Float)
		{
			if (!ready) return
			val engine = engine

			if (engine != null)
			{
				engine.tts?.setPitch(value)
				if (playing)
				{
					stop()
					play()
				}
				else
				{
					engine.reset()
				}
			}
		}
	}

	// -1 until init generates a session id; processQItem applies it to every new player.
	@Volatile
	var audioSessionId = -1

	// Assigned on the pool thread in init. Reading it earlier, for example from clearCache or
	// createQItem, throws UninitializedPropertyAccessException.
	lateinit var cacheDir: File

	@JvmField val timer = Timer()

	@Volatile
	@JvmField var positionTimerTask: TimerTask? = null

	// On API 26+ the notification channel is created once, at construction. It has low importance
	// and no sound, lights or vibration, and its id must match the one the builder in
	// updateNotification uses.
	val notificationManager: NotificationManagerCompat =
			NotificationManagerCompat.from(AppContext.app()).also()
			{
				if (Build.VERSION.SDK_INT >= 26)
				{
					val ctx = AppContext.context()
					val channelName = ctx.getString(R.string.tr_notifications_channel)
					@Suppress("LocalVariableName")
					val ntf_channel_id = "reedy_notification_channel_tts"
					val channel = NotificationChannel(ntf_channel_id, channelName,
							NotificationManager.IMPORTANCE_LOW).apply()
					{
						description = channelName
						enableLights(false)
						enableVibration(false)
						setSound(null, null)
					}
					it.createNotificationChannel(channel)
				}
			}
	// Set by cancelNotification; updateNotification posts nothing until play clears it again.
	var notificationCancelled = false
	var notificationBuilder: NotificationCompat.Builder? = null

	// This worker is the listener, so focus changes arrive in onPlaybackChanged, onPausedState and
	// onResumed.
	@JvmField val audioFocusHelper = AudioFocusReceiver(this)
	@JvmField var audioFocusRequested = false

	// Acquired in play and released in stop.
	val ttsExecutor = TtsExecutor("TtsWorker")
	// Its wifiLock is acquired in play only for network or not-installed voices; stop releases it.
	val wifiLockHolder = TtsExecutor2("TtsWorker")

	// Media keys pass through this before acting.
	val debouncer = Debouncer<Any?>(300L, false, null)

	@Volatile
	var initialized = false
	@JvmField var serviceRef: WorkServiceConnection? = null

	// Binds the work service right away; the rest runs on the pool. That work generates the audio
	// session id, picks the cache directory, loads cover art, queues the sentence at
	// initialProgress plus the one after it, and loads the engine list. The headset receiver is
	// registered last, on the main thread. No engine is created here: the first play calls
	// switchEngine.
	init
	{
		if (!ready && !initialized)
		{
			initialized = true
			serviceRef = CommonUtils.bindWorkService(CoreUtils.getApplicationContext())
			AsyncKt.runOnPool(false, false) {
				val generatedId = if (Build.VERSION.SDK_INT >= 21)
					(CoreUtils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)
							as AudioManager).generateAudioSessionId()
				else
					-1
				// -1 (error) and 0 (generate) are not usable session ids
				audioSessionId = if (generatedId in -1..0) CompatUtils.randomInt(1, 2147483646) else generatedId

				cacheDir = run {
					// Prefers a tts cache location from the storage config, and falls back to the
					// app-private tts_cache directory.
					var dir = (AndroidFsStorage.usbStateData.data!! as StorageConfig)
							.findCacheFiles("tts", "Reedy").firstOrNull()?.first
					@Suppress("DEPRECATION")
					if (dir == null) dir = CoreUtils.getApplicationContext()
							.getDir("tts_cache", if (Build.VERSION.SDK_INT >= 21) Context.MODE_PRIVATE
							else Context.MODE_WORLD_READABLE or Context.MODE_WORLD_WRITEABLE)!!
					// Before API 21 the TTS engine writes the files by path from its own process;
					// later versions hand it a descriptor opened here
					if (Build.VERSION.SDK_INT < 21)
					{
						dir.setReadable(true, false)
						dir.setWritable(true, false)
						dir.setExecutable(true, false)
					}
					dir
				}

				// Each cover that loads overwrites albumArt, so the last loadable cover wins.
				for (cover in dataProvider.cursorManager.index.coverPages)
				{
					dataProvider.cursorManager.loadImage(cover)?.also { albumArt = it }
				}
				defaultAlbumArt = DrawableUtilsKt.toBitmap(LocaleUtils.getDrawableForDensity(AppContext.context(), R.mipmap.ic_launcher, 640))

				val progressCursor = dataProvider.getCursorForProgress(initialProgress)
				val cursor = dataProvider.snapToStart(progressCursor)
				setQueueItem(createQItem(cursor, dataProvider.advanceToSentenceEnd(cursor)))
				enqueueNext()

				loadEngines()

				AsyncKt.uiThreadRaw(true) { HeadsetReceiverRegistration(this).invoke() }
			}
		}
	}

	// Replaces enginesAvail with what TtsUtils reports, passing the previous list along.
	fun loadEngines()
	{
		enginesAvail = TtsUtils.getAvailTTSEngines(AppContext.app(), enginesAvail)
		Log.d(TAG, "TTS engines (${enginesAvail.size}): $enginesAvail")
	}

	// Stops, replaces the queue with one new item and resumes only if it was playing, so seeking
	// while paused just moves the position.
	fun prepareRange(cursorStart: SectionCursor, cursorEnd: SectionCursor)
	{
		val prevPlay = playing
		stop()
		setQueueItem(createQItem(cursorStart, cursorEnd))
		if (prevPlay) play()
	}

	// Starts from the sentence containing the given position, snapped to its start.
	fun prepareFromPosition(position: Int)
	{
		val cursor = dataProvider.snapToStart(dataProvider.getCursorAtPosition(position))
		prepareRange(cursor, dataProvider.advanceToSentenceEnd(cursor))
	}

	// Does nothing without a current item, before ready, when already playing, or when focus is
	// refused. Otherwise it marks playing, resets the empty-file counter, holds the locks,
	// refreshes the session and notification, and warns about silent output. It then runs the
	// current item, or calls switchEngine when the engine is missing or not inited.
	fun play()
	{
		val q = currentQItem
		if (q == null || !ready || playing) return
		if (!audioFocusRequested && !audioFocusHelper.requestFocus()) return

		playing = true
		playingState.set(true)
		notificationCancelled = false

		startTime = System.currentTimeMillis()
		emptySynthesizeCount.set(0)

		ttsExecutor.acquire()
		val activeVoice = engine?.currentVoice
		// Network or not-installed voices need the wifi lock while speaking.
		if (activeVoice != null && (activeVoice.networkRequired || !activeVoice.installed))
		{
			val wifiLock = wifiLockHolder.wifiLock
			if (wifiLock != null)
			{
				try
				{
					wifiLock.acquire()
				}
				catch (t: Throwable)
				{
					Log.e("WifiLock", "acquire error: $t", t)
				}
			}
		}
		updatePlaybackState()
		updateNotification()

		fun showNoSoundWarning(noSound: Boolean)
		{
			if (noSound)
			{
				val ctx = AppContext.context()
				val message = ctx.getString(R.string.tr_error_no_sound)
				AppUtilsKt.showToastWhenReady(ctx, message, Toast.LENGTH_LONG)
			}
		}
		val audioManager = CoreUtils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
		// Warns when the ringer is not normal, the music stream is muted or its volume is 0.
		// Example: silent ringer mode triggers the warning even with media volume up.
		showNoSoundWarning(run()
		{
			if (audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL) return@run true
			// isStreamMute may be unavailable on older platforms
			try
			{
				if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) return@run true
			}
			catch (t: Throwable)
			{
			}
			audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0
		})

		val engine = engine
		if (engine?.inited == true) processQItem(q)
		else switchEngine()
	}

	// Does nothing unless playing. Only items that are speaking, just spoke or are playing get
	// released; synthesized or prepared items stay queued with their files and players. The repeat
	// guard is cleared and both locks are released.
	fun stop()
	{
		if (!playing) return
		playing = false
		playingState.set(false)

		engine?.stop()

		for (c in qItemsQueue)
		{
			when (c.state)
			{
				TTS_PLAYING, TTS_PLAYED, PLAYER_PLAYING -> c.release()
				else -> {}
			}
		}

		repeatCount = 0
		repeatQItem = null

		updatePlaybackState()
		updateNotification()

		ttsExecutor.release()
		val wifiLock = wifiLockHolder.wifiLock
		if (wifiLock != null)
		{
			try
			{
				wifiLock.release()
			}
			catch (t: Throwable)
			{
				Log.e("WifiLock", "release error: $t", t)
			}
		}
	}

	// Records whether focus is held, so play skips a new focus request while it is.
	override fun onPlaybackChanged(state: Boolean)
	{
		audioFocusRequested = state
	}

	// Every focus loss stops playback, whether transient or duckable.
	override fun onPausedState(transient: Boolean, mayDuck: Boolean)
	{
		stop()
	}

	// Focus came back or a headset was connected. Playback stopped on the loss stays stopped until
	// the user plays again.
	override fun onResumed() {}

	// Voice data was installed for an engine, so the current engine's voice list is read again.
	fun onDataInstalled()
	{
		engine?.loadVoices()
	}

	override fun onEngineInit() {}

	// Rebuilds the engine's TTS on a pool thread after dropping one pending task from the engine.
	override fun onEngineRestart()
	{
		val engine = engine ?: return
		AsyncKt.runOnPool(false, false) {
			engine.pendingTasks.poll()
			engine.destroyTts()
			engine.createTts()
		}
	}

	// Must run on the main thread; debug builds throw otherwise. Creates the session with the
	// media button receiver, dispatches its callbacks on the UI handler, and then listens for call
	// state. Without permission for that, the listener is only logged and skipped.
	fun initMediaSession()
	{
		if (AppContext.isDebug && !AsyncKt.isUiThread())
		{
			throw RuntimeException("Should be run on the main thread only")
		}
		val receiverName = ComponentName(CoreUtils.getApplicationContext().packageName, MediaButtonReceiver::class.java.name)
		val session = MediaSessionCompat(CoreUtils.getApplicationContext(),
				AppContext.context().getString(R.string.app_name) + " TTS", receiverName, null)
		@Suppress("DEPRECATION")
		session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
		session.setCallback(TtsMediaSessionCallback(this), AsyncKt.uiHandler())
		session.setSessionActivity(sessionActivity)
		session.isActive = true
		mediaSession = session
		updateMediaMetadata()
		updatePlaybackState()
		try
		{
			val listener = CallStateListener(this)
			phoneStateListener = listener
			@Suppress("DEPRECATION")
			(CoreUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
					.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
		}
		catch (e: SecurityException)
		{
			Log.i(TAG, "Can't LISTEN_CALL_STATE: $e")
		}
	}

	// The duration is an estimate: speechRateToDelay of the content length times 1.2, so 100000
	// gives 120000. A recycled cover is replaced by the default art, but a null albumArt stays
	// null here.
	fun updateMediaMetadata()
	{
		val builder = MediaMetadataCompat.Builder()
		val metaData = metaData
		builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
				(TtsUtils.speechRateToDelay(metaData.book.contentLength) * 1.2).toLong())
		builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, metaData.dataAuthor)
		builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, metaData.dataTitle)
		builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE,
				CommonUtils.emptyIfNull(metaData.book.genres.firstOrNull()?.name))
		builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM,
				CommonUtils.emptyIfNull(metaData.book.contributors.firstOrNull()?.name))

		var image = albumArt
		if (image != null && image.isRecycled) image = defaultAlbumArt

		builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, image)
		builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, image)

		try
		{
			mediaSession?.setMetadata(builder.build())
		}
		catch (t: Throwable)
		{
			Log.e(TAG, "Can't update MediaSession metadata: $t", t)
		}
	}

	// Offers pause while playing and play otherwise, along with the seek and skip actions. Speed
	// is 1 or 0 and the time is elapsedRealtime, so controllers can advance the position
	// themselves.
	fun updatePlaybackState()
	{
		val playing = playing
		val actions = (if (playing) PlaybackStateCompat.ACTION_PAUSE else PlaybackStateCompat.ACTION_PLAY) or
				PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_REWIND or
				PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
				PlaybackStateCompat.ACTION_FAST_FORWARD or PlaybackStateCompat.ACTION_PLAY_PAUSE
		val playbackState = if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED

		val position = metaData.position

		val state = PlaybackStateCompat.Builder()
				.setState(playbackState, position, if (playing) 1f else 0f, SystemClock.elapsedRealtime())
				.setBufferedPosition(position)
				.setActions(actions)
				.build()

		try
		{
			mediaSession?.setPlaybackState(state)
		}
		catch (t: Throwable)
		{
			Log.e(TAG, "MediaSession.setPlaybackState error: $t", t)
		}
	}

	// Skipped after cancelNotification and before initMediaSession. Binds the service and creates
	// the session activity lazily, builds the builder once and reuses it, and takes the title and
	// subtitle from session metadata, falling back to metaData.
	fun updateNotification()
	{
		if (notificationCancelled) return

		val session = mediaSession ?: return
		val controller = session.controller

		var wwc = serviceRef
		if (wwc == null)
		{
			wwc = CommonUtils.bindWorkService(AppContext.app())
			serviceRef = wwc
		}
		var ai = sessionActivity ?: controller?.sessionActivity

		if (ai == null)
		{
			ai = TtsUtils.createNotificationIntent(AppContext.context())
			sessionActivity = ai
			mediaSession?.setSessionActivity(ai)
		}

		var nb = notificationBuilder
		if (nb == null)
		{
			nb = NotificationCompat.Builder(AppContext.app(), "reedy_notification_channel_tts").also {
				notificationBuilder = it
				val stopIntent = createMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_STOP)

				it.setDefaults(0)
				it.setVibrate(null)
				it.setShowWhen(false)
				it.setLocalOnly(true)
				it.setOnlyAlertOnce(true)
				it.setSmallIcon(R.drawable.cic_notification_tts)
				it.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				it.setPriority(NotificationCompat.PRIORITY_MAX)
				it.setCategory(NotificationCompat.CATEGORY_TRANSPORT)
				it.setGroup("TextToSpeech")
				it.setDeleteIntent(stopIntent)
				val style = MediaStyle()
				style.setShowActionsInCompactView(0, 1, 2)
				style.setMediaSession(session.sessionToken)
				style.setShowCancelButton(true)
				style.setCancelButtonIntent(stopIntent)
				it.setStyle(style)
			}
		}

		val description = controller?.metadata?.description

		val title = CommonUtils.notEmptyOrNull(description?.title) ?: metaData.dataTitle
		val content = CommonUtils.notEmptyOrNull(description?.subtitle) ?: metaData.dataAuthor

		nb.setContentTitle(title)
		nb.setContentText(content)
		nb.setSubText(description?.description)
		nb.setContentIntent(ai)

		val playing = playing
		nb.setWhen(startTime)
		nb.setOngoing(playing)

		// Rewind, play or pause, fast forward and close, in that order; the compact view shows the
		// first three.
		val actions = ArrayList<NotificationCompat.Action>(3)

		val customOuter = nb.mActions
		val customActions = customOuter.size == 3

		if (customActions)
		{
			actions.add(customOuter[0])
		}
		else
		{
			actions.add(NotificationCompat.Action(
					android.R.drawable.ic_media_rew,
					"Rewind",
					createMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_REWIND)
			))
		}

		if (playing)
		{
			actions.add(NotificationCompat.Action(
					android.R.drawable.ic_media_pause, "Pause", createMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_PAUSE)
			))
		}
		else
		{
			actions.add(NotificationCompat.Action(
					android.R.drawable.ic_media_play, "Play", createMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_PLAY)
			))
		}

		if (customActions)
		{
			actions.add(customOuter[2])
		}
		else
		{
			actions.add(NotificationCompat.Action(
					android.R.drawable.ic_media_ff,
					"Fast Forward",
					createMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
			))
		}

		if (customActions)
		{
			actions.add(customOuter[3])
		}
		else
		{
			actions.add(NotificationCompat.Action(
					android.R.drawable.ic_menu_close_clear_cancel,
					"Close", createMediaButtonIntent(KeyEvent.KEYCODE_CLEAR)
			))
		}

		nb.mActions = actions

		// Progress bar: max is the duration estimate clamped to 0..Int.MAX_VALUE, and the position
		// is clamped into 0..max. Example: an estimate of 5e9 becomes Int.MAX_VALUE, and a
		// negative position becomes 0.
		var max = (TtsUtils.speechRateToDelay(metaData.book.contentLength) * 1.2).toLong().coerceAtLeast(0L)
		val position = metaData.position.coerceAtLeast(0L)
		if (max > Int.MAX_VALUE) max = Int.MAX_VALUE.toLong()
		val progress = (if (position > max) max else position).toInt()

		nb.setProgress(max.toInt(), progress, false)

		// Fallback order is album art, then the session icon, then the default art; a recycled
		// bitmap means no icon.
		var icon = albumArt
		if (icon == null) icon = description?.iconBitmap
		if (icon == null) icon = defaultAlbumArt
		val hasIcon = icon != null && !icon.isRecycled
		if (!hasIcon) icon = null
		// Below API 27 a large icon is scaled down to the compat maximum, keeping its aspect.
		// Example: 1000x500 with a 256x256 limit gives scale min(0.256, 0.512) = 0.256, so
		// 256x128.
		if (icon != null && Build.VERSION.SDK_INT < 27)
		{
			var iconBitmap: Bitmap = icon
			val res = nb.mContext.resources
			val maxIconWidth = res.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width)
			val maxIconHeight = res.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height)

			val shouldResize = icon.width > maxIconWidth || icon.height > maxIconHeight

			if (shouldResize)
			{
				val realMaxIconWidth = maxIconWidth.toDouble()
				val realMaxIconHeight = maxIconHeight.toDouble()
				val xl = max(1, icon.width)
				val xh = max(1, icon.height)

				val scale = min(realMaxIconWidth / xl, realMaxIconHeight / xh)

				iconBitmap = Bitmap.createScaledBitmap(icon, ceil(icon.width * scale).toInt(), ceil(icon.height * scale).toInt(), true)
			}

			icon = iconBitmap
		}
		nb.setLargeIcon(icon)
		nb.setBadgeIconType(if (hasIcon) NotificationCompat.BADGE_ICON_LARGE else NotificationCompat.BADGE_ICON_SMALL)

		try
		{
			val notification = nb.build()
			notificationManager.notify(NTF_ID, notification)

			// The notification is posted in both cases, but the service goes foreground only while
			// playing.
			if (playing)
			{
				val service: WorkService? = wwc?.service?.get()
				if (service != null)
				{
					val logStart = Log.logger.isLoggable(400) && !service.isForeground()
					service.startForeground(NTF_ID, notification)
					if (logStart) Log.d(TAG, "TTS Service startForeground")
				}
			}
		}
		catch (t: Throwable)
		{
			Log.e(TAG, "NotificationManager.notify error: $t", t)
		}
	}

	// Leaves foreground without removing the notification, then cancels it explicitly. Updates
	// stay blocked until play clears notificationCancelled.
	fun cancelNotification()
	{
		Log.d(TAG, "Cancel TTS notification (and stopForeground service)")
		notificationCancelled = true
		try
		{
			val service: Service? = serviceRef?.service?.get()
			@Suppress("DEPRECATION")
			service?.stopForeground(false)
		}
		catch (t: Throwable)
		{
			Log.e(TAG, "TTS Service stopForeground error: $t", t)
		}
		try
		{
			notificationManager.cancel(NTF_ID)
		}
		catch (t: Throwable)
		{
			Log.e(TAG, "NotificationManager.cancel error: $t", t)
		}
	}

	// Saves the package choice and fires engineChangedEvent, but checks the voices of the engine
	// currently held, not one built for enginePkg. If it has no voices, a toast is shown. The
	// voice and locale are filled only when still unset, and the current item is run again while
	// playing.
	fun setEngine(enginePkg: String)
	{
		AppRegistry.imageConfig.putString("TR_engine", enginePkg)
		CommonUtils.fire(engineChangedEvent)

		val engine = engine
		var hasVoices = false
		if (engine != null)
		{
			hasVoices = if (!ArrayUtils.isNullOrEmpty(engine.voices.data) || engine.currentVoice != null)
			{
				true
			}
			else
			{
				val voices = engine.voices
				engine.loadVoices()
				!ArrayUtils.isNullOrEmpty(voices.data)
			}
		}
		if (!hasVoices)
		{
			val ctx = AppContext.context()
			val message = ctx.getString(R.string.tr_error_unknown_engine_detailed)
			AppUtilsKt.showToastWhenReady(ctx, message, Toast.LENGTH_LONG)
		}

		val availableVoice = engine?.currentVoice
		if (availableVoice != null)
		{
			if (voice == null) voice = availableVoice
			if (voiceLocale == null) voiceLocale = availableVoice.locale
		}
		if (playing) processQItem(currentQItem)
	}

	// Always stores the voice's language, and stores the voice key only when remember is true.
	// Resets the engine when idle and clears cached audio synthesized earlier, then warns if the
	// voice needs the network or is not installed.
	fun setVoice(remember: Boolean)
	{
		val engine = engine ?: return
		val voice = engine.currentVoice
		if (voice != null)
		{
			if (remember) AppRegistry.imageConfig.putString("TR_voice", voice.toKey())
			AppRegistry.imageConfig.putString("TR_lang", voice.locale.toLanguageTag())
		}
		CommonUtils.fire(engineChangedEvent)

		if (!playing) engine.reset()
		clearCache()

		if (voice != null)
		{
			val ctx = AppContext.context()
			when
			{
				voice.networkRequired ->
					AppUtilsKt.showToastWhenReady(ctx, ctx.getString(R.string.tr_error_no_network), Toast.LENGTH_LONG)
				!voice.installed ->
					AppUtilsKt.showToastWhenReady(ctx, ctx.getString(R.string.tr_error_lib_unavailable), Toast.LENGTH_LONG)
			}
		}
	}

	// The display name is the engine label, or the package name when the label is empty. Voice
	// loading starts, and every change to the voice list fires voiceChangedEvent.
	fun setEngineInstance(engine: TtsEngine?)
	{
		this.engine = engine
		var name: CharSequence? = null
		if (engine != null)
		{
			name = engine.info.label
			if (name.isNullOrEmpty()) name = engine.info.packageName
		}
		@Suppress("UNCHECKED_CAST")
		(engineNameState as LiveEvent<CharSequence?>).set(name)
		if (engine != null)
		{
			val voices = engine.voices
			engine.loadVoices()
			voices.observeForever { CommonUtils.fire(voiceChangedEvent) }
		}
	}

	// On the UI thread it reposts itself to the pool. It empties the active cacheDir but keeps the
	// directory, and deletes every other known tts cache directory entirely; the set removes
	// duplicates, and taking cacheDir out of it keeps it from being deleted.
	fun clearCache()
	{
		if (AsyncKt.isUiThread())
		{
			AsyncKt.runOnPool(false, false) {
				clearCache()
			}
		}
		else
		{
			val cacheDir = cacheDir

			val cacheDirs = HashSet<File>().apply()
			{
				add(AppContext.app().getDir("tts_cache", Context.MODE_PRIVATE))

				add(File(AndroidFsStorage.fileSystem.dataRoot.file, "app_tts_cache"))
				for (volume in (AndroidFsStorage.storageStateData.data!! as ExternalStorageInfo).parentDirs)
				{
					add(File(volume.file, "app_tts_cache"))
				}
			}

			cacheDirs.remove(cacheDir)
			CommonUtils.deleteContents(cacheDir, true)
			for (file in cacheDirs)
			{
				CommonUtils.deleteRecursively(file, true)
			}
		}
	}

	// The next sentence begins one step after the end of the current one and runs to its own
	// sentence end. This appends without checking, so callers here first check that nextQItem is
	// null.
	fun enqueueNext()
	{
		currentQItem?.cursorStart?.let { cursor ->
			dataProvider.moveByCount(dataProvider.advanceToSentenceEnd(cursor), 1, false)?.let { cursor2 ->
				val cursorEnd = dataProvider.advanceToSentenceEnd(cursor2)
				qItemsQueue.add(createQItem(cursor2, cursorEnd))
			}
		}
	}

	// After the message, the worker is torn down and the engine list is read again.
	fun showNoEnginesError()
	{
		val ctx = AppContext.context()
		val message = ctx.getString(R.string.tr_error_no_engines)
		AppUtilsKt.showToastWhenReady(ctx, message, Toast.LENGTH_LONG)
		reset()
		loadEngines()
	}

	// Ids are unique within the process and name the WAV file in cacheDir, which must already be
	// set.
	fun createQItem(cursorStart: SectionCursor, cursorEnd: SectionCursor): Utterance
	{
		val id = nextFileId.getAndIncrement().toString()
		val file = File("${cacheDir.path}/$id.wav")
		return Utterance(cursorStart, cursorEnd, id, file)
	}

	// Matches by player identity.
	fun getQItemByPlayer(player: MediaPlayer): Utterance?
	{
		return qItemsQueue.firstOrNull { it.mediaPlayer === player }
	}

	// Matches the TTS utterance id, which is the item's id string.
	fun getQItemByTTS(text: String): Utterance?
	{
		return qItemsQueue.firstOrNull { it.utteranceId == text }
	}

	fun createMediaButtonIntent(keyCode: Int): PendingIntent
	{
		val intent = Intent(Intent.ACTION_MEDIA_BUTTON)
		intent.setPackage(AppContext.app().packageName)
		intent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
		// The key code is used as the request code. PendingIntents that differ only in extras
		// would otherwise collapse into one, and every button would send the same key. From API 31
		// a PendingIntent must say whether it is mutable.
		return PendingIntent.getBroadcast(CoreUtils.getApplicationContext(), keyCode, intent,
				if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
	}

	// Returns false for a null intent or one without a KeyEvent extra.
	fun handleMediaButtonIntent(intent: Intent?): Boolean
	{
		var handled = false
		if (intent != null)
		{
			val event = CompatUtils.getParcelableExtra(intent, Intent.EXTRA_KEY_EVENT)
			if (event is KeyEvent)
			{
				handled = handleMediaKey(event.keyCode)
			}
		}
		return handled
	}

	// Players not in the queue are ignored.
	override fun onPrepared(mp: MediaPlayer)
	{
		getQItemByPlayer(mp)?.let()
		{
			it.state = PLAYER_PREPARED
			processQItem(it)
		}
	}

	// Repeat guard for items with at least 5 letters or digits in their first 50 characters.
	// Finishing in under a third of the estimated time counts; at the third in a row the queue
	// resets to the first such item, listeners are notified and playback stops. Example: an
	// estimate of 6000 ms means anything under 2000 ms counts. Otherwise the item is released and
	// the next one is promoted.
	override fun onCompletion(mp: MediaPlayer)
	{
		val q = currentQItem ?: return
		val cleanText = q.text.substring(0, q.text.length.coerceAtMost(50)).filter { it.isLetterOrDigit() }
		if (cleanText.length >= 5)
		{
			if (System.currentTimeMillis() - lastPlayStart < TtsUtils.speechRateToDelay(q.text.length) / 3)
			{
				if (repeatQItem == null) repeatQItem = q
				repeatCount++
				if (repeatCount >= 3)
				{
					setQueueItem(repeatQItem)
					queueChanged.emit(null)
					stop()
					return
				}
			}
			else
			{
				repeatCount = 0
				repeatQItem = null
			}
		}

		q.release()
		val next = nextQItem
		if (next != null)
		{
			setQueueItem(next)
			// An item still synthesizing or preparing continues from its own callback once ready.
			val nextState = next.state
			if (nextState != TTS_SYNTHESIZING && nextState != PLAYER_PREPARING) processQItem(currentQItem)
			return
		}
		stop()
	}

	// Returning true tells MediaPlayer the error was handled, so onCompletion is not also called.
	override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean
	{
		getQItemByPlayer(mp)?.let()
		{
			handleQItemError(it, "MediaPlayer error // what=$what / extra=$extra / text=${it.text}", true)
		}
		return true
	}

	// Unknown ids are ignored. Synthesis completion and direct-speech completion map to different
	// states, and any other state throws.
	override fun onUtteranceCompleted(utteranceId: String)
	{
		getQItemByTTS(utteranceId)?.let()
		{
			val state = it.state
			it.state = when (state)
			{
				TTS_SYNTHESIZING -> TTS_SYNTHESIZED
				TTS_PLAYING -> TTS_PLAYED
				else -> throw IllegalStateException("onUtteranceCompleted: Unexpected QItem state ($state) // text=$it")
			}
			processQItem(it)
		}
	}

	// complete is false only for the retried short-file case, so that case never shows the toast
	// or stops playback.
	fun handleQItemError(q: Utterance, errorText: String?, complete: Boolean)
	{
		Log.w(TAG, if (errorText == null) "Unknown QItemError error // text=${q.text}" else errorText)

		q.release()

		if (complete && q === currentQItem)
		{
			val ctx = AppContext.context()
			val message = ctx.getString(R.string.tr_error_playback)
			AppUtilsKt.showToastWhenReady(ctx, message, Toast.LENGTH_LONG)

			stop()
		}
	}

	// Releases all queued items first. A different or missing engine is replaced; an empty package
	// matches the first engine, and an unknown package falls back to the first. The same engine is
	// released and initialized again, unless it is still releasing, in which case only the play
	// flag is stored for later.
	@JvmOverloads
	fun switchEngine(
			enginePkg: String = AppRegistry.imageConfig.getString("TR_engine", ""),
			play: Boolean = false
	)
	{
		for (c in qItemsQueue) c.release()

		repeatCount = 0
		repeatQItem = null

		val current = engine
		val activeEngine: TtsEngine
		if (current == null || enginePkg != current.info.packageName)
		{
			current?.release()

			// Example: "" picks the first engine, and a package that is not installed also falls
			// back to the first one.
			val engineInfo = enginesAvail.firstOrNull { enginePkg.isEmpty() || it.packageName == enginePkg }
					?: enginesAvail.firstOrNull()

			if (engineInfo == null)
			{
				showNoEnginesError()
				return
			}

			activeEngine = TtsEngine(this, engineInfo)
			setEngineInstance(activeEngine)
		}
		else
		{
			if (current.isReleasing)
			{
				current.pendingPlay = play
				return
			}
			current.release()
			activeEngine = current
		}

		clearCache()

		activeEngine.init(play)
	}

	// Next, fast forward and skip forward move one sentence ahead; previous, rewind and skip
	// backward move one back. CLEAR removes the notification and then stops. The action runs
	// through the debouncer.
	fun handleMediaKey(keyCode: Int): Boolean
	{
		var handled = true
		debouncer.submit {
			when (keyCode)
			{
				KeyEvent.KEYCODE_CLEAR ->
				{
					cancelNotification()
					stop()
				}
				KeyEvent.KEYCODE_MEDIA_PLAY ->
				{
					play()
				}
				KeyEvent.KEYCODE_MEDIA_PAUSE ->
				{
					stop()
				}
				KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ->
				{
					if (playing) stop()
					else play()
				}
				KeyEvent.KEYCODE_MEDIA_STOP ->
				{
					stop()
				}
				KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD ->
				{
					seekAndSpeak(skipMode = false)
				}
				KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD ->
				{
					seekAndSpeak(skipMode = true)
				}
				else ->
				{
					handled = false
				}
			}
		}
		return handled
	}
}
