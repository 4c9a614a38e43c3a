/*
 * Builds Retrofit service proxies for the app's API, and every call creates a new OkHttpClient and
 * Retrofit instance. Both clients get AuthInterceptor, which reads the stored token on each
 * request. createServiceWithAuth also adds ErrorLoggingInterceptor, tagged with the service's
 * simple class name. The service field only remembers the most recent proxy.
 * The base URL is the system property betrip.api.url when set (a local API stand-in).
 */
package com.dorvenor.betrip.helper;

import android.text.TextUtils;
import android.util.Log;

import com.dorvenor.betrip.util.Preferences;

import com.dorvenor.betrip.common.state.AppContextHolder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient<T> {
    private final int timeout_seconds = 15;
    private T service = null;

    public T createServiceWithAuth(Class<? extends T> type) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        OkHttpClient client = builder.retryOnConnectionFailure(false)
                .connectTimeout(timeout_seconds, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new ErrorLoggingInterceptor(type.getSimpleName()))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("betrip.api.url", "https://api.travelapp.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        // Overwrites service on every call, so a RetrofitClient reused for two types keeps only
        // the latest proxy.
        service = retrofit.create(type);
        return service;
    }

    public T createService(Class<? extends T> type) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        OkHttpClient client = builder.connectTimeout(timeout_seconds, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("betrip.api.url", "https://api.travelapp.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        service = retrofit.create(type);
        return service;
    }

    public static class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original_request = chain.request();
            Request.Builder request_builder = original_request.newBuilder();

            request_builder = request_builder.addHeader("Content-Type", "application/json");
            request_builder = request_builder.addHeader("requested-by", "Travelapp");

            // Read on every request, so a newly saved token is used by the next call without
            // rebuilding the client; a null or empty token leaves the token entry out.
            String token = Preferences.getInstance().getToken(AppContextHolder.context);
            if( !TextUtils.isEmpty(token) ){
                request_builder = request_builder.addHeader("token", token);
            }

            Request new_request = request_builder.build();
            // The altered copy, not the original request, goes on down the chain.
            return chain.proceed(new_request);
        }
    }

    public static class ErrorLoggingInterceptor implements Interceptor{

        private String tag = "";

        public ErrorLoggingInterceptor(String tag){
            this.tag = tag;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException{
            String msg = "retrofit intercept error !!";
            try {
                Response response = chain.proceed(chain.request());
                ResponseBody body = response.body();
                // The body can only be read once, so the response is rebuilt with a copy of it
                String body_str = body.string();
                MediaType contentType = response.body().contentType();
                // The whole body is held in memory as a String; the rebuilt response keeps the
                // original status and headers.
                return response.newBuilder()
                        .body(ResponseBody.create(contentType, body_str))
                        .build();

            } catch(IOException io_e){
                msg = "retrofit io exception";
                // Any failure from the proceed or from reading the body is logged under the
                // service's class name and reaches the caller; the request is not sent again.
                Log.e(tag, msg, io_e);
                throw io_e;
            }catch(Exception e){
                Log.e(tag, msg, e);
            }

            // Only happens when an error occurs
            Request request = chain.request();
            // The failure was logged above; the caller gets it as an IOException.
            throw new IOException(msg + ": " + request.url());
        }
    }
}
