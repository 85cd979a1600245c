package app.collections;

/** kotlin.jvm.internal.Lambda under the name that the files use. */
public abstract class f_2 extends kotlin.jvm.internal.Lambda {
    public f_2(int arity) {
        super(arity);
    }
}
