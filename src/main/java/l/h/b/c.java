package l.h.b;

/** The marker type of Kotlin's default-argument constructors; only null is ever passed. */
public final class c {
    private c() {
    }
}
