/*
 * Fills a MimeTypeRegistry with type definitions. Globs and extensions go through addPattern,
 * aliases into registry.registry, and file sources and root XML matchers onto the TagNode itself.
 * Magic byte rules are built with MagicRuleBuilder. Two pieces of builder state are shared:
 * activeMagicBuilder names the builder that every addMatch appends to, and magicDefaultLength
 * becomes the priority of each MimeRule that build registers. Callers must therefore make a
 * builder active before addMatch and clear it after build.
 */
package unnamed

import java.util.Locale

/**
 * Helper to build MimeTypeRegistry.
 */
class MimeTypeBuilder(@JvmField val typeRegistry: MimeTypeRegistry) {
  fun getTypeRegistry() = typeRegistry
  fun getMagicDefaultLength() = magicDefaultLength
  fun setMagicDefaultLength(length: Int) { magicDefaultLength = length }
  fun setActiveMagicBuilder(builder: MagicRuleBuilder?) { activeMagicBuilder = builder }
  
  /**
   * Always records a FileInfo. For zip subtypes with scanZip set, it also registers a magic rule
   * that requires the zip signature at offset 0 and the entry name, plus startsWith if given, at
   * offset 30.
   */
  fun addFile(type: TagNode, pattern: String, scanZip: Boolean, ignoreCase: Boolean, startsWith: String?, offset: Int) {
    val sources = type.sources
    val fileInfo = FileInfo(pattern, startsWith, offset)
    type.sources = if (sources != null) sources + fileInfo else arrayOf(fileInfo)
    
    // With a startsWith prefix and a nonzero offset, e.g. offset 4, only the source is recorded
    // and no magic rule is added.
    if (scanZip && type.isSubtypeOf(MediaTypes.ZIP) && (startsWith == null || offset == 0)) {
      // match the zip header signature, then the entry name at offset 30
      if (magicDefaultLength <= 0) {  // setup magic
        // This value becomes the priority of the rules built below; 50 is applied only when no
        // default was set.
        magicDefaultLength = 50
      }
      
      val builder = MagicRuleBuilder(this, null)
      // Must come before zipBuilder is constructed, because a builder captures the active builder
      // as its parent at construction.
      activeMagicBuilder = builder
      
      val zipOffset = builder.describeOffset(0, null)
      val zipBuilder = MagicRuleBuilder(builder.factory, MimeRule2(type, "string", zipOffset, "PK\\003\\004", null))
      activeMagicBuilder = zipBuilder
      
      val matchType = if (ignoreCase) "stringignorecase" else "string"
      if (startsWith == null) {
        // addMatch appends to whichever builder is active on the factory, which here is
        // zipBuilder.
        zipBuilder.addMatch(type, pattern, 30, null, null, matchType)
      }
      else {
        zipBuilder.addMatch(type, pattern.withContent(startsWith), 30, null, null, matchType)
      }
      
      // Combines the signature rule and the entry-name rule with AND, appends the result to
      // builder's rules, and makes builder active again.
      activeMagicBuilder = zipBuilder.endGroup()
      builder.build(type)
      // A later addMatch with no active builder fails on its non-null assertion.
      activeMagicBuilder = null
    }
  }
  
  fun addSubType(type: TagNode, parent: String) {
    type.parent = typeRegistry.getByName(parent)
  }
  
  fun addSubTypeByName(type: TagNode, parent: String) = addSubType(type, parent)

  fun addSubType(type: TagNode, parent: MediaType) {
    type.parent = typeRegistry.getOrCreate(parent)
  }
  
  fun addGlobs(type: TagNode, vararg patterns: String) {
    for (pattern in patterns) {
      typeRegistry.addPattern(type, pattern, false)
    }
  }
  
  fun setKeywords(type: TagNode, vararg keywords: String) {
    type.aliases = keywords as Array<String>
  }
  
  fun addExtensions(type: TagNode, vararg extensions: String) {
    for (i in extensions.indices) {
      // Locale.ENGLISH keeps lowercasing independent of the device locale, such as Turkish dotted
      // and dotless i.
      val lowerCaseExt = extensions[i].lowercase(Locale.ENGLISH)
      typeRegistry.addPattern(type, "*.$lowerCaseExt", false)
      // Only the first extension can set an empty title; e.g. ("Epub", "ebk") registers *.epub and
      // *.ebk and sets the title to EPUB.
      if (i == 0 && type.title.isEmpty()) {
        type.title = lowerCaseExt.uppercase(Locale.US)
      }
    }
  }
  
  fun addArchiveFiles(type: TagNode, vararg files: String, scanZip: Boolean = true, ignoreCase: Boolean = true) {
    for (file in files) {
      addFile(type, file, scanZip, ignoreCase, null, 0)
    }
  }
  
  fun addArchiveFileContent(
    type: TagNode,
    file: String,
    startsWith: String,
    offset: Int = 0,
    scanZip: Boolean = true,
    ignoreCase: Boolean = true
  ) {
    addFile(type, file, scanZip, ignoreCase, startsWith, offset)
  }
  
  fun addAlias(type: TagNode, vararg typesArray: String) {
    for (t in typesArray) {
      val aliasMedia = ContentTypeParser.parse(t)
      // Keyed by the parsed name, so a later alias with the same name replaces the earlier
      // mapping.
      typeRegistry.registry.put(aliasMedia.name, type)
    }
  }
  
  @Suppress("UNUSED_PARAMETER")
  fun addLink(type1: TagNode, type2: String) {
    // ignore
  }
  
