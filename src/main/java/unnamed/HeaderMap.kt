/*
 * Holds named values, each name mapped to an array; putValue stores one value per name. The label
 * is the first Content-Type value, and the aliases are the resourceName values as strings.
 * Equality compares names and arrays element by element. The companion keeps date patterns built
 * with US symbols.
 */
package unnamed

import java.text.DateFormat
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class HeaderMap() : Labeled {
   var values: HashMap<String, Array<Any>> = HashMap(4)

   constructor(resourceName: String) : this() {
      putValue("resourceName", resourceName)
   }

   override fun getLabel(): String?
      {
         val value = values["Content-Type"] ?: return null
         return value[0].toString()
      }
   override fun getAliases(): Array<String?>
      {
         val aliases = getValues("resourceName")
         return Array<String?>(aliases.size) { aliases[it].toString() }
      }

   /**
    * Equal sizes plus every one of our keys matching means the key sets match. A key missing on
    * the other side reads as an empty array, so it only matches an empty array of ours.
    */
   override fun equals(other: Any?): Boolean {
      if (other !is HeaderMap) {
         return false
      } else if (other === this) {
         return true
      }

      val headers = other
      if (headers.values.size != values.size) {
         return false
      }

      for (key in values.keys) {
         val ourValues = getValues(key)
         val theirValues = headers.getValues(key)

         if (ourValues.size != theirValues.size) {
            return false
         }

         for (i in ourValues.indices) {
            if (theirValues[i] != ourValues[i]) {
               return false
            }
         }
      }

      return true
   }

   override fun hashCode(): Int {
      return values.hashCode()
   }

   /**
    * Writes name=value and a space for every value, so a name a with values 1 and 2 prints "a=1
    * a=2 ".
    */
   override fun toString(): String {
      val sb = StringBuilder()

      val names = values.keys
      val nameArray = names.toTypedArray()
      for (name in nameArray) {
         val values = getValues(name)
         for (value in values) {
            sb.append(name)
            sb.append("=")
            sb.append(value)
            sb.append(" ")
         }
      }

      return sb.toString()
   }

   fun getValues(name: String): Array<Any> {
      return values[name] ?: ArrayUtils.EMPTY_OBJECTS
   }

   /**
    * A non-null value replaces any earlier values for the name with a one-element array; null
    * removes the name.
    */
   fun putValue(name: String, value: Any?) {
      if (value != null) {
         values[name] = arrayOf(value)
      } else {
         values.remove(name)
      }
   }

   companion object {
      private val DATE_FORMATS = arrayOf(
         createFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZones.UTC),
         createFormat("yyyy-MM-dd'T'HH:mm:ssZ", null),
         createFormat("yyyy-MM-dd'T'HH:mm:ss", null),
         createFormat("yyyy-MM-dd' 'HH:mm:ss'Z'", TimeZones.UTC),
         createFormat("yyyy-MM-dd' 'HH:mm:ssZ", null),
         createFormat("yyyy-MM-dd' 'HH:mm:ss", null),
         createFormat("yyyy-MM-dd", TimeZones.DATE_ONLY),
         createFormat("yyyy:MM:dd", TimeZones.DATE_ONLY)
      )

      /**
       * With a null zone, the format keeps the JVM default time zone. The Z pattern letter reads
       * the offset from the text instead.
       */
      private fun createFormat(format: String, zone: TimeZone?): DateFormat {
         val result = SimpleDateFormat(format, DateFormatSymbols(Locale.US))
         if (zone != null) {
            result.timeZone = zone
         }
         return result
      }
   }

   /** UTC for times stamped 'Z'; date-only values are read at GMT-12:00, so the day stays the same in every zone. */
   private object TimeZones {
      val UTC: TimeZone = TimeZone.getTimeZone("UTC")
      val DATE_ONLY: TimeZone = TimeZone.getTimeZone("GMT-12:00")
   }
}
