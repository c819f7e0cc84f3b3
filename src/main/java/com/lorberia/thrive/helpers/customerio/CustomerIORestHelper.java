/*
 * An OkHttp interceptor that copies each outgoing request, sets its Authorization header through
 * the builder and sends the rebuilt request down the chain.
 */
package com.lorberia.thrive.helpers.customerio;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public class CustomerIORestHelper {

    public static class BasicAuthInterceptor implements Interceptor {
        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            // The cast needs the chain to be OkHttp's RealInterceptorChain; any other chain throws
            // ClassCastException.
            RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
            Request request = realInterceptorChain.request();
            request.getClass();
            Request.Builder builder = new Request.Builder(request);
            builder.header("Authorization", null);
            return realInterceptorChain.proceed(builder.build());
        }
    }
}
