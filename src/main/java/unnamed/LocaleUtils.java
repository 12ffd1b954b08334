/*
 * Static helpers, each taking its receiver as the first parameter, that read colors, drawables,
 * dimensions, floats, booleans, strings and string arrays from resources, resolve theme
 * attributes, read and set locales, and fill fragment argument bundles. The resource readers other
 * than resolveResIdFromAttr substitute CoreUtils.getApplicationContext() for a null context.
 * Because of this, Fragment overloads that pass getActivity() on still produce a result for a
 * fragment without an activity. The locale helpers choose between LocaleList and the single locale
 * field by SDK level, and applyLocale combines setCurrentLocale with a new configuration context.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Parcelable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Resource, locale and argument helpers for contexts and fragments.
 * A {@code null} context falls back to the application context.
 */
public final class LocaleUtils {
    /**
     * Looks the color up by name among the color resources of the context's own package.
     * getIdentifier returns 0 when no such color exists, and that case becomes an
     * IllegalArgumentException naming the key instead of being used as an id.
     */
    public static final int getColorByName(final Context $this$getColorByName, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        final Context context = ($this$getColorByName == null) ? CoreUtils.getApplicationContext() : $this$getColorByName;
        final int identifier = context.getResources().getIdentifier(key, "color", context.getPackageName());
        if (identifier == 0) {
            throw new IllegalArgumentException("Can't get resource identifier for the given resource '" + key
                    + "' with type 'color'");
        }
        // Passes the original, possibly null receiver on; getColor repeats the application-context
        // fallback itself.
        return getColor($this$getColorByName, identifier);
    }

    static {
        Intrinsics.checkNotNull(Pattern.compile("(\\d+)\\D+$", 0));
    }

    public static final Integer getResIdFromAttr(final Fragment $this$resIdFromAttr, final int attr) {
        Intrinsics.checkNotNullParameter($this$resIdFromAttr, "$this$getResIdFromAttr");
        // getActivity() is null for a fragment that is not attached, and resolveResIdFromAttr then
        // returns null instead of falling back to the application context.
        return resolveResIdFromAttr($this$resIdFromAttr.getActivity(), attr);
    }

    public static final int getColorFromAttr(final Context $this$getColorFromAttr, final int attr) {
        final Integer attrIdRes = resolveResIdFromAttr($this$getColorFromAttr, attr);
        // When the attribute resolves to no resource id, including for a null context, the fixed
        // color id written here is used instead.
        return getColor($this$getColorFromAttr, (attrIdRes != null) ? ((int)attrIdRes) : 17170443);
    }

    public static final float getFloatResource(final Context $this$getFloatResource, final int id) {
        final TypedValue resArray = new TypedValue();
        (($this$getFloatResource == null) ? CoreUtils.getApplicationContext() : $this$getFloatResource).getResources().getValue(id, resArray, true);
        return resArray.getFloat();
    }

    /**
     * The float value of a float-typed resource (an alpha kept among the dimens).
     */
    public static final float getFloat(final Context context, final int id) {
        return getFloatResource(context, id);
    }

    /**
     * A dimension resource in pixels; a float-typed resource (an alpha kept among the dimens) as
     * its plain value.
     */
    public static final float getDimension(final Context context, final int id) {
        final Resources res = ((context == null) ? CoreUtils.getApplicationContext() : context).getResources();
        final TypedValue value = new TypedValue();
        res.getValue(id, value, true);
        // Only TYPE_DIMENSION values are scaled by the display metrics, so 16dp at a density of
        // 2.0 gives 32.0. Any other type is read as a plain float through getFloat.
        return value.type == TypedValue.TYPE_DIMENSION ? value.getDimension(res.getDisplayMetrics()) : value.getFloat();
    }

    public static final Integer resolveResIdFromAttr(final Context $this$resolveResIdFromAttr, final int attr) {
        final TypedValue typedValue = new TypedValue();
        // A null context short-circuits before getTheme() is called, and a failed resolveAttribute
        // leaves resId at 0, so both cases end in the null return below.
        final boolean b = $this$resolveResIdFromAttr != null && $this$resolveResIdFromAttr.getTheme().resolveAttribute(attr, typedValue, true);
        int resId;
        if (b) {
            resId = typedValue.resourceId;
        }
        else {
            resId = 0;
        }
        // resourceId is also 0 when the attribute holds a literal value instead of a reference to
        // a resource, so such attributes return null as well.
        if (resId <= 0) {
            return null;
        }
        return resId;
    }

