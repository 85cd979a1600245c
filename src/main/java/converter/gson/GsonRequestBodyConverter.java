package converter.gson;

import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import n.c0;
import n.w;

import o.e_2;
import o.f_2;
import o.i_2;

import q.j_2;

public final class GsonRequestBodyConverter<T> implements j_2 {
    /**
     * Every request body is labelled as UTF-8 JSON, which matches the charset the writer encodes
     * with.
     */
    public static final w MEDIA_TYPE = w.a("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public final a.j.e.j_2 gson;
    public final a.j.e.w<T> adapter;

    public GsonRequestBodyConverter(a.j.e.j_2 gson, a.j.e.w<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object a(Object value) {
        f_2 buffer = new f_2();
        OutputStreamWriter writer = new OutputStreamWriter(new e_2(buffer), UTF_8);
        a.j.e.b0.c jsonWriter = gson.a(writer);
        adapter.a(jsonWriter, (T) value);
        // Closed before the buffer is read, so characters still held in the writer chain reach the
        // buffer first.
        jsonWriter.close();
        i_2 content = buffer.t();
        return new c0(MEDIA_TYPE, content);
    }
}
