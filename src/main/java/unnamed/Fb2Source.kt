/*
 * Reads FB2 books. loadIndex parses the whole document into a BookInfo, and falls back to the
 * largest zip entry when the plain parse fails with details. createSection parses one node's range
 * again to build a section. Images are found through anchors and a flat section index, then
 * decoded from Base64 in up to four ways. The accessor is shared by every step and is replaced
 * only after a fallback entry has parsed.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Base64InputStream
import java.io.InputStream

class Fb2Source : BookSource(Format.FB2, true) {
   /**
    * Only the part of the source given by the node's number and total is parsed.
    */
   override fun createSection(tocRef: DocumentNode): Section {
      val invisible = tocRef.invisible
      val htmlStream = accessor.subSource(tocRef.number, tocRef.total)

      val tags = ChapterWalker(tocRef, this)
      htmlStream.setOptions(encoding)
      MarkupParser(tags, null, htmlStream, true, false).execute()

      val fragments = tags.blocks
      val content = tags.text

      // Invisible nodes and nodes with no blocks both get the shared EmptyFragments.EMPTY array,
      // but they keep their text.
      return Section(tocRef, content, if (!invisible && !fragments.isEmpty()) fragments.toTypedArray() else EmptyFragments.EMPTY)
   }

   /**
    * Returns the flat section index for an image uri, or -1. A uri that is missing from anchors
    * but contains '#' is tried again without its first character, so "#cover" looks up "cover".
    */
   fun findImageIndex(uri: String): Int {
      val anchorRef = anchors[uri] ?: if (uri.contains('#')) {
         anchors[uri.substring(1)]
      } else {
         null
      }

      if (anchorRef != null) {
         val index = findFlatSectionIndex(anchorRef.target)
         if (index >= 0) {
            return index
         }

         Logger.warn("Fb2Source", "Fb2 image is not found by position (pos: ${anchorRef.target}, uri: $uri)")
      }

      return -1
   }

   override fun loadIndex(accessor: SizeProvider, decoder: ContentWrapper?, options: ParserSettings?, defaultTitle: String?, cacheCheck: CacheCheck): BookInfo {
      try {
         return loadDocument(accessor, decoder, options)
      } catch (ex: CoreException) {
         cacheCheck.value = false
         // Only an exception that carries details gets the zip fallback; any other is rethrown as
         // is. cacheCheck.value is cleared in both cases.
         if (ex.details == null) {
            throw ex
         }

         val fallback = try {
            run fallback@{
               val archive = accessor.openZip()
               // An unreadable archive, or one with no entries, gives null, which rethrows the
               // original exception below.
               if (archive.failed) {
                  return@fallback null
               }

               val entries = archive.entries().values
               if (entries.isEmpty()) {
                  return@fallback null
               }

               // Picks the largest entry. On equal sizes the earlier one stays, so sizes 10, 30,
               // 30 select the second entry.
               val entry = if (entries.size == 1) {
                  entries.single()
               } else {
                  var entry: ArchiveBase.ArchiveEntryBase? = null
                  var size = 0

                  for (e in entries) {
                     val s = e.size
                     if (entry == null) {
                        entry = e
                        size = s
                        continue
                     } else if (size >= s) {
                        continue
                     }
                     size = s
                     entry = e
                  }

                  entry ?: return@fallback null
               }

               val name = entry.entryPath

               Logger.info("Fb2Source", "Fallback mode fb2 -> fb2.zip: $name")
               System.gc()

               val newAccessor = entry.createAccessor()
               val book = loadDocument(newAccessor, decoder, options)
               // The accessor is replaced only after the entry has parsed, so a failed fallback
               // leaves the original in place.
               this.accessor = newAccessor

               AnalyticsTracker.trackEvent("Preparing data", "Fallback fb2 -> fb2.zip", name)
               book
            }
         } catch (e: Throwable) {
            // A failure during the fallback is thrown with the original parse error attached as
            // suppressed.
            e.addSuppressedCompat(ex)
            throw e
         }

         return fallback ?: throw ex
      }
   }

   /**
    * Parses the whole source, then sets the given accessor's size to the book's content end.
    */
   fun loadDocument(accessor: SizeProvider, decoder: ContentWrapper?, options: ParserSettings?): BookInfo {
      val tags = Fb2Parser(options)
      val htmlStream = accessor.openSource()
      options?.let { htmlStream.setOptions(it) }
      val config = ParserConfig(htmlStream, decoder)
      MarkupParser(tags, config, htmlStream).execute()
      val book = tags.book
      book.firstNodeStart()
      accessor.size = book.contentEnd()
      return book
   }

   /**
    * For an anchored image, this only returns an already cached bitmap. An unresolved uri without
    * '#' goes to the base class, and one with '#' gives null.
    */
   override fun loadImage(uri: String, maxSize: Int): Bitmap? {
      if (uri.isEmpty()) {
         return null
      }

      val imageIndex = findImageIndex(uri)
      if (imageIndex >= 0) {
         return getCachedBitmap(imageIndex.toString(), uri)
      } else if (!uri.contains('#')) {
         return super.loadImage(uri, maxSize)
      }
      return null
   }

   /**
    * With a callback, the bitmap comes through loadImageWithCallback and null is returned; without
    * one, loadBitmap returns it. Both use the section index as the cache key.
    */
   override fun loadImage(uri: String, loading: Int, final: Int, callback: ((Bitmap?) -> Unit)?): Bitmap? {
      if (uri.isEmpty()) {
         callback?.invoke(null)
         return null
      }

      val imageIndex = findImageIndex(uri)
      if (imageIndex >= 0) {
         val loader: () -> Bitmap? = loader@{
            val section = getFlatNodes()[imageIndex]
            val type = section.number

            // Sections for which isContent is true are not decoded and give null.
            if (section.isContent()) {
               Logger.warn("Fb2Source", "Can't load image from not typed section (uri: $uri, $section)")
               return@loader null
            }

            val options = BitmapFactory.Options()
            // Type 2 is read as PNG, 3 as GIF, and any other value as JPEG.
            options.outMimeType = when (section.type.toInt()) {
               2 -> "image/png"
               3 -> "image/gif"
               else -> "image/jpeg"
            }

            val fileAccessor = accessor
            val size = section.total
            bitmapCache.reserve(size)

            var lastError: Throwable? = null
            var tempBuffer: ByteArray? = null
            var image: Bitmap? = null
            var suppressed = true
            var attempt = 0
            // Попытки: поток, массив байт, Base64-поток, Base64-массив
            while (true) {
               // The array read by the second attempt is reused as decode scratch space by later
               // attempts.
               tempBuffer?.let { options.inTempStorage = it }
               try {
                  when (attempt) {
                     0 -> {
                        val input = fileAccessor.subSource(type, size)
                        // A null decode result becomes an exception through !!, so it lands in the
                        // catch and the next attempt runs.
                        image = BitmapFactory.decodeStream(java.util.Base64.getMimeDecoder().wrap(input), null, options)!!
                     }
                     1 -> {
                        val imageStream: InputStream = java.util.Base64.getMimeDecoder().wrap(fileAccessor.subSource(type, size))
                        // The array starts at nine tenths of the range, dividing first: 1000 gives
                        // 900, 15 gives 9.
                        val stream = StreamUtils.readAll(imageStream, size / 10 * 9)
                        tempBuffer = stream
                        image = BitmapFactory.decodeByteArray(stream, 0, stream.size, options)!!
                        Logger.info("Fb2Source", "Fallback to Base64 ARRAY decoding (uri: $uri, $section): $lastError")
                     }
                     2 -> {
                        val input = fileAccessor.subSource(type, size)
                        image = BitmapFactory.decodeStream(Base64InputStream(input, Base64.DEFAULT), null, options)!!
                        Logger.debug("Fb2Source", "Fallback to native Base64 STREAM decoding (uri: $uri, $section)", lastError)
                     }
                     else -> {
                        val buffer = fileAccessor.copyBytes(type, size)
                        val stream = Base64.decode(buffer, Base64.DEFAULT)
                        options.inTempStorage = buffer
                        image = BitmapFactory.decodeByteArray(stream, 0, stream.size, options)!!
                        Logger.debug("Fb2Source", "Fallback to native Base64 ARRAY decoding (uri: $uri, $section)", lastError)
                     }
                  }
               } catch (ex: Throwable) {
                  // Each new failure carries the previous one as suppressed. suppressed becomes
                  // false only when the same throwable fails again.
                  suppressed = lastError == null || ex.addSuppressedCompat(lastError)
                  // An out-of-memory error ends the loop at once. The fourth failure is thrown
                  // with the earlier ones attached, so the loop never ends without an image.
                  if (ex is OutOfMemoryError || attempt >= 3) {
                     throw ex
                  }
                  lastError = ex
               }

               if (image != null) {
                  if (!suppressed && lastError != null) {
                     Logger.debug("Fb2Source", "Suppressed Base64 error", lastError)
                  }
                  return@loader image
               }
               attempt++
            }

            @Suppress("UNREACHABLE_CODE")
            null
         }
         if (callback != null) {
            loadImageWithCallback(imageIndex.toString(), uri, final, callback, loader)
            return null
         }
         return loadBitmap(imageIndex.toString(), uri, final, loader)
      } else if (uri.contains('#')) {
         Logger.warn("Fb2Source", "Fb2 image is not found (uri: $uri)")
      } else {
         return super.loadImage(uri, loading, final, callback)
      }
      return null
   }
}

/** Attaches other to this as suppressed; false where that can't be done (the same throwable). */
private fun Throwable.addSuppressedCompat(other: Throwable): Boolean {
   // Throwable.addSuppressed rejects the throwable itself, so that case returns false instead.
   if (other === this) return false
   addSuppressed(other)
   return true
}
