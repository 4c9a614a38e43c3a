/*
 * Retrofit declaration: a parameterless GET of styleroom/haircolors returning Dye entries inside
 * Result and ResultList.
 */
package com.dorvenor.betrip.network;

import com.dorvenor.betrip.data.Dye;
import com.dorvenor.betrip.data.Result;
import com.dorvenor.betrip.data.ResultList;

import g.b.e_2;

import retrofit2.http.GET;

public interface NetworkHairfit {
    @GET("styleroom/haircolors")
    e_2<Result<ResultList<Dye>>> getHairColorList();
}
