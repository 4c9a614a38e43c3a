/*
 * Dimmed alert with a message and one confirm button. The view is built in the constructor, and
 * confirming dismisses the dialog before calling the optional Callback.
 */
package com.dorvenor.betrip.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvenor.betrip.R;

public class SingleButtonDialog extends Dialog {
    private TextView messageView = null;
    private TextView confirmView = null;

    /**
     * When true, a back press also calls onConfirm after the default back handling.
     */
    private Boolean callbackOnBack = false;
    private String message = null;
    private Callback callback = null;

    public interface Callback {
        void onConfirm();
    }

    public SingleButtonDialog(Context context, String message, Callback callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.message = message;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
        getWindow().setAttributes(params);

        setContentView(R.layout.popup_common_single_large);
        messageView = findViewById(R.id.txt_message);
        messageView.setText(message);

        confirmView = findViewById(R.id.txt_confirm);
        confirmView.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Dismissal comes first, so onConfirm runs with the dialog already closing; with no callback
     * it only closes.
     */
    private void onConfirmClick(View v) {
        dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs before the callback check.
        super.onBackPressed();
        if (callbackOnBack && callback != null) {
            callback.onConfirm();
        }
    }
}
