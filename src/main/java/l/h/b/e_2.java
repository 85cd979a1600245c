package l.h.b;

/** The Kotlin null and equality checks under another name that the files use (see app.collections.e_2). */
public final class e_2 extends app.collections.e_2 {
    private e_2() {
    }
}
