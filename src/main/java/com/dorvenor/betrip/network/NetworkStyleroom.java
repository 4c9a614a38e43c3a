/*
 * Retrofit declarations for the style room endpoints: model and hairstyle lists, one hairstyle by
 * index, and a raw download. Each response type is wrapped in Observable, and list results are nested as
 * a Result of a ResultList.
 */
package com.dorvenor.betrip.network;

import com.dorvenor.betrip.data.Result;
import com.dorvenor.betrip.data.ResultList;
import com.dorvenor.betrip.data.StyleHair;
import com.dorvenor.betrip.data.StyleModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NetworkStyleroom {
    @GET("styleroom/stylemodels")
    Observable<Result<ResultList<StyleModel>>> getStyleModelList();

    /**
     * Retrofit omits a query parameter whose String value is null, so the filters are optional;
     * page and size are ints and are always sent.
     */
    @GET("styleroom/hairstyles")
    Observable<Result<ResultList<StyleHair>>> getStyleHairList(@Query("hairLength") String hairLength,
                                                        @Query("styleMenu") String styleMenu,
                                                        @Query("gender") String gender,
                                                        @Query("page") int page,
                                                        @Query("size") int size);

    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    @GET("styleroom/hairstyles/{hair_idx}")
    Observable<Result<StyleHair>> getStyleHair(@Path("hair_idx") int hair_idx);
}