    public static final String[] getStringArray2(final Context $this$getStringArray2, final int id) {
        final String[] stringArray = (($this$getStringArray2 == null) ? CoreUtils.getApplicationContext() : $this$getStringArray2).getResources().getStringArray(id);
        Intrinsics.checkNotNullExpressionValue(stringArray, "(this ?: ctx).resources.getStringArray(id)");
        return stringArray;
    }

    public static final Drawable getDrawable(final Context $this$getDrawable, final int id) {
        final Context context = ($this$getDrawable == null) ? CoreUtils.getApplicationContext() : $this$getDrawable;
        // ContextCompat.getDrawable can return null. checkNotNull turns that into an exception, so
        // a caller either gets a drawable or an error, never null.
        final Drawable drawable = ContextCompat.getDrawable(context, id);
        Intrinsics.checkNotNull(drawable);
        return drawable;
    }

    public static final boolean getBoolean2(final Context $this$getBoolean2, final int id) {
        return (($this$getBoolean2 == null) ? CoreUtils.getApplicationContext() : $this$getBoolean2).getResources().getBoolean(id);
    }

    public static final Drawable loadDrawable(final Fragment $this$loadDrawable, final int resourceId) {
        Intrinsics.checkNotNullParameter($this$loadDrawable, "$this$loadDrawable");
        // A detached fragment passes a null activity, which getDrawable replaces with the
        // application context.
        return getDrawable($this$loadDrawable.getActivity(), resourceId);
    }

    public static final Locale currentLocale(final Context $this$currentLocale) {
        Intrinsics.checkNotNullParameter($this$currentLocale, "$this$currentLocale");
        final Resources res = $this$currentLocale.getResources();
        Intrinsics.checkNotNullExpressionValue(res, "resources");
        // Unlike the resource readers, this overload requires a non-null context and reads the
        // locale from that context's own configuration.
        return currentLocale(res);
    }

    public static final Locale getDefaultLocale() {
        Locale currentLocale;
        try {
            // Resources.getSystem() reflects the system configuration, not a locale applied to an
            // app context, so this reports the device locale.
            final Resources system = Resources.getSystem();
            if (system != null) {
                currentLocale = currentLocale(system);
            }
            else {
                currentLocale = null;
            }
        }
        finally {
        }
        // Locale.getDefault(), which applyLocale overwrites, is reached only when there are no
        // system resources.
        if (currentLocale != null) {
            return currentLocale;
        }
        final Locale locale = java.util.Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
        return locale;
    }

