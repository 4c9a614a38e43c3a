/*
 * Lets code look up views by id without depending on an Activity or View.
 */
package com.dorvenor.betrip.callback;

import android.view.View;

public interface ViewProvider {
    View findViewById(int id);
}
