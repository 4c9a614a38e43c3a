/*
 * Retrofit declaration: GET catalogs/{catalog_idx} fetches one catalog, with the int argument
 * placed into the path.
 */
package com.dorvenor.betrip.network;

import com.dorvenor.betrip.data.Catalog;
import com.dorvenor.betrip.data.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface NetworkCatalog {
    @GET("catalogs/{catalog_idx}")
    Observable<Result<Catalog>> getCatalog(@Path("catalog_idx") int catalog_idx);
}
