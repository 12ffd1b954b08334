package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Service
import android.app.backup.BackupAgent
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object CoreUtils {
	// Application context, set by injectAsAppCtx or looked up lazily by getApplicationContext.
	@SuppressLint("StaticFieldLeak")
	@JvmField
	var appContext: Context? = null

	/**
	 * If no context was injected, it is taken from ActivityThread.currentApplication by reflection
	 * and cached.
	 */
	@JvmStatic
	fun getApplicationContext(): Context {
		var ctx = appContext
		if (ctx == null) {
			ctx = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
				.invoke(null) as Context
			appContext = ctx
		}
		return ctx
	}

	fun Context.injectAsAppCtx() {
		require(!canLeakMemory) { "The passed Context($this) would leak memory!" }
		appContext = this
	}

	/**
	 * Wrappers are unwrapped through baseContext. A wrapper whose base is itself counts as
	 * leaking.
	 */
	val Context.canLeakMemory: Boolean
		get() = when (this) {
			is Application -> false
			is Activity, is Service, is BackupAgent -> true
			is ContextWrapper -> if (baseContext != this) baseContext.canLeakMemory else true
			else -> applicationContext == null
		}

	/**
	 * Locale.ENGLISH keeps case mapping independent of the device locale. null becomes "".
	 */
	fun lowerCase(s: String?): String = s?.toLowerCase(Locale.ENGLISH) ?: ""

	// Trims the same characters as java.lang.String.trim()
	fun normalize(s: String?): String = lowerCase(s).trim { it <= ' ' }

	fun checkNotEmpty(value: String?, message: String?) {
		if (value.isNullOrEmpty()) {
			throw IllegalArgumentException(message)
		}
	}

	fun checkArgument(value: Boolean, errorMessage: String?) {
		if (!value) {
			throw IllegalArgumentException(errorMessage)
		}
	}

	fun requireNotNull(value: Any?, message: String?) {
		if (value == null) {
			throw IllegalArgumentException(message)
		}
	}

	fun Context?.hasPermissions(vararg permissions: String): Boolean {
		// Below API 23 permissions are granted at install, so this returns true even for a null
		// context.
		if (Build.VERSION.SDK_INT < 23) {
			DebugHooks.note()
			return true
		}
		if (this == null) throw IllegalArgumentException("Can't check permissions for null context")
		return permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
	}

	// Depth-first walk calling head on entering and tail on leaving each node.
	fun traverse(visitor: NodeVisitor, root: Node) {
		// Iterative depth-first walk, with depth counted from root at 0. After a leaf, it climbs
		// and calls tail until it reaches a node that has a next sibling.
		var node: Node? = root
		var depth = 0
		while (node != null) {
			visitor.head(node, depth)
			if (node.childNodeSize() > 0) {
				node = node.childNode(0)
				depth++
				continue
			}
			while (node!!.nextSibling() == null && depth > 0) {
				visitor.tail(node, depth)
				node = node.parentNode
				depth--
			}
			visitor.tail(node!!, depth)
			// Stopping at root keeps the walk from moving on to root's siblings.
			if (node === root) break
			node = node.nextSibling()
		}
	}

	/**
	 * Collects the elements under [root], [root] itself included, that match [evaluator].
	 */
	fun collectNodes(evaluator: Evaluator, root: Element): ElementList {
		val elements = ElementList()
		traverse(NodeCollector(root, elements, evaluator), root)
		return elements
	}

	fun String?.requireNotEmpty() {
		require(!isNullOrEmpty()) { "String must not be empty" }
	}

	fun Any?.requireNonNull() {
		require(this != null) { "Object must not be null" }
	}

	fun Boolean.requireTrue() {
		require(this) { "Must be true" }
	}

	fun Boolean.requireFalse() {
		require(!this) { "Must be false" }
	}

	fun String.hasRequestBody() = this != "GET" && this != "HEAD"

	fun Node.resolveClient(): ParserFacade {
		return ownerDocument()?.parser ?: ParserFacade(HtmlTreeBuilder())
	}

	@Throws(NullCastException::class)
	fun Any?.requireNonNullChecked() {
		if (this == null) throw NullCastException()
	}

	/**
	 * Checks that [startPosition] and [size] describe a range inside this array.
	 * @return false if [size] is zero
	 */
	@Throws(MathIllegalArgumentException::class)
	fun DoubleArray?.checkRange(startPosition: Int, size: Int): Boolean {
		return checkRangeAllowEmpty(startPosition, size, false)
	}

	/**
	 * Checks that [startPosition] and [lenght] describe a range inside this array.
	 * @return false if [lenght] is zero and [musterEmpty] is false
	 */
	@Throws(MathIllegalArgumentException::class)
	fun DoubleArray?.checkRangeAllowEmpty(startPosition: Int, lenght: Int, musterEmpty: Boolean): Boolean {
		// Check for nullity.
		if (this == null) {
			throw NullCastException(NumberErrorCode.INPUT_ARRAY)
		}

		// Check array interval.
		if (startPosition < 0) {
			throw NumberIsTooSmallException(NumberErrorCode.START_POSITION, startPosition)
		}
		if (lenght < 0) {
			throw NumberIsTooSmallException(NumberErrorCode.LENGTH, lenght)
		}

		// For example, start 3 and length 5 on a size 7 array gives 8, which is more than 7, so it
		// throws.
		val reqLen = startPosition + lenght
		if (reqLen > this.size) {
			throw NumberIsTooLargeException(
				NumberErrorCode.SUBARRAY_ENDS_AFTER_ARRAY_END,
					reqLen,this.size,true)
		}

		// An empty range is valid but reports musterEmpty.
		return if (lenght == 0) musterEmpty else true
	}

	fun unsupported(message: String? = null): Nothing {
		throw UnsupportedOperationException(message)
	}

	/**
	 * The path "/a/b" with the query "x=1" gives "/a/b?x=1". Without a query, only the path is
	 * returned.
	 */
	fun HttpUrl.toRequestPath(): String {
		val path = encodedPath()
		return encodedQuery()?.let { query ->
			"$path?$query"
		} ?: path
	}

	// Flattens nested object arrays into a single array.
	fun flatten(array: Array<*>?): Array<Any?> {
		// Nested arrays are expanded recursively, so [1, [2, [3]]] gives [1, 2, 3]. A null input
		// gives an empty array.
		val list = ArrayList<Any?>()
		if (array != null) {
			for (o in array) {
				if (o is Array<*>) {
					for (inner in flatten(o)) {
						list.add(inner)
					}
				} else {
					list.add(o)
				}
			}
		}
		return list.toTypedArray()
	}

	/**
	 * Dispatches a permission request result to the callbacks of the given targets and,
	 * when everything was granted, to their methods annotated for [requestCode].
	 */
	fun dispatchPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray, vararg reflectTargets: Any) {
		// Build a list of permissions results.
		val allGranted = ArrayList<String>()
		val allDenied = ArrayList<String>()
		// grantResults must be at least as long as permissions.
		for (i in permissions.indices) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				allGranted.add(permissions[i])
			} else {
				allDenied.add(permissions[i])
			}
		}
		// Invoke the corresponding callbacks on the target objects (if any).
		for (source in reflectTargets) {
			if (allGranted.isNotEmpty() && source is OnPermissionGranted) {
				source.onPermissionsGranted(requestCode, allGranted)
			}
			// The denied callback also requires OnPermissionGranted.
			if (allDenied.isNotEmpty() && source is OnPermissionGranted) {
				source.onPermissionsDenied(requestCode, allDenied)
			}
			// Annotated methods run only when at least one permission was granted and none was
			// denied. Empty results run nothing.
			if (allGranted.isNotEmpty() && allDenied.isEmpty()) {
				var clazz: Class<*>? = source.javaClass
				// AndroidAnnotations-generated subclasses keep the annotated methods in their superclass
				val generated = if (source.javaClass.simpleName.endsWith("_")) {
					try {
						Class.forName("org.androidannotations.api.view.HasViews").isInstance(source)
					} catch (e: ClassNotFoundException) {
						false
					}
				} else {
					false
				}
				if (generated) {
					clazz = clazz!!.superclass
				}
				// Walks up the superclasses so inherited annotated methods run too. A method with
				// parameters throws, while access and invocation errors are swallowed.
				while (clazz != null) {
					for (m in clazz.declaredMethods) {
						val ann = m.getAnnotation(AfterPermissionGranted::class.java)
						if (ann != null && ann.value == requestCode) {
							val params: Array<Class<*>> = m.parameterTypes
							if (params.size > 0) {
								throw RuntimeException("Cannot execute method " + m.name + " because it is " +
									"non-void method and/or has input parameters.")
							}
							try {
								if (!m.isAccessible)
									m.isAccessible = true
								m.invoke(source)
							} catch (e: IllegalAccessException) {
								DebugHooks.note()
							} catch (e: InvocationTargetException) {
								DebugHooks.note()
							}
						}
					}
					clazz = clazz.superclass
				}
			}
		}
	}
}
