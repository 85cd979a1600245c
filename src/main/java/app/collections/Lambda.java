package app.collections;

/** kotlin.jvm.internal.Lambda under the name that the files use. */
public abstract class Lambda extends kotlin.jvm.internal.Lambda {
    public Lambda(int arity) {
        super(arity);
    }
}
