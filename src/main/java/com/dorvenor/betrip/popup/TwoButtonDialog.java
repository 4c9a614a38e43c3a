/*
 * Dimmed confirm dialog with a message, an optional sub message and positive and negative buttons.
 * The constructor stores the texts and then builds and fills the views at once, so texts must be
 * set before initViews runs. The public constructor supplies only the message, so the sub message
 * and both labels stay null and their views keep what the layout gives them. Each button dismisses
 * the dialog, then notifies the optional Callback.
 */
package com.dorvenor.betrip.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvenor.betrip.R;

public class TwoButtonDialog extends Dialog {
    private TextView messageView = null;
    private TextView subMessageView = null;
    private TextView negativeView = null;
    private TextView positiveView = null;

    private String message = null;
    private String subMessage = null;
    private String negativeText = null;
    private String positiveText = null;

    private Callback callback = null;

    public TwoButtonDialog(Context context, String message, Callback callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.callback = callback;
        setTexts(message, null, null, null);
        initViews();
    }

    /**
     * Parameter order is positive before negative, the reverse of the field declarations.
     */
    private void setTexts(String message, String subMessage, String positiveText, String negativeText) {
        this.message = message;
        this.subMessage = subMessage;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    private void initViews() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
        getWindow().setAttributes(params);

        setContentView(R.layout.popup_common_large);
        messageView = findViewById(R.id.txt_message);
        messageView.setText(message);

        subMessageView = findViewById(R.id.txt_sub_message);
        // A null or empty sub message leaves the view's visibility as inflated; the view is made
        // visible only when text exists.
        if (!TextUtils.isEmpty(subMessage)) {
            subMessageView.setVisibility(View.VISIBLE);
            subMessageView.setText(subMessage);
        }

        positiveView = findViewById(R.id.txt_positive);
        if (!TextUtils.isEmpty(positiveText)) {
            positiveView.setText(positiveText);
        }
        positiveView.setOnClickListener(this::onPositiveClick);

        negativeView = findViewById(R.id.txt_negative);
        if (!TextUtils.isEmpty(negativeText)) {
            negativeView.setText(negativeText);
        }
        negativeView.setOnClickListener(this::onNegativeClick);
    }

    /**
     * The callback runs after dismiss, and a null callback only closes the dialog.
     */
    private void onPositiveClick(View v) {
        dismiss();
        if (callback != null) {
            callback.onPositive();
        }
    }

    private void onNegativeClick(View v) {
        dismiss();
        if (callback != null) {
            callback.onNegative();
        }
    }

    public interface Callback {
        void onPositive();
        void onNegative();
    }
}
