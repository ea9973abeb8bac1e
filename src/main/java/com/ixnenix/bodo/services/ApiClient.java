/*
 * Builds the Retrofit client for ApiService from the base_url string resource. Each getApiService
 * call makes a new Retrofit instance, so the activity and each test hold their own. Gson handles
 * the model classes that the scalars converter does not take.
 */
package com.ixnenix.bodo.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixnenix.bodo.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * Scalars comes first, so that Call<String> answers are read as plain text. Callbacks run on the
     * main thread, as Retrofit does on Android, on any VM.
     */
    public static ApiService getApiService(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        // The returned proxy only builds Call objects; nothing reaches the network until execute
        // or enqueue.
        return retrofit.create(ApiService.class);
    }
}
