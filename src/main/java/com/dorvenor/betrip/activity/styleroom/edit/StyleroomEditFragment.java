/*
 * Shows the styleroom edit panel and turns its back and check buttons into calls on a
 * StyleroomEditListener: back closes the panel without applying, and check applies the edit and
 * then closes it.
 */
package com.dorvenor.betrip.activity.styleroom.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.activity.styleroom.manager.StyleroomConfig;
import com.dorvenor.betrip.base.BaseFragment;
import com.dorvenor.betrip.util.Analytics;

public class StyleroomEditFragment extends BaseFragment {
    /**
     * Null until setEditListener is called; until then both click handlers still log their
     * analytics event but skip every listener call.
     */
    StyleroomEditListener editListener;                                 // 에딧 모드 인터페이스
    private boolean editEnabled = StyleroomConfig.getInstance().isEditModeEnabled();        // 에딧 모드 활성화 설정

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.styleroom_edit_fragment, container, false);
        // Binding attaches the two click handlers below to the back and check views; without it
        // neither button responds.
        ButterKnife.bind(this, view);

        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
    }

    public void setEditListener(StyleroomEditListener editListener) {    // 에딧 모드 활성화 인터페이스 설정
        this.editListener = editListener;
    }

    @OnClick(R.id.iv_edit_onoff_back)
    void onClickEditOnOffBack(View view) {
        Analytics.getInstance().logEvent("A_StyleroomEdit_FaceBack");

        if(editListener != null) {
            editListener.setEditVisible(false);
            editListener.hidePanel(view);
        }
    }

    @OnClick(R.id.iv_edit_onoff_check)
    void onClickEditOnOffCheck(View view) {
        Analytics.getInstance().logEvent("A_StyleroomEdit_FaceApply");

        if(editListener != null) {
            // Applying comes first, which is the only difference from the back handler, so the
            // edit is taken before the panel is hidden.
            editListener.applyEdit();
            editListener.setEditVisible(false);
            editListener.hidePanel(view);
        }
    }
}
