/*
 * Gives fragments a progress popup built in onCreate from the fragment's context; showProgress and
 * dismissProgress do nothing while it is still null.
 */
package com.dorvenor.betrip.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorvenor.betrip.popup.PopupProgress;

public class BaseFragment extends Fragment {
    protected PopupProgress progressPopup = null;

    protected void dismissProgress(){
        if( progressPopup != null ){
            progressPopup.dismiss();
        }
    }

    protected void showProgress(){
        if( progressPopup != null ){
            progressPopup.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressPopup = new PopupProgress(getContext());
    }

}
