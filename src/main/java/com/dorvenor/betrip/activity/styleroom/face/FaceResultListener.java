/*
 * Receives the stored detection list, or null on failure or empty result.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import e.f.c.b.b.a;

import java.util.List;

/** 안면 검출 결과 리스너 */
public interface FaceResultListener {
    void onResult(List<? extends a> result);
}
