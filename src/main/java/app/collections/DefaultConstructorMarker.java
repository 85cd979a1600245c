package app.collections;

/** The marker type of Kotlin's default-argument constructors; only null is ever passed. */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
