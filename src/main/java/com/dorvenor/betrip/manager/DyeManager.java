/*
 * The hair dyes from the API (NetworkHairfit.getHairColorList), grouped by each dye's category
 * (its style menu label) in the order the categories first appear. StyleroomColorFragment builds
 * one tab per category name when it is created, so the list is requested before the fragment is
 * attached: PermissionHelper.request runs requestDyes and attaches the fragment from its callback.
 * Dyes without a known category are left out.
 */
package com.dorvenor.betrip.manager;

import com.dorvenor.betrip.callback.ResultCallback;
import com.dorvenor.betrip.common.state.AppContextHolder;
import com.dorvenor.betrip.data.Dye;
import com.dorvenor.betrip.data.Result;
import com.dorvenor.betrip.data.ResultList;
import com.dorvenor.betrip.helper.ResultHelper;
import com.dorvenor.betrip.helper.RetrofitClient;
import com.dorvenor.betrip.network.NetworkHairfit;
import com.dorvenor.betrip.util.ErrorLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class DyeManager {
    private static DyeManager instance;

    private final LinkedHashMap<String, List<Dye>> dyesByCategory = new LinkedHashMap<>();

    public static DyeManager getInstance() {
        if (instance == null) {
            instance = new DyeManager();
        }
        return instance;
    }

    /**
     * Fetches the dyes and regroups them; the callback gets true when a list arrived, false on a
     * failed result or request, always on the main thread.
     */
    public void requestDyes(final ResultCallback<Boolean> callback) {
        NetworkHairfit networkHairfit = new RetrofitClient<NetworkHairfit>().createService(NetworkHairfit.class);
        networkHairfit.getHairColorList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                result -> callback.onResult(setDyes(result)),
                error -> {
                    ErrorLogger.getInstance().logError(AppContextHolder.context, "DyeManager", error);
                    callback.onResult(false);
                });
    }

    private boolean setDyes(Result<ResultList<Dye>> result) {
        if (!ResultHelper.checkResult(AppContextHolder.context, result) || result.getData() == null
                || result.getData().getDataList() == null) {
            return false;
        }

        dyesByCategory.clear();
        for (Dye dye : result.getData().getDataList()) {
            String category = dye.getStyleMenu();
            if (category == null) {
                continue;
            }
            if (!dyesByCategory.containsKey(category)) {
                dyesByCategory.put(category, new ArrayList<>());
            }
            dyesByCategory.get(category).add(dye);
        }
        return true;
    }

    public List<String> getCategoryNames() {
        return new ArrayList<>(dyesByCategory.keySet());
    }

    public String getCategoryName(int index) {
        List<String> names = getCategoryNames();
        return (index >= 0 && index < names.size()) ? names.get(index) : "";
    }

    public List<Dye> getDyes(String category) {
        List<Dye> dyes = dyesByCategory.get(category);
        return dyes != null ? dyes : Collections.emptyList();
    }
}
