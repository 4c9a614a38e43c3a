/*
 * Binds ExRecyclerLayout's recyclerView field to the view with id recycler_view under the given
 * source view, checked against the RecyclerView type.
 */
package com.dorvenor.betrip.extension.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvenor.betrip.R;

public class ExRecyclerLayout_ViewBinding implements Unbinder {
    private ExRecyclerLayout target;

    public ExRecyclerLayout_ViewBinding(ExRecyclerLayout target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.recyclerView = null;
        target = null;
    }
}
