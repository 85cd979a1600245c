package converter.gson;

import a.j.e.w;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import n.e0;
import n.h0;

import q.c0;
import q.j_2;

/**
 * Each call builds a fresh converter for the given type. Both directions share this gson instance
 * and look up an adapter for that type.
 */
public final class GsonConverterFactory extends j_2.a_2 {
    public final a.j.e.j_2 gson;

    public GsonConverterFactory(a.j.e.j_2 gson) {
        this.gson = gson;
    }

    @Override
    public j_2<h0, ?> a(Type type, Annotation[] annotations, c0 retrofit) {
        w adapter = gson.a(new a.j.e.a0.a_2(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public j_2<?, e0> a(Type type, Annotation[] annotations, Annotation[] parameterAnnotations, c0 retrofit) {
        w adapter = gson.a(new a.j.e.a0.a_2(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
