/*
 * Supplies, as a zero-argument function, ColorDrawable's private mState field made accessible for
 * reflection. The shared INSTANCE is handed to a lazy holder, so the lookup runs once on first
 * use, and any failure is rethrown unchanged rather than wrapped.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;

import java.lang.reflect.Field;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ColorDrawableStateFieldProvider extends Lambda implements Function0 {

	public static final ColorDrawableStateFieldProvider INSTANCE = new ColorDrawableStateFieldProvider();

	public ColorDrawableStateFieldProvider() {
		super(0);
	}

	@Override
	public Object invoke() {
		try {
			Field declaredField = ColorDrawable.class.getDeclaredField("mState");
			Intrinsics.checkNotNullExpressionValue(declaredField, "ColorDrawable::class.jav\u2026etDeclaredField(\"mState\")");
			declaredField.setAccessible(true);
			return declaredField;
		} catch (Throwable thrown) {
			// Checked errors such as NoSuchFieldException escape unwrapped even though invoke
			// declares no throws clause.
			throw rethrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
