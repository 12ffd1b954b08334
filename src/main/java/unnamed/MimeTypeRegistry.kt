/*
 * Works out a document's media type and keeps a registry of media type nodes, keyed by each type's
 * value string. createRequest sniffs the content through matchMagic, which tries magic rules
 * first, then a markup scan, then charset detection. It then narrows that result with file-name
 * aliases and a declared label via mergeType. Nodes registered before initialize wait in
 * pendingTypes; initialize must then be called once to sort them into the rule, extension and
 * handler lists, fold magic rules into their parent's options and sort everything. addPattern
 * sends name patterns to the patterns helper as exact names, suffixes or anchored regular
 * expressions.
 */
package unnamed

import java.util.Collections
import java.util.Locale

class MimeTypeRegistry : RequestFactory() {
	/**
	 * Incremented only by removeMagic, and only when the rule's owning node has an options array.
	 */
	var removals = 0
	val fallback = TagNode(MediaType.DEFAULT)
	/**
	 * Returned by matchMagic for an empty or exhausted source and when no detection step finds
	 * anything.
	 */
	val fallbackList: List<TagNode> = Collections.singletonList(fallback)
	val plainText = TagNode(MediaType.TEXT_PLAIN)
	val xml = TagNode(MediaType.XML)

	/**
	 * getOrCreate can store one node under two keys, so values may repeat; getNamesOf relies on
	 * this.
	 */
	val registry = HashMap<String, TagNode>(128)
    val patterns = MimeTypeRegistry2(this)
	/**
	 * Scanned in index order by matchMagic, whose early stop on priority depends on the sort done
	 * in initialize.
	 */
	val magics = java.util.ArrayList<MimeRule>(128)
	val withRules = java.util.ArrayList<TagNode>(8)
	val withHandlers = java.util.ArrayList<TagNode>(8)
	val withExtensions = java.util.ArrayList<TagNode>(16)
	/**
	 * Non-null until initialize runs; while it is set, addToRegistry queues nodes here instead of
	 * classifying them. initialize uses !!, so a second call throws NullPointerException.
	 */
	var pendingTypes: java.util.ArrayList<TagNode>? = java.util.ArrayList(64)

	/**
	 * These go through addToRegistry, so before initialize they sit in pendingTypes like any other
	 * node.
	 */
	init {
		addToRegistry(fallback)
		addToRegistry(plainText)
		addToRegistry(xml)
	}

	/**
	 * A labeled value already on the request wins over the argument; if the request has none, the
	 * argument (or a new HeaderMap) is stored back on it, so later calls see the same value.
	 */
	override fun createRequest(request: ParserConfig?, labeled: Labeled?): MediaType {
		var config = labeled
		var type: List<TagNode>? = null
		if (request != null) {
            val current = request.labeled
            if (current != null) {
                config = current
            } else {
                if (config == null) config = HeaderMap()
                request.labeled = config
            }
            // the source is always rewound after sniffing, even on failure
            try {
                type = matchMagic(request)
                request.source.getByteAt(0)
            } catch (e: Throwable) {
                // If rewinding also fails, the rewind error is thrown with the sniffing error
                // attached as suppressed; otherwise the original error is rethrown.
                try {
                    request.source.getByteAt(0)
                } catch (e1: Throwable) {
                    Logger.error("MimeTypes", e)
                    e1.addSuppressed(e)
                    throw e1
                }
                throw e
            }
        }
		if (config != null) {
            for (alias in config.aliases) {
                if (alias.isNotEmpty()) {
                    // If converting the alias to a file name throws, the raw alias is used as the
                    // name.
                    val name = try {
                        alias.toFileName()
                    } catch (ignored: Throwable) {
                        alias
                    }
                    // The exact name is tried first, then a lowercase form using Locale.ENGLISH,
                    // so case folding does not change with the default locale.
                    var match = patterns.getMimeType(name)
                    if (match == null) {
                        match = patterns.getMimeType(name.lowercase(Locale.ENGLISH))
                    }
                    if (match == null) {
                        match = fallback
                    }
                    // Aliases that match nothing become fallback and are skipped, so they never
                    // narrow the sniffed list.
                    if (match.mediaType !== MediaType.DEFAULT) {
                        type = mergeType(type, match)
                    }
                }
            }
            val label = config.label
            if (label != null) {
                // An InvalidMessageException while resolving the label is ignored, and the list
                // stays as it was.
                try {
                    type = mergeType(type, getByName(label))
                } catch (ignored: InvalidMessageException) {
                }
            }
        }
		val result = type
		// Only the first element counts: sniffing [A, B] with no matching alias or label yields A.
		if (result.isNullOrEmpty()) {
			return MediaType.DEFAULT
		}
		return result[0].mediaType
	}

