/*
 * Horizontal pager built on ExRecyclerLayout for the notice dialog. The overridden hooks supply
 * the layout resource, a horizontal LinearLayoutManager, a spacing decoration built from 0 dp and
 * a PopupNoticeStyleroomItem per row; no click listener is created. initLayout runs from the
 * constructor, so snapHelper is attached to recyclerView before any items are set. Page changes
 * are reported by reading a position from the layout manager whenever the scroll state changes.
 */
package com.dorvenor.betrip.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.callback.ResultCallback;
import com.dorvenor.betrip.extension.SpaceItemDecoration;
import com.dorvenor.betrip.extension.recycler.ExRecyclerLayout;
import com.dorvenor.betrip.extension.recycler.model.RecyclerItem;
import com.dorvenor.betrip.extension.recycler.listener.RecyclerItemClickListener;
import com.dorvenor.betrip.helper.DimensionUtil;

import java.util.ArrayList;
import java.util.List;

public class PopupNoticeStyleroomRecycler extends ExRecyclerLayout {
    final String tag = "PopupNoticeStyleroomRecycler";
    private PagerSnapHelper snapHelper;

    public PopupNoticeStyleroomRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.base_recycler_layout;
    }

    @Override
    protected RecyclerItemClickListener createItemClickListener(RecyclerView view) {
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager getChildLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> getChildItemDecoration() {
        List<RecyclerView.ItemDecoration> decorators = new ArrayList<>();
        decorators.add(new SpaceItemDecoration(DimensionUtil.dpToPx(getContext(), 0)));
        return decorators;
    }

    @Override
    public void initLayout() {
        super.initLayout();

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public View getItemView(int viewType) {
        return new PopupNoticeStyleroomItem(getContext());
    }

    /**
     * Clearing first means each call replaces the rows instead of appending to them.
     */
    public void setItems(List<RecyclerItem> items) {
        adapter.clearItems();
        addItems(items);
    }

    public void setCurrentItem(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * A negative position is clamped to 0, so the paging callback never receives a negative index.
     */
    private int getCurrentItem() {
        int currentItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (currentItem < 0) currentItem = 0;
        return currentItem;
    }

    /**
     * Each call hands recyclerView a new listener. The callback runs on every scroll-state change,
     * not only when scrolling settles, so the same index can arrive repeatedly; updateIndicator
     * copes with that because it simply redraws.
     */
    public void setPagingListener(ResultCallback<Integer> callback) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                callback.onResult(getCurrentItem());
            }
        });
    }
}
