/*
 * Base for screens that share one static activity list, a progress popup and fullscreen handling.
 * onCreate registers the activity in activityStack and builds the popup. onDestroy unregisters it
 * and detaches the presenter, so an instance is listed only between those two callbacks.
 * showProgress and dismissProgress do nothing until onCreate has run.
 */
package com.dorvenor.betrip.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvenor.betrip.popup.PopupProgress;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity<P> extends AppCompatActivity {
    /**
     * Static, so every subclass instance adds to and removes from the same list.
     */
    protected static List<AppCompatActivity> activityStack = new ArrayList<>();
    private PopupProgress progressPopup;
    private final String logTag = "BaseActivity";
    private P presenter;
    private boolean bringToFrontOnFinish = false;

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void dismissProgress(){
        if( progressPopup != null ){
            progressPopup.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Only on API 19, 24 and 25 does this run: a non-root activity with bringToFrontOnFinish
        // set moves its task to the front after finishing, without counting as a user action.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            if (!isTaskRoot()) {
                if (bringToFrontOnFinish){
                    ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
                    am.moveTaskToFront(getTaskId(),ActivityManager.MOVE_TASK_NO_USER_ACTION);
                }
            }
        }
    }

    public void showProgress(){
        if( progressPopup != null ){
            progressPopup.show();
        }
    }

    @Override
    public void onBackPressed() {
        //단일 Activity가 표시된 경우 앱 종료하기
        boolean is_last_activity = activityStack.size() < 2 && activityStack.get(0) == null ;
        if(is_last_activity) {
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.add(this);

        progressPopup = new PopupProgress(this);
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        // The presenter is cast to BasePresenter, so any P stored here must extend it.
        if( presenter != null ) {
            ((BasePresenter)presenter).detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Sticky immersive fullscreen is reapplied on every focus gain, such as after a dialog
            // closes.
            hideSystemUi();
        }
    }
}