	fun deriveSuperType(mime: TagNode) {
		if (mime.parent != null) return
		val mt = mime.mediaType
		val superType = if (mt.hasBaseType()) mt.baseType() else {
			val subType = mt.subtypeName()
			if (subType.endsWith("+xml")) MediaType.XML
			else if (subType.endsWith("+zip")) MediaType.ZIP
			else if (mime.matchers != null && MediaType.XML != mt && MediaType.MARKUP != mt) MediaType.XML
			else {
				val typeName = mt.typeName()
				if ("text" == typeName && MediaType.TEXT_PLAIN != mt) MediaType.TEXT_PLAIN
				else if (typeName.contains("empty") && MediaType.EMPTY != mt) MediaType.EMPTY
				else if (MediaType.DEFAULT !== mt) MediaType.DEFAULT
				else null
			}
		}
        if (superType != null) mime.parent = getOrCreate(superType)
	}

	/**
	 * Looks up the registered base type, then that type's base type, and throws
	 * IllegalArgumentException if neither is registered; it never creates a node.
	 */
	fun getRegistered(mt: MediaType): TagNode {
		val baseType = getBaseMediaType(mt)
        return registry[baseType.value]
				?: if (baseType.hasBaseType()) registry[baseType.baseType().value]
					?: throw IllegalArgumentException("Unregistered MediaType: $mt")
				else throw IllegalArgumentException("Unregistered MediaType: $mt")
	}

	/**
	 * Keeps each key that maps to this node and parses to a type other than the node's own one,
	 * for which hasBaseType is false. These are the extra keys that getOrCreate adds. Each call
	 * scans the whole registry.
	 */
	fun getNamesOf(mime: TagNode): List<String> {
		val result = ArrayList<String>()
		registry.entries.forEach {
            it.takeIf { entry -> entry.value == mime }
                ?.key
                ?.takeIf { name ->
                    val type = ContentTypeParser.parse(name)
                    type != mime.mediaType && !type.hasBaseType()
                }
                ?.let { result.add(it) }
        }
		return result
	}

	/**
	 * A node can join several lists. These lists are sorted only in initialize, so nodes added
	 * later are appended unsorted.
	 */
	fun addType(mime: TagNode) {
		deriveSuperType(mime)
		if (mime.matchers != null) withRules.add(mime)
		if (mime.aliases.size > 0) withExtensions.add(mime)
		if (mime.sources != null) withHandlers.add(mime)
	}

	fun forName(name: String): TagNode {
		return getRegistered(ContentTypeParser.parse(name))
	}

	/**
	 * Returns the input unchanged when its base type is not registered. For a type with a base
	 * type, it rebuilds the registered type's name and subtype, with the input's parameters
	 * overriding the registered ones: registered {a=1} plus input {a=2, b=3} gives {a=2, b=3}.
	 */
	fun getBaseMediaType(type: MediaType): MediaType {
		val matched = registry[type.baseType().value] ?: return type
        val matchedType = matched.mediaType

		if (type.hasBaseType()) {
			val baseType = matchedType
            val typeName = baseType.typeName()
            // The subtype is cut from the value string using the offsets stored on the registered
            // type.
            val subtypeName = matchedType.value.substring(baseType.typeStart + 1, baseType.typeEnd.toInt())
            val mapped = type.parameters
            var params: Map<String, String>
            if (baseType.parameters.isNotEmpty()) {
                if (mapped.isEmpty()) {
                    params = baseType.parameters
                } else {
                    val merged = HashMap<String, String>()
                    merged.putAll(baseType.parameters)
                    merged.putAll(mapped)
                    params = merged
                }
            } else params = mapped
            return MediaType(typeName, subtypeName, params)
		}
        return matchedType
	}

