package app.collections;

/** The Kotlin null and equality checks under another name that the files use (see e_2). */
public final class Intrinsics extends e_2 {
    private Intrinsics() {
    }
}
