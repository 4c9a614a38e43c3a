/*
 * Binds the styleroom screen's views and click handlers onto a StyleroomActivity instance. The
 * constructor looks up every view under the given source root, stores it in the activity's fields,
 * and casts the ones that need a specific type. It attaches a debouncing click listener to each
 * tappable control, and each listener forwards the tap to a handler method on the same activity.
 * The activity's fields are filled as soon as the constructor returns, so the activity must
 * construct this binding before using any of those fields.
 */
package com.dorvenor.betrip.activity.styleroom;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.activity.styleroom.view.StyleroomEngineView;

public class StyleroomActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; the listeners below reach its handlers through the final
   * constructor parameter.
   */
  private StyleroomActivity target;

  /**
   * Each of these fields holds a view that received a click listener, one per handled click.
   */
  private View viewCamera;

  private View viewShare;

  private View viewFullView;

  private View viewBack;

  private View viewColorIcon;

  private View viewEditIcon;

  private View viewBlurIcon;

  private View viewBaldIcon;

  /**
   * source is the root searched for every id. Each lookup is required, so a missing id or a view
   * of the wrong type throws during construction, naming the field or method from the description
   * string.
   */
  public StyleroomActivity_ViewBinding(final StyleroomActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into an activity field where one
    // exists, stored, and then given its listener.
    View view;
    target.styleroomEngineView = Utils.findRequiredViewAsType(source, R.id.layout_styleroom, "field 'styleroomEngineView'", StyleroomEngineView.class);
    target.layoutTutorial = Utils.findRequiredViewAsType(source, R.id.layout_tutorial, "field 'layoutTutorial'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btnCamera' and method 'onClickCamera'");
    target.btnCamera = Utils.castView(view, R.id.btn_camera, "field 'btnCamera'", ImageView.class);
    viewCamera = view;
    // ButterKnife's debouncing listener drops rapid repeated taps, and doClick forwards the tap to
    // the activity's camera handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClickShare'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
      }
    });
    target.layoutLeftButtons = Utils.findRequiredViewAsType(source, R.id.layout_left_buttons, "field 'layoutLeftButtons'", LinearLayout.class);
    target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", ImageView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.ivBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'ivBlur'", ImageView.class);
    target.tvBlur = Utils.findRequiredViewAsType(source, R.id.tv_blur, "field 'tvBlur'", TextView.class);
    target.ivBald = Utils.findRequiredViewAsType(source, R.id.iv_bald, "field 'ivBald'", ImageView.class);
    target.tvBald = Utils.findRequiredViewAsType(source, R.id.tv_bald, "field 'tvBald'", TextView.class);
    target.layoutFullView = Utils.findRequiredViewAsType(source, R.id.layout_full_view, "field 'layoutFullView'", FrameLayout.class);
    // The full-view button is bound like camera and share: field, stored view, then listener.
    view = Utils.findRequiredView(source, R.id.iv_full_view, "field 'ivFullView' and method 'onClickFullView'");
    target.ivFullView = Utils.castView(view, R.id.iv_full_view, "field 'ivFullView'", ImageView.class);
    viewFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFullView();
      }
    });
    target.layoutHairList = Utils.findRequiredViewAsType(source, R.id.layout_hair_list, "field 'layoutHairList'", FrameLayout.class);
    target.layoutColorList = Utils.findRequiredViewAsType(source, R.id.layout_color_list, "field 'layoutColorList'", FrameLayout.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", FrameLayout.class);
    // The back button has no field on the activity, so it is only looked up and wired to its
    // handler.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    // The four mode toggles pass the tapped view to their handlers. The camera, share, full-view
    // and back handlers take no arguments.
    view = Utils.findRequiredView(source, R.id.layout_color_icon, "method 'onClickColorMode'");
    viewColorIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_edit_icon, "method 'onClickEditMode'");
    viewEditIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_blur_icon, "method 'onClickBlurOnOff'");
    viewBlurIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBlurOnOff(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bald_icon, "method 'onClickBaldOnOff'");
    viewBaldIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBaldOnOff(v);
      }
    });
  }

  /**
   * Clears every field the constructor filled and detaches the click listeners, so the views no
   * longer reach the activity; a second call throws.
   */
  @Override
  public void unbind() {
    StyleroomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.styleroomEngineView = null;
    target.layoutTutorial = null;
    target.btnCamera = null;
    target.btnShare = null;
    target.layoutLeftButtons = null;
    target.ivColor = null;
    target.tvColor = null;
    target.ivEdit = null;
    target.tvEdit = null;
    target.ivBlur = null;
    target.tvBlur = null;
    target.ivBald = null;
    target.tvBald = null;
    target.layoutFullView = null;
    target.ivFullView = null;
    target.layoutHairList = null;
    target.layoutColorList = null;
    target.layoutEdit = null;

    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewFullView.setOnClickListener(null);
    viewFullView = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewColorIcon.setOnClickListener(null);
    viewColorIcon = null;
    viewEditIcon.setOnClickListener(null);
    viewEditIcon = null;
    viewBlurIcon.setOnClickListener(null);
    viewBlurIcon = null;
    viewBaldIcon.setOnClickListener(null);
    viewBaldIcon = null;
  }
}
