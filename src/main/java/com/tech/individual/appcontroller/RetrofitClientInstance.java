/*
 * Builds the Retrofit instance used for API calls, with a lenient Gson converter, 30-second
 * connect and one-minute read timeouts, and a logging interceptor. The builder is cached in a
 * static field on the first call, so the base URL and HTTP client fixed then are reused by every
 * later call.
 */
package com.tech.individual.appcontroller;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tech.individual.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {

    private static Retrofit.Builder builder = null;
   public static String apiBaseUrl =  "https://school.example/";



    private RetrofitClientInstance() {

    }

    public static Retrofit getRetrofitInstance() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Bodies carry credentials and personal data, so only a debug build logs them.
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(1, TimeUnit.MINUTES).addInterceptor(interceptor);

        Gson gson = new GsonBuilder().setLenient().create();
        // Later calls still build an interceptor, client builder and Gson above but skip them
        // here, so changing apiBaseUrl after the first call has no effect.
        if (builder == null)
        {
            builder = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(apiBaseUrl).client(httpClient.build());
        }
        return builder.build();
    }

}
