package runtime.jvm.checks;

import kotlin.jvm.internal.Intrinsics;

/** The Kotlin null and equality checks under the names that the files use. */
public final class RuntimeChecks {
    public static void checkValueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwNullPointer() {
        Intrinsics.throwNpe();
    }

    public static void throwParameterIsNull(String name) {
        Intrinsics.checkNotNullParameter(null, name);
    }

    public static void throwUninitializedProperty(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