	fun matchMagic(config: ParserConfig): List<TagNode> {
		val source = config.source
		source.ensureLoaded()
		if (source.exhausted || source.hasLength() && source.sourceLength() == 0) return fallbackList

		var foundId = -1
		val found = ArrayList<TagNode>(1)
		// Once a match with a positive priority is recorded, the scan stops at the first rule with
		// a lower priority. A match at 50 stops the scan at a following rule of 40. Matches that
		// resolve to DEFAULT are ignored.
		for (mi in magics.indices) {
			if (foundId > 0) {
				val next = magics[mi]
				if (foundId > next.priority) break
			}
			val mime = magics[mi].match(source)
			if (mime != null && mime.mediaType !== MediaType.DEFAULT) {
				found.add(mime)
				foundId = magics[mi].priority
			}
		}
		var unsure = found.size <= 0
		var displayName: String? = null
		var xmlTypeId = -1
		// An application/xml or text/html result counts as inconclusive; only the first such index
		// is kept, and displayName then holds that value.
		if (!unsure) {
			var i = 0
			val found0 = found.size
			while (i < found0) {
				displayName = found[i].mediaType.value
				if ("application/xml" == displayName || "text/html" == displayName) {
					xmlTypeId = i
					unsure = true
					break
				}
				i++
			}
		}
		if (unsure) {
			// magic was inconclusive or only found generic markup: inspect the head of the document
			val tagList = HtmlTagHandler(withRules)
			var tagType: TagNode?
            source.getByteAt(0)
            try {
				val parser: MarkupParser
                val limit = source.limit + 1
				// A rewindable source whose limit plus one is below 8192 is parsed in place
				// through config; otherwise it is loaded and parsed from a buffer holding its
				// first limit bytes.
				if (limit < 8192 && source.isRewindable()) {
					parser = MarkupParser(tagList, config, null, false, false, false, false, 0x5C)
				} else {
					source.ensureLoaded()
					parser = MarkupParser(tagList, null, CommonUtils.bytesToBuffer(source.buffer, 0, limit), false, false, false, false, 0x58)
				}
				for (i in 0..3)
					parser.thresholds[i] = 2048
				parser.recoverFromErrors = false
				parser.collectText = true
				parser.closeSourceOnEnd = false
                parser.execute()
            } catch (ignored: CoreException) {
            }
			tagType = tagList.matchedHandler
			// Text without an XML match gives XML when neither a doctype nor an HTML match was
			// seen, otherwise XHTML or HTML depending on htmlSeen. With no handler match, a
			// doctype or unknown tag gives HTML, and elements without character references give
			// XML.
			if (tagList.sawText && (tagType == null || !tagType.isOrSubtypeOf(MediaTypes.XML))) {
				tagType = if (!tagList.doctypeSeen && (tagType == null || !tagType.isOrSubtypeOf(MediaTypes.HTML))) getOrCreate(MediaTypes.XML)
				else getOrCreate(if (tagList.htmlSeen) MediaTypes.XHTML else MediaTypes.HTML)
			} else if (tagType == null && (tagList.doctypeSeen || tagList.unknownTag)) {
				tagType = getOrCreate(MediaTypes.HTML)
			} else if (tagType == null && tagList.elementSeen && !tagList.sawCharRef) {
			    tagType = getOrCreate(MediaTypes.XML)
			}
			// The markup result replaces the generic entry in place or is appended; with no
			// decision, a generic application/xml entry is downgraded to plain text.
			if (tagType != null) {
                if (xmlTypeId >= 0) found[xmlTypeId] = tagType
                else found.add(tagType)
			} else if (xmlTypeId >= 0 && "application/xml" == displayName) {
			    found[xmlTypeId] = plainText
			}
		}
		if (found.size > 0) return found

        // Reached only when neither magic nor markup found anything; a non-DEFAULT charset result
        // is registered through getOrCreate.
        val charDetect = CharsetDetectionStep(2048)
        val detected = charDetect.createRequest(config, config.labeled)
		if (detected !== MediaType.DEFAULT) return AppUtilsKt.singletonList(getOrCreate(detected))
        return fallbackList
	}

