/*
 * Rebuilds readable XML text of an app's manifest from its compiled form. readManifestXml gets
 * Resources for the package, walks the manifest with a pull parser and writes each start and end
 * tag into a StringBuilder. Attribute values pass through resolveAttributeValue. Any failure
 * yields null.
 */
package unnamed

import android.content.pm.PackageManager
import android.content.res.Resources
import android.text.TextUtils
import org.xmlpull.v1.XmlPullParser

class ManifestDumper(val packageName: String, val packageManager: PackageManager = AppContext.getApplication().packageManager, val apkPath: String? = null) {
    fun readManifestXml(): String? {
      val pm = this.packageManager
      val packageName = this.packageName
      val apkPath = this.apkPath
      val strBuilder = StringBuilder()

      try {
        // The installed package is tried first; the archive at apkPath is read only when the
        // package is not installed, and a null from either route returns null.
        val res = try {
          pm.getResourcesForApplication(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
          val packInfo = apkPath?.let { pm.getPackageArchiveInfo(it, 0) }
          packInfo?.let { pm.getResourcesForApplication(it.applicationInfo) }
        } ?: return null

        val xmlParser = res.assets?.openXmlResourceParser("AndroidManifest.xml") ?: return null
        // The finally block closes the parser on success and on exceptions, before the outer catch
        // turns them into null.
        try {
        var event = -1

        while (event != XmlPullParser.END_DOCUMENT) {
          // Only start and end tags are written; the loop stops once END_DOCUMENT is assigned to
          // event.
          when (xmlParser.next().also { event = it }) {
            XmlPullParser.START_TAG -> {
              strBuilder.append("<").append(xmlParser.name)

              for (idx in 0 until xmlParser.attributeCount) {
                val attrName = xmlParser.getAttributeName(idx)
                val attrValue = xmlParser.getAttributeValue(idx)
                val resolvedVal = resolveAttributeValue(attrName, attrValue, res)
                strBuilder.append(" ").append(attrName)
                  .append("=\"")
                  .append(resolvedVal)
                  .append("\"")
              }

              strBuilder.append(">")
              xmlParser.text?.let {
                strBuilder.append(it)
              }
            }

            XmlPullParser.END_TAG -> {
              strBuilder.append("</").append(xmlParser.name).append(">")
            }
          }
        }
        } finally {
          xmlParser.close()
        }
      } catch (e: Exception) {
        return null
      }

      return strBuilder.toString()
    }

    private fun resolveAttributeValue(attrName: String, value: String, res: Resources): String {
      // A value such as "@123" is read as resource id 123 and becomes the entry name for theme or
      // resource attributes, otherwise that string, HTML-escaped. Non-numeric references or failed
      // lookups return the raw value.
      if (value.startsWith("@")) {
        try {
          val exStr = value.substring(1)
          val attrId = exStr.toInt()
          return TextUtils.htmlEncode((if (attrName == "theme" || attrName == "resource") {
            res.getResourceEntryName(attrId)
          } else {
            res.getString(attrId)
          }))
        } catch (e: Exception) {
        }
      }

      return value
    }
}
