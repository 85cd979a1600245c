package runtime.jvm.checks;

/** The marker type of Kotlin's default-argument constructors; only null is ever passed. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
