/*
 * Non-cancellable loading dialog with a rotating circle image. Views are bound and the rotation is
 * loaded in onCreate, which Dialog runs during the first show; show then gives that animation to
 * the circle and starts the progress image's frame animation. Because back presses and outside touches are disabled, the caller must dismiss the
 * dialog.
 */
package com.dorvenor.betrip.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvenor.betrip.R;

public class PopupProgress extends Dialog {
    @BindView(R.id.img_progress) ImageView imageProgress;
    @BindView(R.id.img_circle) ImageView imgCircle;

    AnimationDrawable frameAnimation;
    Animation rotateAnimation;

    public PopupProgress(Context context) {
        super(context);
    }

    /**
     * Has no effect while rotateAnimation is null, that is, before onCreate has run.
     */
    void startCircleAnimation() {
        if(rotateAnimation != null)
            imgCircle.setAnimation(rotateAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_progress);
        ButterKnife.bind(this);

        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        // Lowers the window's vertical offset by 80 from its current value, and the change is
        // written back with setAttributes.
        lpWindow.y -= 80;
        getWindow().setAttributes(lpWindow);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The progress image's background must be an AnimationDrawable, or this cast throws.
        frameAnimation = (AnimationDrawable) imageProgress.getBackground();

        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_infinite);
    }

    @Override
    public void show() {
        super.show();
        startCircleAnimation();
        frameAnimation.start();
    }
}
