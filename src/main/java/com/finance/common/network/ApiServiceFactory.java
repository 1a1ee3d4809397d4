/*
 * Builds and caches Retrofit service proxies for the server address kept in prefs, all sharing one
 * OkHttp client. getService reads the current address and looks for a proxy cached under that
 * address plus the interface name. Only on a miss does it call createService, which normalises the
 * address and builds Retrofit with the RxJava call adapter and the Gson converter. getClient
 * lazily creates the single client. Its interceptor reads the saved token again on every request,
 * so a new login takes effect without rebuilding any service.
 */
package com.finance.common.network;

import com.finance.common.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services. getService talks to the app's server, whose address is the one
 * kept under the prefs key "server_ip"; each request carries the saved Authorization token.
 */
public class ApiServiceFactory {
    private static final Map<String, Object> services = new HashMap<>();
    private static OkHttpClient client;

    public static synchronized <T> T getService(Class<T> serviceClass) {
        String baseUrl = PrefsUtils.getServerIp();
        // The address is part of the key as well as the interface, so a changed server address
        // gets a fresh proxy instead of one bound to the old base URL.
        String key = baseUrl + "|" + serviceClass.getName();
        Object service = services.get(key);
        if (service == null) {
            service = createService(baseUrl, serviceClass);
            services.put(key, service);
        }
        return serviceClass.cast(service);
    }

    public static <T> T createService(String baseUrl, Class<T> serviceClass) {
        if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) {
            baseUrl = "http://" + baseUrl;
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws java.io.IOException {
                            String token = PrefsUtils.getAuthorization();
                            Request request = chain.request();
                            // With an empty saved token the request goes out unchanged, with no
                            // empty Authorization header.
                            if (!token.isEmpty()) {
                                request = request.newBuilder().header("Authorization", token).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return client;
    }
}
