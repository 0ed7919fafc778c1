/*
 * Retrofit interface declaring two GET endpoints, each answered with a list of strings.
 */
package com.ixbetor.motivationalquotesapp.retrofit;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RequestAPI {

    /**
     * A leading slash makes Retrofit resolve the path against the host root, ignoring any path in
     * the base URL.
     */
    @GET("/getmotivationalimages.php")
    Call<List<String>> getHomeAllImages();

    @GET("/getmotivationalbgimg.php")
    Call<List<String>> getMotivationalBgImages();
}