	fun removeMagic(mimeMatchRule: MimeRule) {
		magics.remove(mimeMatchRule)
		val options = mimeMatchRule.mime.options
		if (options != null) {
            mimeMatchRule.mime.options = with(ArrayUtils) { options - mimeMatchRule }
            removals++
		}
	}

	fun getByName(string: String): TagNode {
		val type = ContentTypeParser.parse(string)
		return getOrCreate(type)
	}

	fun getOrCreate(type: MediaType): TagNode {
        // The lookup under the lock keeps two callers from creating two nodes for one key. The
        // node is stored under its own value and under the requested value.
        return synchronized(this) {
            // The lookup uses the base-type value, so a type with parameters resolves to its
            // registered base node when one exists.
            val baseType = getBaseMediaType(type)
            registry[baseType.value] ?: TagNode(type).also {
                addToRegistry(it)
                registry[type.value] = it
            }
        }
	}

    fun isSubtype(subType: MediaType?, superType: MediaType): Boolean {
        // A null subtype gives false; an unknown subtype is registered as a side effect.
        return subType != null && getOrCreate(subType).isSubtypeOf(superType)
    }

	fun addPattern(type: TagNode, pattern: String, isRegex: Boolean) {
        val patterns = this.patterns
        if (isRegex) {
            patterns.addGlob(pattern, type)
        } else {
            val star = pattern.indexOf('*')
            val question = pattern.indexOf('?')
            val bracket = pattern.indexOf('[')
            if (star == -1 && question == -1 && bracket == -1) {
                // plain file name
                val old = patterns.exactMatches[pattern]
                // The old entry is kept if the new type is the same node or a subtype of it. It is
                // replaced if absent or if it is a subtype of the new type. Any other pairing
                // throws InvalidMessageException.
                if (old != null && !patterns.registry.isSubtype(old.mediaType, type.mediaType)) {
                    if (old !== type && !patterns.registry.isSubtype(type.mediaType, old.mediaType)) {
                        throw InvalidMessageException("Conflicting name pattern: $pattern ($type, old=$old)")
                    }
                } else {
                    patterns.exactMatches[pattern] = type
                }
            } else if (star == 0 && pattern.indexOf('*', 1) == -1 && question == -1 && bracket == -1) {
                // "*<extension>" pattern
                val extension = pattern.substring(1)
                val old = patterns.suffixMatches[extension]
                if (old != null && !patterns.registry.isSubtype(old.mediaType, type.mediaType)) {
                    if (old !== type && !patterns.registry.isSubtype(type.mediaType, old.mediaType)) {
                        throw InvalidMessageException("Conflicting extension pattern: $extension ($type, old=$old)")
                    }
                } else {
                    patterns.suffixMatches[extension] = type
                    val length = extension.length
                    // These bounds are updated only when the suffix is actually stored.
                    if (length < patterns.minSuffixLength) {
                        patterns.minSuffixLength = length
                    }
                    if (length > patterns.maxKeyLength) {
                        patterns.maxKeyLength = length
                    }
                }
                // The extension is recorded on the node even when an existing suffix entry was
                // kept.
                if (!AppUtilsKt.contains(type.extensions, extension)) {
                    type.extensions = type.extensions + extension
                }
            } else {
                // translate the glob into an anchored regular expression
                val builder = StringBuilder(pattern.length * 2)
                builder.append("\\A")
                for (i in 0 until pattern.length) {
                    val ch = pattern[i]
                    if (ch == '?') {
                        builder.append('.')
                    } else if (ch == '*') {
                        builder.append(".*")
                    } else if ("\\[]^.-\$+(){}|".indexOf(ch) != -1) {
                        builder.append('\\')
                        builder.append(ch)
                    } else {
                        builder.append(ch)
                    }
                }
                patterns.addGlob(builder.append("\\z").toString(), type)
            }
        }
	}

	fun addToRegistry(mime: TagNode) {
		// Overwrites any node already stored under the same value.
		registry[mime.mediaType.value] = mime
		deriveSuperType(mime)

        val pending = pendingTypes
		if (pending == null) addType(mime)
		else pending.add(mime)
	}

