package l.h.a;

/** kotlin's Function2 under the name that the files use. */
public interface Function2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
