/*
 * Receives detection results: the face list on success, or null on failure.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import e.f.c.b.b.a;

import java.util.List;

public interface FaceCallback {

    void onFacesFound(List<? extends a> faces);

}
