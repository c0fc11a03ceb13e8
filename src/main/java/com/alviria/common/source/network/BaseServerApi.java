/*
 * Declares Retrofit endpoints for GET, PUT, DELETE and POST; each method takes the request URL
 * through @Url, so one interface serves any path, and returns the raw ResponseBody for the caller
 * to parse. Query parameters come from a map, and multipart uploads take their parts from one or
 * two maps.
 */
package com.alviria.common.source.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BaseServerApi {

  @GET
  Observable<ResponseBody> get(@Url String url);

  @GET
  Observable<ResponseBody> get(@Url String url,@QueryMap Map<String, Object> parameters);

  @PUT
  Observable<ResponseBody> put(@Url String url, @Body RequestBody requestBody);

 @DELETE
 Observable<ResponseBody> delete(@Url String url);

  @DELETE
  Observable<ResponseBody> delete(@Url String url,@QueryMap Map<String, Object> parameters);

  @POST
  Observable<ResponseBody> post(@Url String url, @Body RequestBody requestBody);

  @Multipart
  @POST
  Observable<ResponseBody> upload(@Url String url, @PartMap Map<String, RequestBody> parts);

  /**
   * Both part maps go into the same multipart request, so image parts and other fields can be
   * built separately.
   */
  @Multipart
  @POST
  Observable<ResponseBody> upload(@Url String url, @PartMap Map<String, RequestBody> partsImage,@PartMap Map<String, RequestBody> parts);

  @GET
  Observable<ResponseBody> download(@Url String url);

  @GET
  Observable<ResponseBody> downloadFile(@Url String url);
}
