/*
 * Shows a horizontal list holding just the current hair from HairManager, using the same row view,
 * spacing and tap handling as the catalog list. A refresh asks HairManager to request the
 * catalog's hairs; the callback then takes getCurrentHair, replaces HairManager's list with that
 * single hair and adds it as the only new item. That hair becomes the selection and is reported to
 * hairListener, and taps are resolved by position against HairManager's list.
 */
package com.dorvenor.betrip.activity.styleroom.hair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.activity.styleroom.manager.HairManager;
import com.dorvenor.betrip.data.StyleHair;
import com.dorvenor.betrip.extension.SpaceItemDecoration;
import com.dorvenor.betrip.extension.recycler.ExRecyclerFragment;
import com.dorvenor.betrip.extension.recycler.model.RecyclerItem;
import com.dorvenor.betrip.extension.recycler.listener.RecyclerItemClickListener;
import com.dorvenor.betrip.helper.DimensionUtil;
import com.dorvenor.betrip.util.Analytics;
import com.dorvenor.betrip.type.TypeLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StyleroomHairsFragment extends ExRecyclerFragment implements RecyclerItemClickListener.OnItemClickListener {
    final String tag = "StyleroomHairsFragment";

    StyleHair selectedHair;
    IStyleroomHairListener hairListener;

    /**
     * Has to be set before a refresh, since loadHairs passes it to downloadHairById.
     */
    public int hairId; // 필수 파라미터.. 요기 뭔가 방법을 잘 찾아보자...

    void loadHairs(TypeLoad type) {
        // Non-REFRESH loads return without asking HairManager.
        if (type != TypeLoad.REFRESH) {
            return;
        }
        // The callback's Boolean is forwarded, but what gets shown depends only on getCurrentHair,
        // not on that flag.
        HairManager.getInstance().downloadHairById(hairId, (isDownloaded) -> {
            onHairsLoaded(type, isDownloaded);
        });
    }

    private void onHairsLoaded(TypeLoad type, Boolean isSuccessLoaded) {
        StyleHair hair = HairManager.getInstance().getCurrentHair();
        // With no current hair nothing changes: the old items, HairManager list and selection
        // stay.
        if(hair != null) {
            List<StyleHair> hairs = new ArrayList<>();
            hairs.add(hair);

            // HairManager's list becomes this one-element list so tap positions resolve against
            // it; for example, position 0 gives this hair.
            HairManager.getInstance().setHairList(new ArrayList<>(hairs));

            List<RecyclerItem> items = new ArrayList<>();
            RecyclerItem item;
            for (StyleHair listedHair : hairs) {
                item = new RecyclerItem<>();
                item.setData(listedHair);
                item.setViewType(0);
                items.add(item);

                if (selectedHair != null && selectedHair.getIdx() == listedHair.getIdx()) {
                    selectedHair = listedHair;
                    selectedHair.setSelected(true);
                }
            }
            addItems(items, type);
            // The single hair is always selected and reported, even if it was already the
            // selection.
            selectedHair = hairs.get(0); // 첫번째 아이템을 초기 타입으로
            selectedHair.setSelected(true);
            if (selectedHair != null && hairListener != null) {
                hairListener.onHairSelected(selectedHair);
            }
        }
    }

    public void setHairListener(IStyleroomHairListener hairListener) {
        this.hairListener = hairListener;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A null from getHair for this position means the tap is ignored.
        StyleHair hair = HairManager.getInstance().getHair(position);
        if (hair == null) {
            return;
        }

        if (selectedHair != null) {
            // Re-tapping the selected hair, compared by idx, changes nothing and fires no event.
            if (hair.getIdx() == selectedHair.getIdx()) {
                return;
            }

            selectedHair.setSelected(false);
            selectedHair = null;
        }
        hair.setSelected(true);
        selectedHair = hair;
        notifyDataChanged();

        try {
            // Exceptions from building or logging the event are dropped so the listener below
            // still runs.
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
        // Each row gets a new StyleroomHairView; the view type is ignored.
        return new StyleroomHairView(getContext());
    }

    @Override
    protected List<RecyclerView.ItemDecoration> getItemDecorations() {
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        // 10 dp of spacing between items, converted to pixels for the current screen.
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
        return R.layout.styleroom_hairs_fragment;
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
        loadHairs(type);
    }
}
