/*
 * What StyleroomEngineView reports back to StyleroomActivity. Each request the activity starts
 * with showProgress gets exactly one answer: loadImage onImageLoaded or onError, loadModel
 * onModelLoaded or onError, setHair onFaceDetected, setColor onColorApplied (a dye) or
 * onColorizeChanged (no dye). onOptionsChanged tells of blur or bald the engine itself turned off.
 */
package com.dorvenor.betrip.activity.styleroom.view;

public interface StyleroomEngineListener {

    void onFaceDetected(boolean isFaceFound);

    void onColorizeChanged(boolean isColorizeChanged);

    void onColorApplied(boolean isColorApplied, boolean isForeheadOn);

    void onOptionsChanged(boolean isForeheadOn, boolean isEdge);

    void onError(String message);

    void onImageLoaded(boolean isFaceFound, boolean isSuccess);

    void onModelLoaded(boolean isFaceFound, boolean isSuccess);
}
