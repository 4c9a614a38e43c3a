/*
 * Lets list adapters get a new item view for a view type without depending on an Activity or View.
 */
package com.dorvenor.betrip.callback;

import android.view.View;

public interface ViewProvider {
    View getItemView(int viewType);
}