    public static final boolean hasActiveNetwork(final Context $this$hasActiveNetwork, final boolean defaultValue) {
        Intrinsics.checkNotNullParameter($this$hasActiveNetwork, "$this$hasActiveNetwork");
        // defaultValue survives only if the lookup throws. A successful lookup with no active or
        // connected network gives false. The service is taken from AppContext.get(), so the
        // receiver is only null-checked.
        boolean connected = defaultValue;
        try {
            final NetworkInfo activeNetworkInfo = ((ConnectivityManager)AppContext.get().getSystemService("connectivity")).getActiveNetworkInfo();
            connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        catch (Throwable e) {
            Logger.error(e, "Could not check network connection");
        }
        return connected;
    }

    public static final String getQuantityString(final Fragment $this$getQuantityString, final int id, final int quantity) {
        Intrinsics.checkNotNullParameter($this$getQuantityString, "$this$getQuantityString");
        final Context activity = $this$getQuantityString.getActivity();
        // A detached fragment reads the plural string from the application context.
        final Context context = (activity == null) ? CoreUtils.getApplicationContext() : activity;
        final String quantityString = context.getResources().getQuantityString(id, quantity);
        Intrinsics.checkNotNullExpressionValue(quantityString, "(this ?: ctx).resources.\u2026ntityString(id, quantity)");
        return quantityString;
    }

    public static final String getFormattedString(final Context $this$formattedString, final int resId, final Object arg) {
        final Context context = ($this$formattedString == null) ? CoreUtils.getApplicationContext() : $this$formattedString;
        final String string = context.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "(this ?: ctx).getString(resId)");
        final Object[] args = new Object[1];
        // The template gets exactly one argument, so a template with a second format specifier
        // makes String.format throw a missing-argument exception.
        for (int i = 0; i < 1; ++i) {
            args[i] = ((i == 0) ? arg : null);
        }
        final String format = String.format(string, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
        return format;
    }

    public static final String getFormattedString(final Fragment $this$formattedString, final int resId, final Object arg) {
        Intrinsics.checkNotNullParameter($this$formattedString, "$this$getFString");
        final Context activity = $this$formattedString.getActivity();
        // A null activity is passed on, and the Context overload then formats with the application
        // context's strings.
        return getFormattedString(activity, resId, arg);
    }

    public static final String getFormattedString(final Context $this$formattedString, final int resId, final Object args2, final Object args3) {
        final Context context = ($this$formattedString == null) ? CoreUtils.getApplicationContext() : $this$formattedString;
        final String string = context.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "(this ?: ctx).getString(resId)");
        final Object[] args = new Object[2];
        // Places args2 at position 0 and args3 at position 1. For a template like "%1$s of %2$s",
        // args2 fills %1$s and args3 fills %2$s.
        for (int i = 0; i < 2; ++i) {
            Object o;
            if (i == 0) {
                o = args2;
            }
            else {
                o = ((i == 1) ? args3 : null);
            }
            args[i] = o;
        }
        final String format = String.format(string, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
        return format;
    }

    public static final int getColor(final Context $this$getColor, final int id) {
        return ContextCompat.getColor(($this$getColor != null) ? $this$getColor : CoreUtils.getApplicationContext(), id);
    }

    public static final int getColorByAttr(final Fragment $this$getColorByAttr, final int attr) {
        Intrinsics.checkNotNullParameter($this$getColorByAttr, "$this$getColorByAttr");
        return getColorFromAttr($this$getColorByAttr.getActivity(), attr);
    }

    public static final Drawable getDrawableForDensity(final Context $this$getDrawableForDensity, final int id, final int density) {
        Context context;
        if ($this$getDrawableForDensity != null) {
            context = $this$getDrawableForDensity;
        }
        else {
            context = CoreUtils.getApplicationContext();
        }
        final Resources resources = context.getResources();
        Resources.Theme theme;
        // The theme is fetched only from API 21, because the theme-taking getDrawableForDensity
        // overload used below exists only from that level.
        if (Build.VERSION.SDK_INT >= 21) {
            theme = context.getTheme();
        }
        else {
            theme = null;
        }
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = resources.getDrawableForDensity(id, density, theme);
        }
        else {
            drawable = resources.getDrawableForDensity(id, density);
        }

        final Drawable drawable2 = drawable;
        // A null drawable from either overload becomes an exception here instead of being
        // returned.
        Intrinsics.checkNotNull(drawable2);
        return drawable2;
    }

    public static final <T extends Fragment> T getFragment(final FragmentActivity $this$getFragment, final String tag) {
        Intrinsics.checkNotNullParameter($this$getFragment, "$this$getFragment");
        Intrinsics.checkNotNullParameter(tag, "tag");
        final FragmentManager supportFragmentManager = $this$getFragment.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        Intrinsics.checkNotNullParameter(supportFragmentManager, "$this$getFragment");
        Intrinsics.checkNotNullParameter(tag, "tag");
        // findFragmentByTag gives null for an unknown tag, and null fails the instanceof test, so
        // a missing tag returns null. The cast to T is unchecked, so a fragment of another
        // subclass fails only where the caller uses it as T.
        final Fragment fragmentByTag = supportFragmentManager.findFragmentByTag(tag);
        if (!(fragmentByTag instanceof Fragment)) {
            return null;
        }
        return (T) fragmentByTag;
    }

    /** The fragment's arguments, set to a new empty Bundle first if it has none. */
    public static Bundle getOrCreateArguments(Fragment fragment) {
        // Storing the new bundle on the fragment means later reads and the caller's writes share
        // one Bundle.
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        return arguments;
    }

