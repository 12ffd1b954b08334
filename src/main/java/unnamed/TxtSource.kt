/*
 * Reads plain-text books in two passes. loadIndex scans the file line by line, measuring indent
 * and length. After reading each line, it asks the parser whether the previous line is a heading,
 * then adds or merges table-of-contents entries and closes sections once they reach 4096 bytes. If
 * the chosen charset is not ASCII-friendly, or reading throws ReadException, the whole file is
 * decoded and re-encoded in the default charset and installed as accessor, so later section reads
 * use the same bytes the index was built on. createSection rereads one section's bytes, splits
 * words at space and control bytes, marks paragraph ends with line-height spans and centers a
 * first line that repeats the section title.
 */
package unnamed

import android.text.Spanned
import java.nio.charset.Charset

class TxtSource : BookSource(Format.TXT) {

	override fun createSection(tocRef: DocumentNode): Section {
		val invisible = tocRef.invisible
		val subSource = accessor.subSource(tocRef.number, tocRef.total)
		subSource.setOptions(encoding)
		val ctx = SectionContext(subSource, tocRef, this)
		val source = ctx.source

		val wordBuilder = ByteBuilder(0, 1)
		val headingBuilder = ByteBuilder(0, 1)

		val title = ctx.title ?: ""
		// Heading detection runs only when the section has a non-empty title.
		var lookForHeading = title.length > 0
		var wordStart = -1
		var headingEnd = 0

		while (true) {
			val cb = ctx.source.currentByte

			// Every byte, spaces and line breaks included, goes into headingBuilder while the
			// search is on. This lets the text gathered so far be compared with the title after
			// whitespace normalization.
			if (!source.exhausted && lookForHeading) {
				headingBuilder.append(cb)
			}

			// Kotlin bytes are signed, so bytes of 0x80 and above appear negative and count as
			// word characters. Only bytes 0 to 32 end a word.
			if (!source.exhausted && (cb < 0 || cb > 32)) {
				if (wordStart < 0) wordStart = ctx.source.position
				wordBuilder.append(cb)

				if (source.exhausted) {
					ctx.appendWord(ctx.toText(wordBuilder), wordStart, ctx.source.position)
					wordBuilder.length = 0
				}
			} else {
				// The word covers the range from wordStart up to the current position.
				if (wordStart >= 0) {
					ctx.appendWord(ctx.toText(wordBuilder), wordStart, ctx.source.position)
					wordBuilder.length = 0

					wordStart = -1
				}

				ctx.consumeNewline()
				// Space and control bytes other than LF and CR stay inside the line. Only a space
				// sets sawSpace.
				if (!source.exhausted && cb != 10.toByte() && cb != 13.toByte()) {
					if (cb == 32.toByte()) {
						ctx.sawSpace = true
					}
				} else {
					// A line break or end of data flags the last token and ends both the line and
					// the paragraph. It also closes any pending ScaledLineHeightSpan from
					// spanStart to the current length.
					ctx.token?.flag = true
					ctx.lineEnded = true
					ctx.paragraphEnded = true
					val spanEnd = ctx.length

					if (ctx.spanStart >= 0 && spanEnd > 0) {
						ctx.text.setSpan(ScaledLineHeightSpan(), ctx.spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
						ctx.spanStart = -1
					}

					// the first line is centered as a heading when it repeats the section title
					if (lookForHeading && spanEnd > 0 && headingBuilder.length > 0) {
						val heading = BookInfo.normalizeWhitespace(ctx.toText(headingBuilder), true)

						// The gathered text keeps growing across lines while it is no longer than
						// the title, so a title split over several lines can still match. Once it
						// is longer than the title, the search stops.
						if (heading.length <= title.length) {
							if (title == heading) {
								ctx.text.setSpan(CenteredHeadingSpan(2), 0, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

								headingEnd = spanEnd
								lookForHeading = false
							}
						} else {
							lookForHeading = false
						}
					}
				}
			}

			if (source.exhausted) {
				// The per-line line-height spans inside the heading are removed. Any
				// CenteredHeadingSpan that getSpans returns for this class is kept.
				if (headingEnd > 0) {
					val spans = ctx.text.getSpans(0, headingEnd - 1, ScaledLineHeightSpan::class.java)
					for (span in spans) {
						if (span !is CenteredHeadingSpan) ctx.text.removeSpan(span)
					}
				}

				ctx.text.setSpan(FontScaledLineHeightSpan(), 0, ctx.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

				// Invisible sections, and sections that produced no tokens, get an empty token
				// array.
				return Section(tocRef, ctx.text, if (invisible || ctx.tokens.isEmpty()) emptyArray() else ctx.tokens.toTypedArray())
			}
			source.nextByte()
		}
	}

	override fun loadIndex(accessor: SizeProvider, contentWrapper: ContentWrapper?,
	                       parserSettings: ParserSettings?, path: String?, canCache: CacheCheck): BookInfo {

		return try {
			// A charset from the settings that is not ASCII-friendly goes straight to conversion.
			// Caching is turned off because the index refers to the converted bytes.
			val charset = parserSettings?.charset()
			if (charset != null && !AsciiUtils.isAsciiFriendly(charset)) {
				canCache.value = false
				loadWithFallbackCharset(charset, accessor)
			} else {
				loadWithDetectedCharset(accessor, parserSettings)
			}
		} catch (e: ReadException) {
			canCache.value = false
			try {
				loadWithFallbackCharset(e.charset, accessor)
			} catch (t: Throwable) {
				t.addSuppressed(e)
				throw t
			}
		}
	}

	fun loadWithFallbackCharset(charset: Charset, accessor: SizeProvider): BookInfo {
		val fallback = ParserSettings.DEFAULT
		val fallbackCharset = fallback.charset()
		val path = accessor.name
		val desc = "Fallback txt charset ${charset.name()} -> ${fallbackCharset.name()}"
		Logger.w("TxtSource", "$desc: $path")
		System.gc()
		// The whole file is held at once, as raw bytes, as a String and as the re-encoded array.
		// Characters that the fallback charset cannot encode are replaced by the encoder.
		val data = String(accessor.readBytes(), charset).toByteArray(fallbackCharset)
		val converted = ByteArraySource2(data, accessor.name)
		val index = loadWithDetectedCharset(converted, fallback)
		// The accessor is swapped only after indexing succeeds, so createSection reads offsets
		// from the same converted data.
		this.accessor = converted
		AnalyticsTracker.trackEvent("Preparing data", desc, path)
		return index
	}

	fun loadWithDetectedCharset(accessor: SizeProvider, parserSettings: ParserSettings?): BookInfo {
		val byteSource = accessor.openSource()
		if (parserSettings != null) {
			byteSource.setOptions(parserSettings)
		}
		val parser = TxtParser(byteSource = byteSource)
		val config = parser.config
		var reader = config.source

		try {
			// A failure while skipping the BOM and leading blank lines lets config.recover supply
			// another reader.
			reader.skipBOM(true)
			reader.scanNonBlank(false)
		} catch (e: ReadException) {
			reader = config.recover(e, reader)
		}
		parser.source = reader

		// An empty or all-blank file skips the line loop, but the index is still verified below.
		if (!reader.exhausted) {
			// The prev* variables describe the line read before the current one, because a line is
			// judged as a heading only after its successor is known.
			var prevStart = reader.position
			val limits = parser.limits
			val builder = CommonUtils.obtainByteBuilder()
			var prevLine: String? = null
			var eof = false
			var prevBlank = true
			var skipped = false
			var prevEnd = 0
			var indent = 0
			var textLength = 0
			var prevIndent = 0
			var rawLength = 0
			var prevTextLength = 0
			var prevRawLength = 0
			var lineIndex = 0
			var lastHeadingIndex = -1

			while (true) {
				var line: String? = null
				var lineStart = 0
				try {
					var blank = false
					if (!eof) {
						builder.length = 0
						lineStart = parser.source.position
						var stage = 0
						indent = 0
						var counted = 0
						var leading = true
						var lineBreak = false

						// a line is read in stages, each limited to limits[stage] bytes:
						// 0 up to a line break, 1 up to whitespace, 2 up to a non-alphanumeric byte
						stages@ while (true) {
							val limit = limits[stage]
							var current = reader.currentByte
							scan@ while (true) {
								// A zero byte ends the input only when the reader is exhausted.
								// Zero bytes inside the data are processed like any other byte.
								if (current != 0.toByte() || !reader.exhausted) {
									val pos = reader.index
									// A negative index means the buffer has no bytes left, so it
									// is refilled and the scan repeats.
									if (pos < 0) {
										current = reader.refill()
										continue@scan
									}
									val stop: Boolean
									// counted is not reset between stages, so each stage's limit
									// applies to the whole line so far.
									if (counted >= limit || (if (stage != 0) {
												if (stage != 1) {
													stage == 2 && (current >= 0 && current < 48 || current > 57 && current < 65
															|| current > 90 && current < 97 || current > 122)
												} else {
													current >= 0 && current <= 32
												}
											} else {
												current == 10.toByte() || current == 13.toByte()
											})) {
										stop = true
									} else {
										// Bytes 0 to 32 before the first visible byte count as
										// indent.
										if (leading) {
											if (current >= 0 && current <= 32) {
												indent++
											} else {
												leading = false
											}
										}
										counted++
										stop = false
									}
									if (!stop) {
										val buffer = reader.buffer
										val end = reader.limit
										var found = false
										// Scans the rest of the buffer in place, from pos+1 to
										// limit. At the first stop byte, updateCursor takes the
										// span pos..index.
										if (pos < end) {
											var index = pos + 1
											do {
												val next = buffer[index]
												val nextStop: Boolean
												if (counted >= limit || (if (stage != 0) {
															if (stage != 1) {
																stage == 2 && (next >= 0 && next < 48 || next > 57 && next < 65
																		|| (next > 90 && next < 97 || next > 122))
															} else {
																next >= 0 && next <= 32
															}
														} else {
															next == 10.toByte() || next == 13.toByte()
														})) {
													nextStop = true
												} else {
													if (leading) {
														if (next >= 0 && next <= 32) {
															indent++
														} else {
															leading = false
														}
													}
													counted++
													nextStop = false
												}
												if (nextStop) {
													current = reader.updateCursor(builder, false, buffer, pos, index, pos)
													found = true
													break
												}
												index++
											} while (index <= end)
											if (!found) {
												reader.position = end - pos + reader.position
											}
										}
										// If no stop byte is found, the remaining buffer is copied
										// into the line and scanning continues after a refill.
										if (!found) {
											builder.appendBytes(buffer, pos, end - pos + 1)
											current = reader.refill()
											continue@scan
										}
									}
								} else {
									current = 0
								}

								// End of data sets eof. A stage that stopped without a line break
								// moves to the next stage, so a line without a break is cut near
								// the limit at whitespace or a non-alphanumeric byte. Stage 2
								// always ends the line.
								if (current == 0.toByte() && reader.exhausted) {
									eof = true
								} else {
									lineBreak = current == 10.toByte() || current == 13.toByte()
									if (if (stage != 0) {
												if (stage != 1) stage != 2 else current != 10.toByte() && current != 13.toByte()
											} else {
												!lineBreak
											}) {
										stage++
										continue@stages
									}
								}
								if (lineBreak) {
									reader.consumeNewline(reader.currentByte)
								}
								rawLength = builder.length
								// A line with visible bytes is decoded after its indent. Its
								// length and indent feed the running totals used for the average
								// indent.
								if (!leading) {
									val text = parser.decode(builder, indent, builder.length - indent)
									line = text
									textLength = text.length + indent
									parser.totalLength += textLength
									parser.totalIndent += indent
									parser.lines++
								} else {
									// A whitespace-only line is blank, and its indent is its whole
									// length.
									line = ""
									textLength = indent
									blank = true
									indent = textLength
								}
								break@stages
							}
						}
					} else {
						// At eof, one more pass with a null line lets the last real line be
						// judged.
						line = null
						lineStart = prevStart
					}

					// the previous line is judged as a heading once the following line is known
					if (prevLine != null && prevLine.length > 0) {
						val headingStart = prevStart + prevIndent
						parser.seek(headingStart)
						val drift = Math.abs(prevIndent - parser.totalIndent / parser.lines)
						parser.drift += drift

						if (parser.report(prevBlank, blank, drift, prevTextLength, prevLine)) {
							// A heading directly after another heading renames the entry just
							// added instead of adding a second one.
							if (lineIndex - lastHeadingIndex == 1) {
								//merge with previous entry
								val tocEntry = parser.tocEntry ?: throw NullPointerException("tocEntry must not be null")
								tocEntry.title = prevLine
							} else {
								parser.addEntry(prevLine, headingStart, prevEnd, skipped)
							}
							lastHeadingIndex = lineIndex
							skipped = false
						} else {
							// skipped records that non-heading lines have appeared since the last
							// heading, and it is passed to the next addEntry.
							skipped = true
						}

						// The section being collected grows by the previous line's bytes minus its
						// indent.
						val added = prevRawLength - prevIndent
						val collectTo = parser.collectTo ?: throw NullPointerException("collectTo must not be null")
						collectTo.byteSize += added

						prevEnd = prevStart + prevRawLength
						val lineEnd = lineStart + rawLength
						val info = parser.collectTo
						if (info != null) {
							val number = info.number
							val span = prevEnd - number
							// The section is closed at the previous line's end once that end, or
							// the current line's end, lies 4096 bytes or more past the section's
							// start.
							if (span >= 4096 || lineEnd - number >= 4096) {
								info.total = span
								parser.flush(0)
							}
						}
						prevBlank = false
					} else {
						prevBlank = true
					}
				} catch (e: Throwable) {
					builder.release()
					throw e
				}

				// The current line becomes the previous one. line is null only after eof.
				if (line != null) {
					lineIndex++
					prevStart = lineStart
					prevRawLength = rawLength
					prevIndent = indent
					prevTextLength = textLength
					prevLine = line
					rawLength = prevRawLength
					continue
				}

				builder.release()
				// The table of contents is closed at the end of the last judged line.
				parser.finish(prevEnd, -1)

				val lastNode = parser.lastNode
				if (lastNode != null) {
					val last = lastNode.children?.lastOrNull()
					if (last != null) {
						// The node's total is stretched to reach the end of its last child.
						lastNode.total = (last.number + last.total) - lastNode.number
					}
				}

				val index = parser.index!!
				val settings = parser.source.options
				// The index keeps the options the source actually ended with.
				if (settings !== index.info) {
					index.info = settings
				}
				break
			}
		}

		val index = parser.index!!
		index.verify()
		// The summary is stored on the accessor that was passed in.
		accessor.summary = index.summary()
		return index
	}
}
