/*
 * Lists TTS voices, languages, engines and intents from a VoiceMenuViewModel as DoubleLineListItem
 * rows and handles taps on them. onBindViewHolder numbers voice and engine rows, dims them through
 * alpha according to network, install, latency, quality and legacy flags, and highlights the
 * selected item. A tap works through the view model's state. It applies a voice or language on the
 * current engine and reloads a list, switches engines or reports a missing one, or launches an
 * intent with the engine's install intent as fallback.
 */
package unnamed

import briretro.reedy.R
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import briretro.reedy.core.widgets.DoubleLineListItem

class VoiceListAdapter(val model: VoiceMenuViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	@JvmField var items = listOf<VoiceItem>()

	override fun getItemCount() = items.size
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val view = holder.itemView as DoubleLineListItem
		val context = view.context
		val item = items[position]
		val payload = item.payload
		var text1 = item.label
		var text2 = ""
		var alpha = 1f
		var gravity = Gravity.CENTER_VERTICAL
		if (payload is TtsVoice) {
			text1 = "${position + 1}. $text1"
			when {
				// Only the first matching case applies, so a voice that needs the network is not
				// also marked as not installed.
				payload.networkRequired -> {
					text2 = context.getString(R.string.tr_voice_requiresNetwork); alpha = 0.7f
				}
				!payload.installed -> {
					text2 = context.getString(R.string.tr_voice_notInstalled); alpha = 0.7f
				}
				payload.latency > 300 -> {
					alpha = 0.9f
				}
			}
			// The alpha factors multiply. A voice that is not installed, low in quality and legacy
			// ends at 0.7 × 0.9 × 0.9 ≈ 0.57.
			if (payload.quality < 300) {
				val requires = context.getString(R.string.tr_voice_lowQuality)
				if (text2.isEmpty()) text2 = requires
				else text2 += ", " + requires
				alpha *= 0.9f
			}
			if (payload.legacy) alpha *= 0.9f
		} else if (payload is TtsEngineInfo) {
			text1 = "${position + 1}. $text1"
			if (payload.isDefaultPackage) {
				alpha = 0.4f
			}
		} else {
			gravity = Gravity.CENTER
		}
		view.setTitleText(text1)
		view.setDescrText(text2)
		CommonUtils.setAlphaSafe(view, alpha)
		val tw = view.titleView
		tw.gravity = gravity
		if (item.selected) {
			view.setBackgroundColor(view.context.resources.getColor(R.color.HighlightBg))
			view.contentDescription = context.getString(R.string.current_selected_voice)
		} else {
			view.background = null
			view.contentDescription = ""
		}
		// The listener is replaced on every bind and captures this position's payload.
		view.setOnClickListener {
			model.run {
				val obj = payload
				val worker = state!!
				var ok = false
				when(obj) {
					is TtsVoice -> {
						// A TtsLanguage is also a TtsVoice, so it is checked first and treated as
						// a language pick.
						if (obj is TtsLanguage) {
							val locale = obj.locale
							val engine = worker.engine
							if (engine != null) {
								if (locale != null) {
									run {
										val same = engine.voicesByLanguage?.entries?.firstOrNull { it.key.locale == locale }?.value
										if (same != null && same.isNotEmpty()) {
											val old = worker.voice ?: engine.currentVoice
											if (old != null) {
												// Score each voice of the language by how closely it matches the previous one
												val needBy = BooleanArray(2+3) {
													when(it) {
														1 -> old.gender != TtsVoice.Gender.UNKNOWN
														2 -> !old.variant.isNullOrBlank()
														3 -> !old.suffix.isNullOrBlank()
														else -> false
													}
												}
												// Example: if the old voice has a known gender and a
												// variant, a candidate that matches both, with
												// latency no higher and quality no lower, scores
												// 1+1+5+3 = 10. maxBy keeps the first of equal
												// maxima.
												val cmp = IntArray(same.size) {
													var s = 0
													val v = same[it]
													if (v.latency <= old.latency) s++
													if (v.quality >= old.quality) s++
													if (v.networkRequired && !old.networkRequired) s--
													if (!v.installed && old.installed) s--
													if (needBy[1] && v.gender == old.gender) s += 5
													if (needBy[2] && v.variant == old.variant) s += 3
													if (needBy[3] && v.suffix == old.suffix) s += 3
													s
												}.run { withIndex().maxBy { it.value }!!.index }
												ok = engine.applyVoice(same[cmp])
											}
										}
									}
								}
								// Switches the engine language when no voice was applied. The
								// locale is then stored without remembering a specific voice.
								if (!ok)
									ok = engine.setEngineLanguage(locale)
								if (ok) {
									worker.voiceLocale = locale
									worker.setVoice(remember = false)
								}
							}
						} else {
							val engine = worker.engine
							if (engine != null) {
								// A concrete voice is stored with remember = true, unlike a
								// language pick.
								ok = engine.applyVoice(obj)
								if (ok) {
									worker.voice = obj
									worker.voiceLocale = obj.locale
									worker.setVoice(remember = true)
								}
							}
						}
						// After a language pick, the language list stays when the engine's current
						// voice group has two or more entries, and otherwise the voices load.
						// After a plain voice pick the languages reload.
						if (ok) {
							if (obj is TtsLanguage) {
								val engine = worker.engine ?: return@run loadVoices()
								if ((engine.currentVoiceGroup?.size ?: 0) >= 2)
									return@run loadLanguages()
								loadVoices()
							} else loadLanguages()
						} else
							AppUtilsKt.toastShort(AppContext.context, R.string.cannot_select_this_item)
					}
					is TtsEngineInfo -> {
						// Google TTS is listed even when it is not installed: picking an engine that
						// is missing asks to install it, or says that no engine is there at all.
						if (worker.enginesAvail.none { it.packageName == obj.packageName })
							errorEvents.emit(if (worker.enginesAvail.isEmpty()) null else obj)
						else
							worker.run { switchEngine(obj.packageName) }
						// Runs after every engine tap, whether or not the engine was available.
						clearItems()
					}
					is Intent -> {
						val engine = worker.engine
						// Without an engine the intent goes through startActivitySafely, with no
						// fallback.
						if (engine != null) {
							val intent = obj
							val context = AppContext.context
							UriUtils.setReferrer(intent)
							try {
								context.startActivity(intent)
							} catch (first: Throwable) {
								val name = engine.info.packageName
								Logger.e("TtsEngine", "'$name' Cannot open TTS activity for intent: ${(UriUtils.dumpIntent(intent))} // $first")
								val default = engine.defaultInstallIntent
								if (default != null && intent !== default) {
									try {
										context.startActivity(default)
										return@setOnClickListener
									} catch (second: Throwable) {
										CommonUtils.addSuppressedSafely(second, first)
										Logger.e("TtsEngine", "'$name' Cannot open MAIN TTS activity for intent: ${(UriUtils.dumpIntent(intent))} // $second")
									}
								}
								context.showToast(context.getString(R.string.cannot_open_tts_engine), 1)
							}
						} else AppContext.context.startActivitySafely(obj)
					}
				}
			}
		}
	}
	/**
	 * Each row is a DoubleLineListItem that fills the parent's width. onBindViewHolder relies on
	 * that when it casts itemView.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val context = parent.context
		val listView = DoubleLineListItem(context)
		listView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		return ItemViewHolder(listView)
	}

	class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
