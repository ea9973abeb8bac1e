/*
 * Starts the app by making sure a user id exists, then fetching settings and the first page of
 * home videos and listing their titles. On first run the device's Android id goes to getUserId,
 * and the returned id is saved through Util before loadSettingsAndVideos runs, so both later calls
 * carry a saved id. On later runs loadSettingsAndVideos runs at once. Every call is answered
 * through the inner Answer callback, which the client runs on the main thread, so views can be
 * touched directly.
 */
package com.ixnenix.bodo;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixnenix.bodo.model.Setting;
import com.ixnenix.bodo.model.Video;
import com.ixnenix.bodo.services.ApiClient;
import com.ixnenix.bodo.services.ApiService;
import com.ixnenix.bodo.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends Activity {

    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        apiService = ApiClient.getApiService(this);
        // An empty saved id marks a device that has not been registered yet.
        if (Util.getUserId(this).isEmpty()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // If this call fails, no id is saved, so the next launch takes this branch and tries
            // again.
            apiService.getUserId(deviceId).enqueue(new Answer<String>() {
                @Override
                void onAnswer(String userId) {
                    Util.saveUserId(MainActivity.this, userId);
                    loadSettingsAndVideos();
                }
            });
        } else {
            loadSettingsAndVideos();
        }
    }

    void loadSettingsAndVideos() {
        String userId = Util.getUserId(this);
        // The settings call and the video call are enqueued together with no order between them,
        // and the setting is only stored here.
        apiService.getSettings(userId, Util.getAppOpenCount(this)).enqueue(new Answer<Setting>() {
            @Override
            void onAnswer(Setting setting) {
                Util.saveSetting(MainActivity.this, setting);
            }
        });
        // Offset 0 with category "all" asks for the first page, which the service test shows is
        // videos 1 to 5.
        apiService.getHomeVideos(userId, 0, "all").enqueue(new Answer<ArrayList<Video>>() {
            @Override
            void onAnswer(ArrayList<Video> videos) {
                ArrayList<String> titles = new ArrayList<>();
                for (Video video : videos) {
                    titles.add(video.getTitle());
                }
                ListView listView = findViewById(R.id.videos);
                listView.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1, titles));
            }
        });
    }

    /**
     * Hands a successful answer on; a failed call shows a toast with the reason.
     */
    abstract class Answer<T> implements Callback<T> {

        /**
         * Called only for 2xx responses, with the body Retrofit has already converted.
         */
        abstract void onAnswer(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful()) {
                onAnswer(response.body());
            } else {
                // A non-2xx answer shows status and reason together, for example "404 Not Found",
                // and onAnswer is skipped.
                Toast.makeText(MainActivity.this, response.code() + " " + response.message(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Network and conversion errors land here, and nothing retries them.
            Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