  @Suppress("UNUSED_PARAMETER")
  fun addLinks(type: TagNode, vararg links: String) {
    // ignore
  }
  
  //<editor-fold desc="Magic">
  @JvmField
  var activeMagicBuilder: MagicRuleBuilder? = null
  @JvmField
  var magicDefaultLength = 0
  
  class MagicRuleBuilder(@JvmField val factory: MimeTypeBuilder, var currentRule: MagicRule?) {
    /**
     * Captured once at construction, so the factory's active builder must already be set when this
     * builder is created.
     */
    val parent = factory.activeMagicBuilder
    fun getFactory() = factory

    @JvmName("addMatchTo")
    fun TagNode.addMatch(value: String, offset: Int = 0, mask: String? = null, range: Offset? = null, type: String = "string") =
      addMatch(this, value, offset, mask, range, type)

    var rules: Array<MagicRule>? = null
    
    fun addMatch(
      type: TagNode,
      value: String,
      offset: Int = 0,
      offsetRange: String? = null,
      range: Offset? = null,
      valueType: String = "string"
    ) {
      val magicRule = MimeRule2(type, valueType, describeOffset(offset, range), value, offsetRange)
      // rules always go to the builder that is currently active on the factory
      val activeBuilder = factory.activeMagicBuilder!!
      val activeRules = activeBuilder.rules
      // Arrays are fixed-size, so appending copies into a new array.
      activeBuilder.rules = if (activeRules != null && activeRules.isNotEmpty()) activeRules + magicRule else arrayOf<MagicRule>(magicRule)
    }
    
    /**
     * For example, a range with start 4 and end 8 gives "4:8"; without a range, offset 0 gives
     * "0".
     */
    fun describeOffset(offset: Int, range: Offset?) = when {
      range != null -> "${range.start}:${range.end}"
      else -> offset.toString()
    }
    
    /**
     * No rules leaves currentRule unchanged, one rule gives AND(currentRule, rule), and several
     * give AND(currentRule, OR(rules)). The result is appended to parent, and both parent and
     * currentRule must be non-null.
     */
    fun endGroup(): MagicRuleBuilder {
      val rules = rules
      if (rules.isNullOrEmpty()) {
        // no rules were added, rule remains unchanged
      }
      else {
        val infoRule = if (rules.size == 1) rules[0] else OrMagicRule(rules)
        currentRule = AndRule(currentRule!!, infoRule)
      }
      val parentRules = parent!!.rules
      val rule = currentRule!!
      parent.rules = if (parentRules != null && parentRules.isNotEmpty()) parentRules + rule else arrayOf(rule)
      return parent
    }
    
    fun build(type: TagNode) {
      // A builder with no rules registers nothing.
      val rules = rules ?: return
      val mimeTypeRegistry = factory.typeRegistry
      val priority = factory.magicDefaultLength
      for (rule in rules) {
        val magicRule = MimeRule(type, priority, rule)
        mimeTypeRegistry.magics.add(magicRule)
        // optimizeMagic runs only while pendingTypes is null; otherwise the rule is only added.
        if (mimeTypeRegistry.pendingTypes == null) mimeTypeRegistry.optimizeMagic(magicRule)
      }
    }
  }
  
  fun addMagic(
    type: TagNode,
    value: String,
    offset: Int = 0,
    offsetRange: String? = null,
    range: Offset? = null,
    valueType: String = "string",
    length: Int = 50
  ) {
    // init default magic length
    val previousLength = magicDefaultLength
    // With no default set, length 50 becomes the default and stays. With a default of 80, length
    // 70 is used only for this call and 80 is restored afterward.
    if (length != 50 || magicDefaultLength <= 0) {
      magicDefaultLength = length
    }
    
    val builder = MagicRuleBuilder(this, null)
    activeMagicBuilder = builder
    builder.addMatch(type, value, offset, offsetRange, range, valueType)
    builder.build(type)
    // Same builder-state cleanup as in addFile, done through the builder's factory.
    builder.factory.activeMagicBuilder = null
    
    // restore default magic length
    if (length != 50) {
      magicDefaultLength = previousLength
    }
  }

  /**
   * priority is forwarded as addMagic's length.
   */
  @JvmName("addMagicTo")
  fun TagNode.addMagic(value: String, offset: Int = 0, mask: String? = null, range: Offset? = null, type: String = "string", priority: Int = 50) =
    addMagic(this, value, offset, mask, range, type, priority)
  //</editor-fold>

  fun TagNode.addRootXmlTag(localName: String?, namespace: String? = null) = addRootXmlTag(this, localName, namespace)

  fun TagNode.addFiles(files: Array<String>) = addArchiveFiles(this, *files)

  fun TagNode.addFileContent(file: String, startsWith: String) = addArchiveFileContent(this, file, startsWith)

  /** The entry name followed by the start of its stored content, as a zip local header holds them. */
  private fun String.withContent(content: String) = this + content

  
  fun addRootXmlTag(
    type: TagNode,
    localName: String?,
    namespace: String? = null,
    publicId: String? = null,
    systemId: String? = null,
    forceLastToLocalName: Boolean = true
  ) {
    val matchers = type.matchers
    val matcher = RootXmlMatcher(namespace, localName, publicId, systemId, forceLastToLocalName)
    // Appends a matcher, so one type can accept several root elements.
    type.matchers = if (matchers != null) matchers + matcher else arrayOf(matcher)
  }
}
