/*
 * Base fragment for paged lists. onCreateView inflates the layout, starts the pull-to-refresh
 * spinner, sets up decorations, layout manager, an endless-scroll listener and the adapter, and
 * then asks for the first page with REFRESH before calling onViewReady. Subclasses load data in
 * loadData and hand results to addItems: REFRESH replaces the list and LOAD_MORE appends to it. A
 * pull-to-refresh clears the adapter and loads again. The fragment serves as the ViewProvider that
 * builds item views for the adapter.
 */
package com.dorvenor.betrip.extension.recycler;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.base.BaseFragment;
import com.dorvenor.betrip.callback.ViewProvider;
import com.dorvenor.betrip.extension.DividerDecoration;
import com.dorvenor.betrip.extension.recycler.adapter.ExRecyclerFragmentAdapter;
import com.dorvenor.betrip.extension.recycler.model.RecyclerItem;
import com.dorvenor.betrip.extension.recycler.listener.EndlessScrollListener;
import com.dorvenor.betrip.extension.recycler.listener.RecyclerItemClickListener;
import com.dorvenor.betrip.helper.DimensionUtil;
import com.dorvenor.betrip.type.TypeLoad;

import java.util.List;

public abstract class ExRecyclerFragment extends BaseFragment implements ViewProvider {
    private View rootView = null;
    protected SwipeRefreshLayout swipeRefreshLayout = null;
    public RecyclerView recyclerView = null;
    /**
     * Rebuilt on every initRecyclerView around the layout manager used in that call.
     */
    private EndlessScrollListener scrollListener = null;

    /**
     * Only created when null, so the same adapter and its items outlive a recreated view.
     */
    protected ExRecyclerFragmentAdapter adapter = null;

    private void initSwipeRefresh() {
        // The swipe_layout view is optional; without it, swipeRefreshLayout stays null and
        // setRefreshing does nothing.
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_layout);
        if (swipeRefreshLayout != null) {
            // It starts spinning because onCreateView loads with REFRESH right away; addItems
            // turns it off.
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setColorSchemeResources(R.color.main_color, R.color.color_858585
            );
            swipeRefreshLayout.setOnRefreshListener(this::onSwipeRefresh);
        }
    }

    private void onSwipeRefresh() {
        refreshData();
    }

    protected abstract int getLayoutRes();

    protected abstract RecyclerItemClickListener createItemClickListener(RecyclerView recyclerView);

    protected abstract List<RecyclerView.ItemDecoration> getItemDecorations();

    protected abstract RecyclerView.LayoutManager getChildLayoutManager();

    /**
     * Called with REFRESH on view creation and on pull-to-refresh, and with LOAD_MORE from the
     * scroll listener; addItems with the matching TypeLoad stops the spinner and places the
     * results.
     */
    protected abstract void loadData(TypeLoad typeLoad);

    /**
     * Reads straight from the adapter's ArrayList, so a position outside the list throws.
     */
    protected RecyclerItem getItem(int position) {
        return adapter.getItem(position);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        RecyclerView.LayoutManager manager = getChildLayoutManager();
        if (manager == null) {
            manager = new LinearLayoutManager(getContext());
            ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);
        }
        return manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 0 picks ex_recycler_fragment; a custom layout must contain recycler_view and may contain
        // swipe_layout.
        int layoutRes = getLayoutRes() == 0 ? R.layout.ex_recycler_fragment : getLayoutRes();
        rootView = inflater.inflate(layoutRes, container, false);
        initSwipeRefresh();
        initRecyclerView();
        // The first load is requested before onViewReady and before the view is returned to the
        // fragment manager.
        loadData(TypeLoad.REFRESH);
        onViewReady();
        return rootView;
    }

    protected void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        if (createItemClickListener(recyclerView) != null)
            recyclerView.addOnItemTouchListener(createItemClickListener(recyclerView));
        addItemDecorations();
        RecyclerView.LayoutManager manager = getLayoutManager();
        recyclerView.setLayoutManager(manager);
        // The listener is built on the same manager instance that is set on the list, so it
        // measures the layout actually in use.
        scrollListener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page and count arguments are ignored; the subclass keeps track of its own
                // paging.
                loadData(TypeLoad.LOAD_MORE);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        if (adapter == null) {
            adapter = new ExRecyclerFragmentAdapter(this);
        }
        recyclerView.setAdapter(adapter);
    }

    public void onViewReady() {
    }

    protected void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout == null) return;
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * The order is spinner on, then clear the adapter list (resetting its insert index), then
     * request a fresh first page.
     */
    protected void refreshData() {
        if (adapter == null) {
            Log.d("ExRecyclerFragment", "adapter is null");
            return;
        }
        setRefreshing(true);
        adapter.clearAndRefresh();
        loadData(TypeLoad.REFRESH);
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * For example, with 20 items shown, LOAD_MORE with 10 leaves 30, while REFRESH with 10 clears
     * first and leaves 10.
     */
    public void addItems(List<RecyclerItem> items, TypeLoad typeLoad) {
        setRefreshing(false);
        if (adapter == null) return;
        if (typeLoad == TypeLoad.REFRESH) adapter.clearItems();
        adapter.addItems(items, typeLoad);
    }

    protected void addItemDecorations() {
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            recyclerView.removeItemDecorationAt(i);
        }
        // A null or empty list falls back to a single divider 1dp thick, converted to pixels for
        // the current context.
        List<RecyclerView.ItemDecoration> list = getItemDecorations();
        if (list == null || list.isEmpty()) {
            // no custom decorations: fall back to a 1dp divider
            recyclerView.addItemDecoration(new DividerDecoration(DimensionUtil.dpToPx(getContext(), 1)));
        } else {
            for (RecyclerView.ItemDecoration itemDecoration : list) {
                recyclerView.addItemDecoration(itemDecoration);
            }
        }
    }

}
