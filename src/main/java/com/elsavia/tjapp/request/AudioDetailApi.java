/*
 * Retrofit endpoint that posts the params map as the body to audio/detail and exposes the full
 * HTTP response.
 */
package com.elsavia.tjapp.request;

import java.util.Map;

import retrofit2.Response;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface AudioDetailApi {

  @POST("audio/detail")
  Observable<Response<String>> getAudioDetail(@Body Map<String, String> params);
}
