/*
 * Scroll listener that asks its subclass for the next page when the user nears the end of a list.
 * On every scroll it reads a total count and a last visible position from the layout manager given
 * to the constructor. A small state machine over loading, previousTotal and currentPage then
 * decides whether to call onLoadMore. The subclass must append items after onLoadMore, because
 * only growth in the total clears loading and allows the next request.
 */
package com.dorvenor.betrip.extension.recycler.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 5;
    private int currentPage = 1;

    private RecyclerView.LayoutManager layoutManager = null;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = 0;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItem = this.findMaxPosition(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // A shrinking total means the list was reset, so paging restarts at page 1. An empty list
        // keeps loading set, so the first items to arrive are recorded as the new baseline instead
        // of triggering a request.
        if ( totalItemCount < previousTotal ) {
            this.currentPage = 1;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) { this.loading = true; }
        }

        // loading starts true, so the first non-empty count is only stored as previousTotal.
        // Later, growth while loading marks the requested page as arrived.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // request the next page once the last visible item comes within the threshold
        if (!loading && (lastVisibleItem + visibleThreshold) > previousTotal) {
            // Example: with 20 items and a threshold of 5, a last visible position of 16 gives 21
            // > 20, so page 2 is requested; loading then stays true until the total grows past 20.
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    /**
     * Returns the largest entry, seeding max from the first element; an empty array gives 0. The
     * staggered branch relies on this to take the furthest of several positions.
     */
    public int findMaxPosition(int[] array) {
        int max = 0;
        for (int i = 0 ; i < array.length ; i++) {
            if (i == 0) { max = array[i]; }
            else if (array[i] > max) { max = array[i]; }
        }

        return max;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
