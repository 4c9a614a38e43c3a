/*
 * Five bangs coverage levels, from None to All, one keeping eyebrow holes.
 */
package com.dorvenor.betrip.activity.styleroom.face;

/** 앞머리 커버리지 */
public enum BangsCoverage {
    /**
     * 없음
     */
    None,
    /**
     * 윗쪽
     */
    Upper,

    Upper2,

    /**
     * 전체, 눈썹 부분에 구멍이 있다
     */
    AllWithEyebrowHole,
    /**
     * 전체
     */
    All
}
