/*
 * Hosts a scrolling list inside a FrameLayout. initLayout inflates a layout into this view, has
 * ButterKnife fill recyclerView, then gives the list a layout manager and a
 * BaseRecyclerFrameAdapter. The layout passes itself to the adapter as the ViewProvider that
 * creates each item view. Subclasses choose the layout resource, layout manager and click handler,
 * and push data in through addItems.
 */
package com.dorvenor.betrip.extension.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.callback.ViewProvider;
import com.dorvenor.betrip.extension.recycler.adapter.BaseRecyclerFrameAdapter;
import com.dorvenor.betrip.extension.recycler.model.RecyclerItem;
import com.dorvenor.betrip.extension.recycler.listener.RecyclerItemClickListener;

import java.util.List;

public abstract class ExRecyclerLayout extends FrameLayout implements ViewProvider {

    private View emptyView = null;
    /**
     * Stays null unless a subclass assigns it, so showRefresh does nothing by default.
     */
    protected SwipeRefreshLayout swipeRefreshLayout = null;

    /**
     * Null until ButterKnife.bind runs in initLayout; setupRecyclerView depends on it already
     * being set.
     */
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView = null;
    /**
     * Created fresh by every setupRecyclerView call, so calling initLayout again drops items held
     * by the earlier adapter; until then addItems does nothing.
     */
    public BaseRecyclerFrameAdapter adapter = null;

    /**
     * The constructor builds no children; the owner must call initLayout before adding items.
     */
    public ExRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflating with this view as the root attaches the children directly to the FrameLayout, and
     * binding must finish before setupRecyclerView reads recyclerView.
     */
    public void initLayout() {
        // 0 means the subclass uses the default layout
        if (getLayoutRes() == 0) {
            ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.refresh_recycler_layout, this));
        } else
            ButterKnife.bind(LayoutInflater.from(getContext()).inflate(getLayoutRes(), this));
        setupRecyclerView();
    }

    protected void showRefresh(boolean refresh) {
        if (swipeRefreshLayout == null) return;
        swipeRefreshLayout.setRefreshing(refresh);
    }

    /**
     * Return 0 to use refresh_recycler_layout; a custom layout still needs a view with id
     * recycler_view for the binding to succeed.
     */
    protected abstract int getLayoutRes();

    protected abstract RecyclerItemClickListener createItemClickListener(RecyclerView recyclerView);

    /**
     * Returning null falls back to a vertical LinearLayoutManager in getLayoutManager.
     */
    protected abstract RecyclerView.LayoutManager getChildLayoutManager();

    protected abstract List<RecyclerView.ItemDecoration> getChildItemDecoration();

    /**
     * The adapter calls this for each view type and gives an empty row when it returns null, so
     * subclasses override it to supply item views.
     */
    @Override
    public View getItemView(int viewType) {
        return null;
    }

    /**
     * The refresh indicator is cleared before the adapter check, so it stops even when no adapter
     * exists yet.
     */
    protected void addItems(List<RecyclerItem> items) {
        showRefresh(false);
        if (adapter == null) return;
        adapter.addItems(items);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        RecyclerView.LayoutManager manager = getChildLayoutManager();
        if (manager == null) {
            manager = new LinearLayoutManager(getContext());
            ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);
        }
        return manager;
    }

    protected void setupRecyclerView() {
        if (createItemClickListener(recyclerView) != null) {
            recyclerView.addOnItemTouchListener(createItemClickListener(recyclerView));
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseRecyclerFrameAdapter(this);
        recyclerView.setAdapter(adapter);
    }
}
