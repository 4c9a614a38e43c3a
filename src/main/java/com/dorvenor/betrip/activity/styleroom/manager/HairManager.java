/*
 * Holds the list of style-room hairs and the most recently fetched one, and downloads a hair's
 * image files to local storage. A download by id first fetches the hair record with an
 * authenticated service and stores it as currentHair. It then builds one request per needed image
 * file and hands them together to Observable.zip, whose combiner pairs each response with a target file
 * name by index. The success path writes every pair to disk through saveFile; the error path
 * deletes the hair's whole directory. One shared instance is created lazily, and its location
 * service is built from the application context on first access.
 */
package com.dorvenor.betrip.activity.styleroom.manager;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.dorvenor.betrip.callback.ResultCallback;
import com.dorvenor.betrip.data.StyleHair;
import com.dorvenor.betrip.data.StyleImage;
import com.dorvenor.betrip.util.ErrorLogger;
import com.dorvenor.betrip.util.FileHelper;
import com.dorvenor.betrip.location.LocationService;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class HairManager {
    final String TAG = "ManagerStyleHair";
    private LocationService locationService;

    /**
     * Set by every completed fetch, including to null when the result fails its check, so a failed
     * lookup also clears the previous hair.
     */
    private StyleHair currentHair;
    /**
     * Supplied from outside through setHairList; until then it is null and getHairCount reports 0.
     */
    private ArrayList<StyleHair> hairList;

    static private HairManager instance;

    public StyleHair getCurrentHair() {
        return currentHair;
    }

    /**
     * Returns null for any position at or past the count, which also covers a null list (count 0);
     * e.g. with 3 hairs, position 3 yields null.
     */
    public StyleHair getHair(int position) {
        return (position < getHairCount()) ? hairList.get(position) : null;
    }

    public int getHairCount() {
        return (hairList != null) ? hairList.size() : 0;
    }

    /**
     * Creates the instance on the first call and wires its location service at the same time;
     * later calls return the same object.
     */
    public static HairManager getInstance() {
        if (instance == null) {
            instance = new HairManager();
            instance.initLocationService();
        }
        return instance;
    }

    private void initLocationService() {
        if (locationService == null) {
            locationService = new LocationService(AppContextHolder.context);
        }
    }

    public void clearCurrentHair() {
        currentHair = null;
    }

    /**
     * Copies one response body to the file at pair.first through a 4096-byte buffer. It returns
     * false for a null body or any exception, and true once both streams are flushed and closed;
     * both streams are closed on failure too.
     * The target directory must already exist, which downloadHairFiles arranges with
     * prepareDirectory.
     */
    private boolean saveFile(Pair<String, ResponseBody> pair) {
        try {
            String path = pair.first;
            Log.d(TAG, "[StyeHair Download] download stylehair path : " + path);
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
    public void downloadHair(StyleHair styleHair, final ResultCallback<Boolean> callback) {
        downloadHairById(styleHair.getIdx(), callback);
    }
    /**
     * Runs in two steps: fetchHair loads the record, then onHairFetched stores it and starts the
     * file download. The callback receives false when no hair record came back or its files
     * failed to download.
     */
    public void downloadHairById(int hairId, final ResultCallback<Boolean> callback) {
        fetchHair(hairId, hair -> onHairFetched(callback, hair));
    }

    private void downloadHairFiles(StyleHair hair, final ResultCallback<Boolean> callback) {
        Context context = AppContextHolder.context;
        try {
            String savePath = FileHelper.ImageDirectory.getHairPath(context, hair.getIdx());
            // The directory is prepared before any request so that saveFile can create files
            // directly inside savePath.
            FileHelper.getInstance().prepareDirectory(savePath);

            NetworkStyleroom networkStyleroom = new RetrofitClient<NetworkStyleroom>().createService(NetworkStyleroom.class);

            // These two lists grow in lockstep, so index i of nameList names the file for the
            // response at index i of observableList.
            ArrayList<String> nameList = new ArrayList<>();
            ArrayList<Observable<ResponseBody>> observableList = new ArrayList<>();

            // The thumbnail is requested on every download, with no check for an existing local
            // file.
            nameList.add("style_thumb.png");
            observableList.add(networkStyleroom.downloadFile(hair.getImgUrl()));

            // Only front-layer images are scanned, and a missing layer or front throws into the
            // catch below. Types other than the five handled here are ignored, and an image whose
            // local file already exists is skipped. For example, if style_back.png exists and the
            // HAIR file is missing, the lists end as [style_thumb.png, style_hair.png] paired with
            // [thumbnail URL, hair URL].
            List<StyleImage> imageList = hair.getLayer().getFront().getImages();
            for (StyleImage image : imageList) {
                if (image.getUrl() == null || image.getUrl().isEmpty()) {
                    continue;
                }

                if ("BACK".equalsIgnoreCase(image.getType())) {
                    if (hair.isExistLocalStyleHairImageFile("style_back.png")) {
                        continue;
                    }
                    nameList.add("style_back.png");
                    observableList.add(networkStyleroom.downloadFile(image.getUrl()));

                } else if ("BODY_SHADOW".equalsIgnoreCase(image.getType())) {
                    if (hair.isExistLocalStyleHairImageFile("style_body_shadow.png")) {
                        continue;
                    }
                    nameList.add("style_body_shadow.png");
                    observableList.add(networkStyleroom.downloadFile(image.getUrl()));

                } else if ("FACE_SHADOW".equalsIgnoreCase(image.getType())) {
                    if (hair.isExistLocalStyleHairImageFile("style_face_shadow.png")) {
                        continue;
                    }
                    nameList.add("style_face_shadow.png");
                    observableList.add(networkStyleroom.downloadFile(image.getUrl()));

                } else if ("HAIR".equalsIgnoreCase(image.getType())) {
                    if (hair.isExistLocalStyleHairImageFile("style_hair.png")) {
                        continue;
                    }
                    nameList.add("style_hair.png");
                    observableList.add(networkStyleroom.downloadFile(image.getUrl()));

                } else if ("CROWN".equalsIgnoreCase(image.getType())) {
                    if (hair.isExistLocalStyleHairImageFile("style_crown.png")) {
                        continue;
                    }
                    nameList.add("style_crown.png");
                    observableList.add(networkStyleroom.downloadFile(image.getUrl()));
                }
            }

            if (observableList.isEmpty()) {
                callback.onResult(true);
                return;
            }

            // The combiner turns the result array into path/body pairs by index; in the example
            // above, array[1] goes to savePath + "style_hair.png". The name is appended directly
            // to savePath with no separator added.
            Observable.zip(observableList, array -> {
                List<Pair<String, ResponseBody>> list = new ArrayList<>();
                for (int i = 0; i < array.length; i++) {
                    list.add(new Pair<>(savePath + nameList.get(i), (ResponseBody) array[i]));
                }
                return list;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    pairList -> onDownloadSuccess(savePath, callback, pairList),
                    e -> onDownloadError(savePath, callback, e));

        } catch (Exception e) {
            // Any exception while preparing the directory or building the requests reports false.
            Log.e(TAG, "[Exception StyeHair Download] download stylehair error !!!", e);
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Stores the fetched record as currentHair first, so getCurrentHair reflects it while its
     * files are still downloading.
     */
    private void onHairFetched(final ResultCallback<Boolean> callback, StyleHair hair) {
        currentHair = hair;

        if (hair != null) {
            // reports the download's outcome once it ends
            downloadHairFiles(hair, downloaded -> callback.onResult(downloaded));

        } else {
            callback.onResult(false);
        }
    }

    /**
     * Uses the authenticated service, and a result that fails ResultHelper.checkResult is
     * delivered as null. A request error goes only to logError and never reaches the callback, so
     * the caller of downloadHairById gets no result in that case.
     */
    private void fetchHair(int hairId, final ResultCallback<StyleHair> callback) {
        NetworkStyleroom networkStyleroom = new RetrofitClient<NetworkStyleroom>().createServiceWithAuth(NetworkStyleroom.class);
        networkStyleroom.getStyleHair(hairId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> callback.onResult(ResultHelper.checkResult(AppContextHolder.context, result) ? result.getData() : null), this::logError);
    }

    private void logError(Throwable e) {
        ErrorLogger.getInstance().logError(AppContextHolder.context, TAG, e);
    }

    /**
     * Deletes the whole hair directory, including image files that were already there before this
     * download, then reports false.
     */
    private void onDownloadError(String savePath, ResultCallback<Boolean> callback, Throwable e) {
        Log.d(TAG, "[StyeHair Download] save path : " + savePath);
        Log.d(TAG, "[StyeHair Download] download stylehair error !!", e);

        FileHelper.getInstance().deleteDirectory(savePath);
        if (callback != null) {
            callback.onResult(false);
        }
    }

    /**
     * Writes every pair in list order, so a later pair with the same name overwrites an earlier
     * one. It reports true only when saveFile succeeded for every pair.
     */
    private void onDownloadSuccess(String savePath, ResultCallback<Boolean> callback, List<Pair<String, ResponseBody>> pairList) {
        boolean saved = true;
        for (Pair<String, ResponseBody> pair : pairList) {
            saved &= saveFile(pair);
        }

        Log.d(TAG, "[StyeHair Download] save path : " + savePath);
        Log.d(TAG, "[StyeHair Download] download stylehair success !!");

        if (callback != null) {
            callback.onResult(saved);
        }
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up in getHair and
     * getHairCount.
     */
    public void setHairList(ArrayList<StyleHair> hairList) {
        this.hairList = hairList;
    }
}
