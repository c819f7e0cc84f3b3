/*
 * Holds one Moshi adapter factory that takes whatever adapter Moshi would otherwise pick for a
 * type and returns a lenient version of it.
 */
package com.lorberia.thrive.data.moshi_adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

public class LenientFactory {
    public static final JsonAdapter.Factory LENIENT_FACTORY = new JsonAdapter.Factory() {
        @Override
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            // Fails fast with a named message instead of passing null annotations on to
            // nextAdapter.
            if (annotations == null) {
                throw new NullPointerException("annotations == null");
            }
            // Use the adapter of the next registered factory after this one, made lenient.
            return moshi.nextAdapter(this, type, annotations).lenient();
        }
    };
}
