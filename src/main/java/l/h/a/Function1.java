package l.h.a;

/** kotlin's Function1 under the name that the files use. */
public interface Function1<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
