package com.lorberia.thrive.data.moshi_adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

public class LenientFactory {
    public static final JsonAdapter.Factory LENIENT_FACTORY = new JsonAdapter.Factory() {
        @Override
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            // Fails fast instead of passing null on to later factories.
            if (annotations == null) {
                throw new NullPointerException("annotations == null");
            }
            // Use the adapter of the next registered factory after this one, made lenient.
            type = Util.h(Util.a(type));
            List<JsonAdapter.Factory> factories = moshi.a;

            // Only this exact factory object is found, so it must be registered on the same Moshi
            // that calls it.
            int skipPast = factories.indexOf(this);
            if (skipPast == -1) {
                throw new IllegalArgumentException("Unable to skip past unknown factory " + this);
            }
            // Starting after this factory keeps it from being asked again and recursing.
            for (int i = skipPast + 1, size = factories.size(); i < size; i++) {
                JsonAdapter<?> result = factories.get(i).create(type, annotations, moshi);
                if (result != null) return result.lenient();
            }
            // Reached when no later factory produces an adapter for the type.
            throw new IllegalArgumentException(
                    "No next JsonAdapter for " + Util.k(type, annotations));
        }
    };
}
