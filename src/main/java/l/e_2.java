package l;

/** kotlin.Unit under the name that the files use. */
public final class e_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private e_2() {
    }
}
