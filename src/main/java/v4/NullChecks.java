/*
 * Static forwarders that let Java code reach the Kotlin runtime's null and lateinit checks through
 * one class. Each method passes its arguments straight to kotlin.jvm.internal.Intrinsics and adds
 * nothing. Several names are aliases that reach the same Intrinsics method, so their behaviour
 * cannot differ. A failed check throws from inside Intrinsics, and the message carries the
 * parameter name or the expression text.
 */
package v4;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null checks that the Kotlin compiler writes into the app's code (Kotlin's Intrinsics), under the names the
 * callers use; each hands on to kotlin.jvm.internal.Intrinsics.
 */
public final class NullChecks {
    private NullChecks() {
    }

    /**
     * Null-aware equality: true when both are null, false when only one is, otherwise the result
     * of first.equals(second).
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        Intrinsics.checkParameterIsNotNull(value, name);
    }

    /**
     * Reaches checkNotNullParameter, the same method as checkNotNullParameter above, not
     * checkParameterIsNotNull.
     */
    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    /**
     * Reaches checkNotNullExpressionValue, the same method as checkNotNullExpressionValue above,
     * not checkExpressionValueIsNotNull.
     */
    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** The callers pass the property's name, so this gives Kotlin's "lateinit property ... has not been initialized". */
    public static void throwUninitializedProperty(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /**
     * The same call as throwUninitializedPropertyAccessException. All four throwUninitialized
     * names share one behaviour.
     */
    public static void throwUninitializedPropertyAccess(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
