package app.collections;

/**
 * The Kotlin null and equality checks under the name that the files use; each hands on to
 * kotlin.jvm.internal.Intrinsics.
 */
public final class Intrinsics {
    public static void a() {
        kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    public static void a(String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, name);
    }

    public static void a(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean a(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static void b(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