    public static final <T extends Fragment> T putArguments(final T $this$putArguments, final Pair<String, ?>... args) {
        Intrinsics.checkNotNullParameter($this$putArguments, "$this$putArguments");
        Intrinsics.checkNotNullParameter(args, "args");
        Bundle arguments;
        // An existing argument bundle is reused, so earlier arguments are kept and a pair with the
        // same key overwrites them. args.length only sizes a newly created bundle.
        if (($this$putArguments.getArguments() != null) ? true : false) {
            arguments = $this$putArguments.getArguments();
        }
        else {
            arguments = new Bundle(args.length);
        }
        final Bundle bundle = arguments;
        Intrinsics.checkNotNullExpressionValue(bundle, "arguments ?: Bundle(args.size)");
        final Object[] copy = Arrays.copyOf(args, args.length);
        Intrinsics.checkNotNullParameter(bundle, "$this$putAll");
        Intrinsics.checkNotNullParameter(copy, "args");
        // Pairs whose second value is null are skipped, so they neither store nor remove a key.
        for (Pair<String, ?> pair : args) {
            final Pair<String, ?> pair2 = pair;
            final String first = pair2.getFirst();
            final Object value = pair2.getSecond();
            if (value == null) {
                continue;
            }
            if (value instanceof Boolean) {
                bundle.putBoolean(first, (boolean)value);
            }
            else if (value instanceof Integer) {
                bundle.putInt(first, (int)value);
            }
            else if (value instanceof Long) {
                bundle.putLong(first, (long)value);
            }
            else if (value instanceof Short) {
                bundle.putShort(first, (short)value);
            }
            else if (value instanceof Float) {
                bundle.putFloat(first, (float)value);
            }
            else if (value instanceof Double) {
                bundle.putDouble(first, (double)value);
            }
            else if (value instanceof Byte) {
                bundle.putByte(first, (byte)value);
            }
            else if (value instanceof String) {
                // String is tested before CharSequence, so plain strings go through putString and
                // only other CharSequence types reach putCharSequence.
                bundle.putString(first, (String)value);
            }
            else if (value instanceof CharSequence) {
                bundle.putCharSequence(first, (CharSequence)value);
            }
            else if (value instanceof Character) {
                bundle.putChar(first, (char)value);
            }
            else if (value instanceof Parcelable) {
                bundle.putParcelable(first, (Parcelable)value);
            }
            else if (value instanceof byte[]) {
                bundle.putByteArray(first, (byte[])value);
            }
            else if (value instanceof short[]) {
                bundle.putShortArray(first, (short[])value);
            }
            else if (value instanceof int[]) {
                bundle.putIntArray(first, (int[])value);
            }
            else if (value instanceof long[]) {
                bundle.putLongArray(first, (long[])value);
            }
            else if (value instanceof float[]) {
                bundle.putFloatArray(first, (float[])value);
            }
            else if (value instanceof double[]) {
                bundle.putDoubleArray(first, (double[])value);
            }
            else if (value instanceof boolean[]) {
                bundle.putBooleanArray(first, (boolean[])value);
            }
            else if (value instanceof char[]) {
                bundle.putCharArray(first, (char[])value);
            }
            else if (value instanceof Parcelable[]) {
                bundle.putParcelableArray(first, (Parcelable[])value);
            }
            else if (value instanceof CharSequence[]) {
                bundle.putCharSequenceArray(first, (CharSequence[])value);
            }
            else if (value instanceof Object[]) {
                // Parcelable[] and CharSequence[] were matched above. Any other object array, such
                // as an Integer[], lands here and is stored through putSerializable.
                bundle.putSerializable(first, (Serializable)value);
            }
            else {
                // A value that matched no branch and is not an ArrayList throws
                // UnsupportedOperationException naming its simple class name. An ArrayList is
                // stored through putCharSequenceArrayList.
                if (!(value instanceof ArrayList)) {
                    final StringBuilder append = StringBuilders.of("Not implemented yet for type=");
                    final Class<? extends Object> class1 = value.getClass();
                    throw new UnsupportedOperationException(append.append(class1.getSimpleName()).toString());
                }
                bundle.putCharSequenceArrayList(first, (ArrayList)value);
            }
        }
        // The bundle is set back even when the existing one was reused. The fragment is returned
        // so the call can be chained right after construction.
        $this$putArguments.setArguments(bundle);
        return $this$putArguments;
    }

