/*
 * Checks the backend's endpoints through the real ApiService with blocking execute calls. Before
 * each test, newUser registers a random device and keeps its id in user, so history, favourites
 * and ad-free state start empty. The expected ids describe data fixed on the server. answer fails
 * the test on any non-2xx status and returns the body, and ids joins a video list's ids with
 * commas so order is checked too.
 */
package com.ixnenix.bodo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixnenix.bodo.model.Favourite;
import com.ixnenix.bodo.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * The field initialiser runs for each test instance, so every test builds its own client.
     */
    ApiService api = ApiClient.getApiService(RuntimeEnvironment.getApplication());
    String app = "com.ixnenix.bodo";
    String user;

    static <T> T answer(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        // The response message becomes the assertion text, so a failure shows the server's reason.
        assertTrue(response.message(), response.isSuccessful());
        return response.body();
    }

    static String ids(Call<ArrayList<Video>> call) throws IOException {
        // An empty list joins to "", which the search test relies on.
        return answer(call).stream().map(Video::getId).collect(Collectors.joining(","));
    }

    @Before
    public void newUser() throws IOException {
        user = answer(api.getUserId(UUID.randomUUID().toString()));
    }

    @Test
    public void userIdIsKeptPerDevice() throws IOException {
        String device = UUID.randomUUID().toString();
        // The same device must get the same id twice, a different device a different id, and a
        // null device a non-2xx status.
        String id = answer(api.getUserId(device));
        assertEquals(id, answer(api.getUserId(device)));
        assertNotEquals(user, id);
        assertFalse(api.getUserId(null).execute().isSuccessful());
    }

    @Test
    public void settingsTurnAdsOffForAdFreeUser() throws IOException {
        assertEquals(1, answer(api.getSettings(user, 1)).isAds_visibility());
        answer(api.updateOnServerThatUserMadeAdFree(user));
        assertEquals(0, answer(api.getSettings(user, 1)).isAds_visibility());
    }

    @Test
    public void feedsArePagedAndOrdered() throws IOException {
        // Offset 0 gives ids 1 to 5 and offset 10 gives only 11 and 12, so a page holds five items
        // and the offset counts items.
        assertEquals("1,2,3,4,5", ids(api.getHomeVideos(user, 0, "all")));
        assertEquals("11,12", ids(api.getHomeVideos(user, 10, "all")));
        assertEquals("9,3,12,1,7", ids(api.getTrendingVideos(0, "all")));
        assertEquals("12,11,10,9,6", ids(api.getLatestVideos(0, "all")));
        assertEquals("12", ids(api.getHDVideos(5)));
        assertEquals("12", answer(api.getNotificationVideo(user)).getId());
        assertEquals("7,1", ids(api.getNotificationVideos(user, 10, "all")));
    }

    @Test
    public void categoriesAndTheirVideos() throws IOException {
        assertEquals("Music", answer(api.getCategories()).get(1).getName());
        assertEquals("Music", answer(api.getCategories2()).get(1).getName());
        assertEquals("Music", answer(api.getCategories3()).get(1).getName());
        // Category 2's first page is videos 7 to 11, and subcategory 22 holds 9, 10 and 12.
        assertEquals("7,8,9,10,11", ids(api.getHomeVideosByCategoryId(0, 2, "all")));
        assertEquals("9,10,12", ids(api.getHomeVideosBySubCategoryId(0, 22, "all")));
    }

    @Test
    public void searchIgnoresCase() throws IOException {
        // "GUITAR" matches only video 8, so matching ignores case. Moving the last argument to 1
        // passes that single hit and gives an empty list.
        assertEquals("8", ids(api.getSearchVideos(user, "GUITAR", 0)));
        assertEquals("", ids(api.getSearchVideos(user, "guitar", 1)));
    }

    @Test
    public void historyIsNewestFirst() throws IOException {
        // Inserting video 3 a second time moves it back to the front instead of adding a second
        // entry, so history reads 3,7.
        answer(api.insertUserVideo(user, "3", "1"));
        answer(api.insertUserVideo(user, "7", "2"));
        answer(api.insertUserVideo(user, "3", "1"));
        assertEquals("3,7", ids(api.getHistoryVideos(user, 0, app)));
        // Bodies read only for their status are closed so the connection is released.
        answer(api.removeHistory(user, "3", app)).close();
        assertEquals("7", ids(api.getHistoryVideos(user, 0, app)));
    }

    @Test
    public void favouritesAndSuggestions() throws IOException {
        // Adding 2 and 5 and then removing 2 leaves only 5.
        answer(api.addFavouriteVideo(user, app, "2")).close();
        answer(api.addFavouriteVideo(user, app, "5")).close();
        answer(api.removeFavouriteVideo(user, app, "2")).close();
        assertEquals("5", ids(api.getFavouriteVideos(user, app)));
        // setFavouriteVideo answers with a Favourite whose first video is the one just marked.
        assertEquals("9", answer(api.setFavouriteVideo(user, "9")).getVideos().get(0).getId());
        // Video 9 was just marked, so its suggestions report favourite true; video 1 never was, so
        // its answer reports false.
        Favourite suggested = answer(api.getSuggestedVideos(user, "9", 2, app));
        assertTrue(suggested.isFavourite());
        // The first suggestion shares category 2 with video 9, which the category test lists.
        assertEquals("2", suggested.getVideos().get(0).getCatid());
        assertFalse(answer(api.getSuggestedVideos(user, "1", 1, app)).isFavourite());
    }

    @Test
    public void feedbackAndAbout() throws IOException {
        // Write-only endpoints answer with the plain text "ok", read as a String through the
        // scalars converter.
        assertEquals("ok", answer(api.saveReview(user, "Nice")));
        assertEquals("ok", answer(api.updateVideoError("broken", "4", user)));
        assertTrue(answer(api.aboutUs()).startsWith("Bodo"));
    }

    @Test
    public void adsAndSeenMarks() throws IOException {
        // The ad id from getAds is passed back to both seen-mark calls.
        String adid = answer(api.getAds(user, app)).getId();
        assertEquals("ok", answer(api.updateAdsSeen(user, app, adid)).string());
        assertEquals("ok", answer(api.updateBackAdsSeen(user, app, adid)).string());
    }
}
