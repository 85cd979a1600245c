package converter.gson;

import a.j.e.w;

import com.google.gson.JsonIOException;

import java.io.Reader;
import java.nio.charset.Charset;

import n.h0;

import o.h_2;

import q.j_2;

public final class GsonResponseBodyConverter<T> implements j_2<h0, T> {
    public final a.j.e.j_2 gson;
    public final w<T> adapter;

    public GsonResponseBodyConverter(a.j.e.j_2 gson, w<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T a(h0 value) {
        // A reader already stored on the body is reused, so the charset is chosen only once per
        // body.
        Reader reader = value.b;
        if (reader == null) {
            // build and cache the body's reader, using the content type's charset when it has one
            h_2 source = value.o();
            n.w contentType = value.n();
            Charset charset = n.l0.c.i;
            if (contentType != null) {
                try {
                    String charsetName = contentType.c;
                    if (charsetName != null) {
                        charset = Charset.forName(charsetName);
                    }
                } catch (IllegalArgumentException e) {
                    // unknown charset: keep the default one
                }
            }
            reader = new h0.a_2(source, charset);
            value.b = reader;
        }
        a.j.e.b0.a_2 jsonReader = gson.a(reader);
        try {
            Object result = adapter.a(jsonReader);
            // The body must hold exactly one JSON value. Anything left after it raises
            // JsonIOException instead of being ignored.
            if (jsonReader.I() != a.j.e.b0.b.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            } else {
                return (T)result;
            }
        } finally {
            // The body is closed whether parsing succeeds or throws.
            value.close();
        }
    }
}
