/*
 * Fetches one catalog's hairs from the network and shows them as a horizontal list of
 * StyleroomHairView rows spaced 10 dp apart. A refresh load requests the catalog through the
 * authenticated client. On success the hair list is copied into the shared HairManager and turned
 * into list items, and the hair selected before (else its first hair) becomes the selection
 * reported to hairListener. Taps are
 * resolved by position against HairManager's copy, so it must keep the same order as the items,
 * and selectedHair tracks the one chosen hair between loads and taps.
 */
package com.dorvenor.betrip.activity.styleroom.hair;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.activity.styleroom.manager.HairManager;
import com.dorvenor.betrip.data.Catalog;
import com.dorvenor.betrip.data.Result;
import com.dorvenor.betrip.data.StyleHair;
import com.dorvenor.betrip.extension.SpaceItemDecoration;
import com.dorvenor.betrip.extension.recycler.ExRecyclerFragment;
import com.dorvenor.betrip.extension.recycler.model.RecyclerItem;
import com.dorvenor.betrip.extension.recycler.listener.RecyclerItemClickListener;
import com.dorvenor.betrip.helper.DimensionUtil;
import com.dorvenor.betrip.helper.RetrofitClient;
import com.dorvenor.betrip.network.NetworkCatalog;
import com.dorvenor.betrip.util.Analytics;
import com.dorvenor.betrip.util.ErrorLogger;
import com.dorvenor.betrip.type.TypeLoad;

import com.dorvenor.betrip.common.state.AppContextHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StyleroomCatalogHairsFragment extends ExRecyclerFragment implements RecyclerItemClickListener.OnItemClickListener {
    final String tag = "StyleroomCatalogHairsFragment";

    StyleHair selectedHair;
    IStyleroomHairListener hairListener;

    /**
     * Has to be set before the first refresh, since loadCatalog passes it straight to getCatalog.
     */
    public int catalogId; // 필수 파라미터.. 요기 뭔가 방법을 잘 찾아보자...

    void loadCatalog(TypeLoad type) {
        // Any load type other than REFRESH returns without a request, so only a full refresh fills
        // the list.
        if (type != TypeLoad.REFRESH) {
            return;
        }
        NetworkCatalog networkCatalog = new RetrofitClient<NetworkCatalog>().createServiceWithAuth(NetworkCatalog.class);
        // The first lambda passes the result and the original load type to onCatalogLoaded; the
        // second sends failures to logError, leaving the list as it was.
        networkCatalog.getCatalog(catalogId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(result -> onCatalogLoaded(type, result),
                        error -> logError(error)
                );
    }

    private void onCatalogLoaded(TypeLoad type, Result<Catalog> result) {
        Log.d("CATALOG","### CATALOG ###  " + result.getData().toString());
        List<StyleHair> hairs = result.getData().getHairList();
        // A missing or empty hair list leaves the items, HairManager and selection as they were.
        if (hairs == null || hairs.isEmpty())
            return;

        // HairManager keeps its own copy in catalog order, which onItemClick relies on: tapping
        // position 2 looks up what is hairs.get(2) here.
        HairManager.getInstance().setHairList(new ArrayList<>(hairs));

        List<RecyclerItem> items = new ArrayList<>();
        RecyclerItem item;
        for (StyleHair hair : hairs) {
            item = new RecyclerItem<>();
            item.setData(hair);
            item.setViewType(0);
            items.add(item);

            if(selectedHair != null && selectedHair.getIdx() == hair.getIdx()) {
                selectedHair = hair;
                selectedHair.setSelected(true);
            }
        }

        addItems(items, type);

        // After the items are added the hair kept above, else the first hair, is selected and sent
        // to the listener; for example, hairs with idx 7, 3, 9 and no earlier selection report idx 7.
        if (!hairs.contains(selectedHair)) {
            selectedHair = hairs.get(0); // 첫번째 아이템을 초기 타입으로
            selectedHair.setSelected(true);
        }
        if (selectedHair != null && hairListener != null) {
            hairListener.onHairSelected(selectedHair);
        }
    }

    private void logError(Throwable error) {
        ErrorLogger.getInstance().logError(AppContextHolder.context, tag, error);
    }


    public void setHairListener(IStyleroomHairListener hairListener) {
        this.hairListener = hairListener;
    }

    @Override
    public void onItemClick(View view, int position) {
        // If getHair gives null for this position the tap is ignored.
        StyleHair hair = HairManager.getInstance().getHair(position);
        if (hair == null) {
            return;
        }

        if (selectedHair != null) {
            // Tapping the hair that is already selected, compared by idx, does nothing: no redraw,
            // event or callback.
            if (hair.getIdx() == selectedHair.getIdx()) {
                return;
            }

            selectedHair.setSelected(false);
            selectedHair = null;
        }
        hair.setSelected(true);
        selectedHair = hair;
        // The old hair is unmarked and the new one marked before notifyDataChanged, so the redraw
        // moves the highlight.
        notifyDataChanged();

        try {
            // Any exception while building or logging the event is swallowed, so the listener call
            // below still runs.
            HashMap<String, String> data = new HashMap<>();			// 이벤트 처리
            data.put("idx", String.valueOf(hair.getIdx()));
            data.put("name", hair.getName());
            Analytics.getInstance().logEventWithParams("A_StyleroomHair_Select", data);
        } catch (Exception e){}

        if (hairListener != null) {
            hairListener.onHairSelected(hair);
        }

    }

    @Override
    public View getItemView(int viewType) {
        // Supplies a new StyleroomHairView for each row; the view type is not used.
        return new StyleroomHairView(getContext());
    }

    @Override
    protected List<RecyclerView.ItemDecoration> getItemDecorations() {
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        decorations.add(new SpaceItemDecoration(DimensionUtil.dpToPx(getContext(), 10)));
        return decorations;
    }

    @Override
    protected RecyclerView.LayoutManager getChildLayoutManager() {
        LinearLayoutManager layoutManager =  new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.styleroom_catalog_hairs_fragment;
    }

    @Override
    protected RecyclerItemClickListener createItemClickListener(RecyclerView recyclerView) {
        return new RecyclerItemClickListener(getContext(), recyclerView, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container,
                savedInstanceState);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void loadData(TypeLoad type) {
        loadCatalog(type);
    }
}
