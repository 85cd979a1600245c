package runtime.text;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin's split with its default-argument mask, under the name that the files use. */
public final class Strings {
    public static List<String> split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask) {
        return StringsKt.split(text, delimiters, ignoreCase, limit);
    }
}
