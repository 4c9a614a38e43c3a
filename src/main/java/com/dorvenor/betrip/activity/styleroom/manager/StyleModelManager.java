/*
 * Keeps the style models fetched from the server, the model or image path the user has chosen,
 * and the face points, which are cached in memory and stored as JSON in the app preferences.
 * Selecting a model makes it current and downloads only those of its three image files that are
 * missing locally. The requests go to Observable.zip with a combiner that pairs each response with a file
 * name by index. Successes are written with saveFile, and failures delete the model directory.
 * Choosing a model and choosing an image path exclude each other, because each setter clears the other.
 */
package com.dorvenor.betrip.activity.styleroom.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvenor.betrip.callback.ResultCallback;
import com.dorvenor.betrip.data.Result;
import com.dorvenor.betrip.data.ResultList;
import com.dorvenor.betrip.data.StyleModel;
import com.dorvenor.betrip.data.StyleModelFeature;
import com.dorvenor.betrip.util.AppPreferences;
import com.dorvenor.betrip.util.ErrorLogger;
import com.dorvenor.betrip.util.FileHelper;
import com.dorvenor.betrip.helper.ResultHelper;
import com.dorvenor.betrip.helper.RetrofitClient;
import com.dorvenor.betrip.network.NetworkStyleroom;

import com.dorvenor.betrip.common.state.AppContextHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class StyleModelManager {
    final String TAG = "ManagerStyleModel";

    /**
     * In-memory copy set by setFacePoints; while it is null, getFacePoints falls back to the
     * preferences.
     */
    private List<PointF> facePoints;
    private StyleModel currentModel;

    /**
     * Filled only through requestModelList, which clears it first.
     */
    private ArrayList<StyleModel> models = new ArrayList<>();

    private String imagePath;

    private final String facePointsKey = "KEY_FACE_POINTS";

    static private StyleModelManager instance;

    public StyleModel getCurrentModel() {
        return currentModel;
    }

    /**
     * Returns the in-memory list when it is set. Otherwise it parses the stored JSON on every call
     * without caching the result back, and returns null when nothing is stored under the key.
     */
    public List<PointF> getFacePoints() {
        List<PointF> points = facePoints;
        if (points != null) {
            return points;
        }

        String facePointsStr = AppPreferences.getPreferences(AppContextHolder.context).getString(facePointsKey, "");

        if (!facePointsStr.isEmpty()) {
            Type pointType = new TypeToken<List<PointF>>() {}.getType();
            points = new Gson().fromJson(facePointsStr, pointType);

        } else {
            points = null;
        }

        return points;
    }

    /**
     * Returns the first female model in list order, or null when the list is empty or has none;
     * getMaleModel does the same for the first non-female model.
     */
    public StyleModel getFemaleModel() {
        for (StyleModel model : models) {
            if (model.isFemale()) {
                return model;
            }
        }

        return null;
    }

    public StyleModel getMaleModel() {
        for (StyleModel model : models) {
            if (model.isFemale() == false) {
                return model;
            }
        }

        return null;
    }

    /**
     * Returns null for any position at or past the count; with an empty list every position gives
     * null.
     */
    public StyleModel getModel(int position) {
        return (position < getModelCount()) ? models.get(position) : null;
    }

    public int getModelCount() {
        return models.size();
    }

    public static StyleModelManager getInstance() {
        if (instance == null) {
            instance = new StyleModelManager();
        }
        return instance;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isModelMode() {
        return currentModel != null;
    }

    public boolean isFaceEditable() {
        return !TextUtils.isEmpty(imagePath);
    }

    /**
     * The list is emptied before the request, so getModelCount returns 0 until the response
     * arrives. Only a result that passes its check refills the list, but the callback fires with
     * null either way. A request error goes only to logError and does not call the callback.
     */
    public void requestModelList(final ResultCallback<Void> callback) {
        models.clear();

        NetworkStyleroom networkStyleroom = new RetrofitClient<NetworkStyleroom>().createServiceWithAuth(NetworkStyleroom.class);
        networkStyleroom.getStyleModelList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onModelListResult(callback, result), this::logError);
    }

    /**
     * Clears any chosen image path and makes the model current before its files exist; the callback gets
     * false only when the download fails.
     */
    public void selectModel(StyleModel styleModel, final ResultCallback<Boolean> callback) {
        imagePath = null;
        currentModel = styleModel;
        downloadModel(styleModel, downloaded -> callback.onResult(downloaded));
    }

    /**
     * Updates the memory copy and the stored JSON together, and null removes the stored key so
     * getFacePoints later returns null. apply() changes the preferences in memory at once and
     * writes them to disk in the background.
     */
    public void setFacePoints(List<PointF> facePoints) {
        this.facePoints = facePoints;

        SharedPreferences.Editor editor = AppPreferences.getPreferences(AppContextHolder.context).edit();
        if (facePoints == null) {
            editor.remove(facePointsKey);

        } else {
            String facePointsStr = new Gson().toJson(facePoints);
            editor.putString(facePointsKey, facePointsStr);
        }

        editor.apply();
    }

    /**
     * Choosing an image path drops the current model, so isModelMode becomes false.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        currentModel = null;
    }

    /**
     * Each of model.jpg, model_body.jpg and model_face.jpg is requested only when it is missing
     * locally, and the body and face images also need their feature to be present. For example,
     * with only the face file missing and a face feature set, the lists are [model_face.jpg] and
     * [face URL]. When all three files exist, the callback gets true at once and no request is
     * made.
     */
    private void downloadModel(StyleModel model, final ResultCallback<Boolean> callback) {
        Context context = AppContextHolder.context;
        try {
            String savePath = FileHelper.ImageDirectory.getModelPath(context, model.getIdx());
            FileHelper.getInstance().prepareDirectory(savePath);

            NetworkStyleroom networkStyleroom = new RetrofitClient<NetworkStyleroom>().createService(NetworkStyleroom.class);

            ArrayList<String> nameList = new ArrayList<>();
            ArrayList<Observable<ResponseBody>> observableList = new ArrayList<>();

            if (model.isExistLocalImageFile() == false) {
                nameList.add("model.jpg");
                observableList.add(networkStyleroom.downloadFile(model.getImgUrl()));
            }

            if (model.isExistLocalBodyImageFile() == false) {
                StyleModelFeature bodyFeature = model.getBodyFeature();
                if (bodyFeature != null) {
                    nameList.add("model_body.jpg");
                    observableList.add(networkStyleroom.downloadFile(bodyFeature.getUrl()));
                }
            }

            if (model.isExistLocalFaceImageFile() == false) {
                StyleModelFeature faceFeature = model.getFaceFeature();
                if (faceFeature != null) {
                    nameList.add("model_face.jpg");
                    observableList.add(networkStyleroom.downloadFile(faceFeature.getUrl()));
                }
            }

            if (observableList.isEmpty()) {
                callback.onResult(true);
                return;
            }

            // Index i of the result array is saved to savePath + nameList.get(i), so the two lists
            // must stay in the same order.
            Observable.zip(observableList, array -> {
                List<Pair<String, ResponseBody>> pairs = new ArrayList<>();
                for (int i = 0; i<array.length; i++) {
                    pairs.add(new Pair<>(savePath + nameList.get(i), (ResponseBody) array[i]));
                }
                return pairs;

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    pairList -> onModelsDownloaded(callback, pairList),
                    e -> onModelDownloadError(savePath, callback, e));

        } catch (Exception e) {
            // Any exception while preparing the directory or building the requests reports false.
            Log.e(TAG, "[Model Download] download model error !!!", e);
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Copies the body to pair.first through a 4096-byte buffer, returning false for a null body or
     * any exception; both streams are closed either way.
     */
    private boolean saveFile(Pair<String, ResponseBody> pair) {
        try {
            String path = pair.first;
            ResponseBody body = pair.second;

            if (body == null) {
                return false;
            }

            File file = new File(path);
            byte[] buf = new byte[4096];
            body.contentLength();

            try (InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(file)) {

                int count;
                while ((count = in.read(buf)) != -1) {
                    out.write(buf, 0, count);
                }

                out.flush();
            }

        } catch (IOException e) {
            Log.e(TAG, "io exception", e);
            return false;

        } catch (Exception e) {
            Log.e(TAG, "exception", e);
            return false;
        }

        return true;
    }

    /**
     * Wired only to the model-list request, which is why the tag is fixed.
     */
    private void logError(Throwable e) {
        ErrorLogger.getInstance().logError(AppContextHolder.context, "requestStyleModelList()", e);
    }

    /**
     * Removes the whole model directory, including files that were there before this attempt, then
     * reports false.
     */
    private void onModelDownloadError(String savePath, ResultCallback<Boolean> callback, Throwable e) {
        Log.d(TAG, "[Model Download] save path : " + savePath);
        Log.d(TAG, "[Model Download] download model error !!", e);

        FileHelper.getInstance().deleteDirectory(savePath);
        if (callback != null) {
            callback.onResult(false);
        }
    }

    /**
     * Appends rather than replaces, and relies on requestModelList having cleared the list before
     * the request.
     */
    private void onModelListResult(final ResultCallback<Void> callback, Result<ResultList<StyleModel>> result) {
        if (ResultHelper.checkResult(AppContextHolder.context, result) == true) {
            models.addAll(result.getData().getDataList());
        }

        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Saves each pair in order and reports true only when every saveFile call succeeded.
     */
    private void onModelsDownloaded(ResultCallback<Boolean> callback, List<Pair<String, ResponseBody>> modelFileList) {
        boolean saved = true;
        for (Pair<String, ResponseBody> pair : modelFileList) {
            saved &= saveFile(pair);
        }

        if (callback != null) {
            callback.onResult(saved);
        }
    }
}