    public static final Bundle getArgs(final Fragment $this$args) {
        Intrinsics.checkNotNullParameter($this$args, "$this$args");
        // Creates and stores an empty bundle first, so the checkNotNull below only fails if
        // setArguments did not keep it.
        if ($this$args.getArguments() == null) {
            $this$args.setArguments(new Bundle());
        }
        final Bundle arguments = $this$args.getArguments();
        Intrinsics.checkNotNull(arguments);
        return arguments;
    }

    /** Uses {@code true} as the default value when bit 0 of {@code mask} is set. */
    public static boolean hasActiveNetwork$default(final Context $this$hasActiveNetwork, final boolean defaultValue, final int mask) {
        // Bit 0 of mask overrides the passed value. hasActiveNetwork$default(ctx, false, 1) uses
        // true, while a mask of 0 keeps false.
        return hasActiveNetwork($this$hasActiveNetwork, (mask & 1) != 0 ? true : defaultValue);
    }

    public static final void setCurrentLocale(final Configuration $this$currentLocale, final Locale value) {
        Intrinsics.checkNotNullParameter($this$currentLocale, "$this$currentLocale");
        Intrinsics.checkNotNullParameter(value, "value");
        // From API 17 the layout direction is set from the locale as well. Below API 17 only the
        // public locale field is written.
        if (Build.VERSION.SDK_INT >= 17) {
            $this$currentLocale.setLayoutDirection(value);
            if (Build.VERSION.SDK_INT >= 24) {
                // From API 24 the locale list is replaced by a list holding only this locale, so
                // any other locales in the configuration are dropped.
                $this$currentLocale.setLocales(new LocaleList(value));
            }
            else {
                $this$currentLocale.setLocale(value);
            }
        }
        else {
            $this$currentLocale.locale = value;
        }
    }

    public static final Locale currentLocale(final Resources $this$currentLocale) {
        Intrinsics.checkNotNullParameter($this$currentLocale, "$this$currentLocale");
        final Configuration configuration = $this$currentLocale.getConfiguration();
        Intrinsics.checkNotNullExpressionValue(configuration, "configuration");
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the first entry of the locale list is taken. checkNotNull makes an empty
            // list, or an unset locale field on older levels, fail instead of returning null.
            locale = configuration.getLocales().get(0);
        }
        else {
            locale = configuration.locale;
        }
        Intrinsics.checkNotNull(locale);
        return locale;
    }

    public static final String currentLanguage(final Context $this$currentLanguage) {
        Intrinsics.checkNotNullParameter($this$currentLanguage, "$this$currentLanguage");
        // Returns the language code of the context's configured locale, such as "en" for an
        // English locale.
        final String language = currentLocale($this$currentLanguage).getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "currentLocale.language");
        return language;
    }

    public static final String getDefaultLanguage() {
        // Based on getDefaultLocale, so this is the device or JVM language, not a locale applied
        // to a particular context.
        final String language = getDefaultLocale().getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "defaultLocale.language");
        return language;
    }

    /**
     * Makes {@code locale} the default and returns a context configured for it
     * (the same context before API 17).
     */
    public static final Context applyLocale(Context context, final Locale locale) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(locale, "locale");
        // Setting the JVM default first makes later locale-sensitive calls without an explicit
        // locale, such as String.format, use the new locale.
        Locale.setDefault(locale);
        final Resources res = context.getResources();
        Intrinsics.checkNotNullExpressionValue(res, "res");
        final Configuration configuration = res.getConfiguration();
        Intrinsics.checkNotNullExpressionValue(configuration, "configuration");
        // Writes the locale into the configuration of the context's resources. The steps below
        // then read that configuration for the default LocaleList and the new context.
        setCurrentLocale(configuration, locale);
        if (Build.VERSION.SDK_INT >= 24) {
            final LocaleList locales = configuration.getLocales();
            Intrinsics.checkNotNullExpressionValue(locales, "configuration.locales");
            // From API 24 the default LocaleList is set as well, to match the Locale.setDefault
            // call above.
            LocaleList.setDefault(locales);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            // From API 17 a new context is built from the updated configuration. Callers must use
            // the returned context, for example as a base context, for its resources to load in
            // the new locale.
            context = context.createConfigurationContext(configuration);
            Intrinsics.checkNotNullExpressionValue(context, "context.createConfigurationContext(configuration)");
        }
        return context;
    }

}
