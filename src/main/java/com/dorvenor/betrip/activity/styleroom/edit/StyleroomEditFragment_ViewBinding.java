/*
 * Connects a StyleroomEditFragment to its inflated layout: the back and check views each get a
 * debouncing click listener that calls the matching fragment handler, and unbind undoes this.
 */
package com.dorvenor.betrip.activity.styleroom.edit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvenor.betrip.R;

public class StyleroomEditFragment_ViewBinding implements Unbinder {
  private StyleroomEditFragment target;

  private View backView;

  private View checkView;

  public StyleroomEditFragment_ViewBinding(final StyleroomEditFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the text names the handler for that
    // error.
    view = Utils.findRequiredView(source, R.id.iv_edit_onoff_back, "method 'onClickEditOnOffBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditOnOffBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_onoff_check, "method 'onClickEditOnOffCheck'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditOnOffCheck(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners capture the fragment, so removing them stops the views keeping it
    // reachable.
    backView.setOnClickListener(null);
    backView = null;
    checkView.setOnClickListener(null);
    checkView = null;
  }
}
