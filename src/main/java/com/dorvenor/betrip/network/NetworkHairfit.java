/*
 * Retrofit declaration: a parameterless GET of styleroom/haircolors returning Dye entries inside
 * Result and ResultList.
 */
package com.dorvenor.betrip.network;

import com.dorvenor.betrip.data.Dye;
import com.dorvenor.betrip.data.Result;
import com.dorvenor.betrip.data.ResultList;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface NetworkHairfit {
    @GET("styleroom/haircolors")
    Observable<Result<ResultList<Dye>>> getHairColorList();
}
