/*
 * Reflection helpers that find declared methods and fields by name, make them accessible, and call
 * or read them. findMethod looks only at the exact class and only for no-argument methods, while
 * invokeMethodWithArgs and getObjectField walk from the runtime class up through superclasses and
 * take the first match. Failures pass through rethrow, so checked reflection exceptions escape
 * unwrapped; findMethodOrNull instead turns any failure into null. The static initializer looks up
 * Field's own modifiers field, or its slot field when that fails, and publishes the result in two
 * static fields.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class ReflectionKt {

    /**
     * Non-null only when modifiersField could not be found and the slot lookup succeeded.
     */
    public static final Field slotField;

    /**
     * Null when Field has no modifiers field to look up; made accessible when found.
     */
    public static final Field modifiersField;

    public ReflectionKt() {
    }

    /**
     * Catches every Throwable from the lookup, errors included, and returns null.
     */
    public static final Method findMethodOrNull(Class<?> $this$reflectionMethodOrNull, String name) {
        try {
            return findMethod($this$reflectionMethodOrNull, name);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * getDeclaredMethod with an empty parameter list finds only a no-argument method declared
     * directly on this class, not an inherited one.
     */
    public static final Method findMethod(Class<?> $this$reflectionMethod, String name) throws NoSuchMethodException {
        Method reflectMethod = $this$reflectionMethod.getDeclaredMethod(name, new Class[0]);
        Intrinsics.checkExpressionValueIsNotNull(reflectMethod, "reflectMethod");
        reflectMethod.setAccessible(true);
        return reflectMethod;
    }

    public static final Object invokeMethod(Object $this$invokeMethod, String name) throws NoSuchMethodException {
        try {
            // Uses the receiver's runtime class, so a method declared only in a superclass is not
            // found; any exception, including InvocationTargetException from the call, is rethrown
            // unchanged.
            return findMethod($this$invokeMethod.getClass(), name).invoke($this$invokeMethod);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static final Object invokeMethodWithArgs(Object $this$invokeMethod, String name, Object... args) throws NoSuchMethodException {
        try {
            // Runtime classes of the arguments, with null kept for null arguments so they can
            // match any reference parameter.
            Class[] typeArgs = new Class[args.length];

            for (int i = 0; i < typeArgs.length; ++i) {
                typeArgs[i] = args[i] != null ? args[i].getClass() : null;
            }

            Class target = $this$invokeMethod.getClass();

            Method method;
            // Searches the class and then each superclass, stopping at the first class that
            // declares a match, so a subclass method wins over an inherited one; interfaces are
            // not searched.
            while (true) {
                Method[] declaredMethods = target.getDeclaredMethods();
                Intrinsics.checkExpressionValueIsNotNull(declaredMethods, "curClass.declaredMethods");
                method = null;

                candidates:
                for (int index = 0; index < declaredMethods.length; ++index) {
                    Method candidate = declaredMethods[index];
                    Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
                    if (!Intrinsics.areEqual(candidate.getName(), name)) {
                        continue;
                    }

                    Class[] paramTypes = candidate.getParameterTypes();
                    Intrinsics.checkExpressionValueIsNotNull(paramTypes, "paramTypes");
                    // The candidate must take exactly as many parameters as there are arguments
                    if (paramTypes.length != typeArgs.length) {
                        continue;
                    }
                    // A null argument rejects only primitive parameters; a non-null argument
                    // passes when the parameter type is assignable from its runtime class.
                    // Example: args ("x", null) match m(CharSequence, Object) but not m(String,
                    // int).
                    for (int param = 0; param < paramTypes.length; ++param) {
                        Class argType = typeArgs[param];
                        Class needType = paramTypes[param];
                        if (argType == null) {
                            if (needType.isPrimitive()) {
                                continue candidates;
                            }
                        } else if (!needType.isAssignableFrom(argType)) {
                            Intrinsics.checkExpressionValueIsNotNull(needType, "needType");
                            boolean equal;
                            if (argType.equals(needType)) {
                                equal = true;
                            } else {
                                if (argType.isPrimitive()) {
                                    throw new kotlin.NotImplementedError("Primitives.wrap(this).equals(other)");
                                }
                                if (needType.isPrimitive()) {
                                    throw new kotlin.NotImplementedError("Primitives.wrap(other as Class<Any>).equals(this)");
                                }
                                equal = false;
                            }

                            if (!equal) {
                                continue candidates;
                            }
                        }
                    }

                    // The first match in getDeclaredMethods order wins; that order is unspecified,
                    // so when two overloads both match, either may be chosen.
                    method = candidate;
                    break;
                }

                if (method != null || (target = target.getSuperclass()) == null) {
                    break;
                }
            }

            // Thrown inside the try, so it leaves through rethrow like any other failure.
            if (method == null) {
                throw new NoSuchMethodException();
            }

            method.setAccessible(true);
            // Passes a copy of args to invoke.
            return method.invoke($this$invokeMethod, Arrays.copyOf(args, args.length));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static final <T> T getObjectField(Object $this$getObjectField, String name) throws NoSuchFieldException {
        try {
            Class curClass = $this$getObjectField.getClass();

            Field it;
            // Walks up from the runtime class; a field in a subclass hides one of the same name
            // further up.
            while (true) {
                Field[] declaredFields = curClass.getDeclaredFields();
                Intrinsics.checkExpressionValueIsNotNull(declaredFields, "curClass.declaredFields");
                int index = 0;
                int count = declaredFields.length;

                Field candidate;
                while (true) {
                    if (index >= count) {
                        candidate = null;
                        break;
                    }

                    candidate = declaredFields[index];
                    Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
                    if (Intrinsics.areEqual(candidate.getName(), name)) {
                        break;
                    }

                    ++index;
                }

                it = candidate;
                if (it != null || (curClass = curClass.getSuperclass()) == null) {
                    break;
                }
            }

            if (it == null) {
                // Reached when no class in the chain declares the name; the message carries that
                // name.
                throw new NoSuchFieldException(name);
            }

            it.setAccessible(true);
            // Unchecked cast, so a wrong T surfaces as ClassCastException where the caller uses
            // the value.
            return (T) it.get($this$getObjectField);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Erasure makes the cast a no-op, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) throwable;
    }

    static {
        Field slot = null;
        Field modifiers = null;

        try {
            // A failed lookup is ignored, leaving modifiers null.
            modifiers = Field.class.getDeclaredField("modifiers");
            if (modifiers != null) {
                modifiers.setAccessible(true);
            }
        } catch (Throwable e) {
        }

        modifiersField = modifiers;
        // Fall back to Field.slot where Field.modifiers is unavailable
        if (modifiersField == null) {
            try {
                slot = Field.class.getDeclaredField("slot");
                if (slot != null) {
                    slot.setAccessible(true);
                }
            } catch (Throwable e) {
            }
        }

        // Stays null when modifiers was found, so at most one of the two fields is non-null.
        slotField = slot;
    }
}
