/*
 * Two values naming the part an edit targets; no behavior attached.
 */
package com.dorvenor.betrip.activity.styleroom.face;

/** 얼굴 중에서 조작 파트를 나타내는 열거체 */
public enum SkinRegion {
    Cheek,
    Eye
}
