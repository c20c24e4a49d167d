package com.elsavia.tjapp.request;

import java.util.Map;

import retrofit2.f0_2;

interface AudioDetailApi {

  /**
   * Relative path, resolved against the host given when the service is created.
   */
  @ej.o_2("audio/detail")
  nh.j_2<f0_2<String>> getAudioDetail(@ej.a_2 Map<String, String> params);
}
