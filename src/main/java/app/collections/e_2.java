package app.collections;

import kotlin.jvm.internal.Intrinsics;

/**
 * The Kotlin null and equality checks under the name that the files use; each hands on to
 * kotlin.jvm.internal.Intrinsics.
 */
public class e_2 {
    /** The other names of these checks (app.collections.Intrinsics, l.h.b.e_2) inherit them. */
    protected e_2() {
    }

    public static void a() {
        Intrinsics.throwNpe();
    }

    public static void a(String name) {
        Intrinsics.checkNotNullParameter(null, name);
    }

    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
