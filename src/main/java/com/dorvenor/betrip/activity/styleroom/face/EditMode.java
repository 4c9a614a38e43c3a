package com.dorvenor.betrip.activity.styleroom.face;

/** 편집 모드 */
public enum EditMode {
    /** 일반 */
    normal,

    /** 얼굴 편집 */
    faceEdit,

    /** 헤어 편집 */
    hairEdit
}