	/**
	 * Acts only on a rule whose clause is an AND of exactly two MimeRule2 parts and whose node's
	 * parent has options. The second part is folded into the parent option whose header equals the
	 * first part's header, so that header is tested once, and the rule is then removed. Options
	 * that are OrMagicRule are only logged.
	 */
	fun optimizeMagic(mime: MimeRule) {
		val parent = mime.mime.parent?.takeIf { it.options != null } ?: return
		val options = parent.options ?: return
		val clause = mime.clause
		if (clause !is AndRule) return
		val clauses = clause.clauses
		if (clauses.size != 2) return
		val filterRule = clauses[0]
		val matchRule = clauses[1]
		if (filterRule !is MimeRule2 || matchRule !is MimeRule2) return

        val filterHeader = filterRule.header
        for (option in options) {
            val optionClause = option.clause
            when (optionClause) {
                is MimeRule2 ->
                    if (canMergeMagic(filterHeader, mime, optionClause, parent, option)) {
                        option.clause = NestedClause(optionClause, matchRule)
                        removeMagic(mime)
                        return
                    }
                is NestedClause -> {
                    val parentClause = optionClause.parentClause
                    val childClause = optionClause.childClause
                    if (canMergeMagic(filterHeader, mime, parentClause, parent, option)) {
                        if (childClause is MimeRule2) {
                            optionClause.childClause = OrMagicRule(arrayOf<MagicRule>(childClause, matchRule))
                        } else if (childClause is OrMagicRule) {
                            val merged = childClause.clauses + matchRule
                            // The combined clauses are sorted before being stored back.
                            merged.sort()
                            childClause.clauses = merged
                        } else {
                            Logger.warn(this, StringBuilders.of("NestedClause.")
                                    .append(childClause.javaClass.simpleName)
                                    .append(" Magic optimization is not implemented (")
                                    .append(childClause).append(')')
                                    .toString())
                            continue
                        }
                        removeMagic(mime)
                        return
                    }
                }
                is OrMagicRule -> {
                    Logger.warn(this, "OrClause Magic optimization is not implemented")
                }
            }
		}
	}

	/**
	 * Headers must be equal and priorities at most 25 apart: a rule at 60 and an option at 40
	 * differ by 20, so the option is raised to 60 and true is returned.
	 */
	fun canMergeMagic(filter: String, mime: MimeRule, rule: MimeRule2, parent: TagNode, option: MimeRule): Boolean {
		if (filter != rule.header) return false
		val priority = mime.priority - option.priority
		if (priority !in -25..25) {
			Logger.info(this, StringBuilders.of("Can't optimize magic for '")
					.append(mime.mime.mediaType.value)
					.append("' (parent: ").append(parent).append("), ")
					.append("priority clash ((").append(mime.priority)
					.append(" - ").append(option.priority).append(") !in -25..25):  ")
					.append(mime)
					.toString())
			return false
		}
		if (priority != 0) option.priority = mime.priority
		return true
	}

	fun initialize() {
        val pending: java.util.ArrayList<TagNode> = pendingTypes!!
        pendingTypes = null
		val singles = HashMap<MediaType, TagNode>()
		val dupes = HashMap<MediaType, TagNode>()
		for (i in pending) {
            addType(i)
		}
        // Iterates over a copy because optimizeMagic removes entries from magics.
        for (m in magics.toTypedArray()) {
            optimizeMagic(m)
		}
		// Sorting after optimization puts the surviving rules in the order matchMagic's early stop
		// expects.
		magics.sort()
		withRules.sort()
		withExtensions.sort()
		withHandlers.sort()
	}

	/**
	 * If mt equals or is a subtype of any element, the whole list becomes [mt]; otherwise the list
	 * is returned unchanged and mt is dropped. isSubtype may register mt's type as a side effect.
	 */
	fun mergeType(list: List<TagNode>?, mt: TagNode): List<TagNode> {
		if (list.isNullOrEmpty()) return AppUtilsKt.singletonList(mt)
		var result: List<TagNode> = list
		for (mta in list) {
			if (mt == mta || isSubtype(mt.mediaType, mta.mediaType)) {
				result = AppUtilsKt.singletonList(mt)
				break
			}
		}
		return result
	}
}
