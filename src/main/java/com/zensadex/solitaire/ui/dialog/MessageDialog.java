/*
 * Builds a dialog with a title, a message and a confirm/cancel button pair. Both buttons are wired
 * at construction to small listeners that forward to the fields cancelListener and
 * confirmListener, so callers can set or replace those fields later and clicks use whatever is set
 * at that time.
 */
package com.zensadex.solitaire.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.card.game.solitaire.zensadex.R;

public class MessageDialog extends BaseDialog {
    /**
     * Package-visible and read on each cancel click; while it is null, cancel does nothing.
     */
    View.OnClickListener cancelListener;
    View.OnClickListener confirmListener;
    private View bottomButtonLayout;
    private TextView confirmButton;
    protected TextView cancelButton;

    public MessageDialog(Context context, String title, String message) {
        super(context);
        setContentView(R.layout.dialog_message);

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        bottomButtonLayout = findViewById(R.id.bottom_btn_layout);
        confirmButton = findViewById(R.id.tv_confirm);

        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton.setOnClickListener(new MessageConfirmClickListener(this));
        cancelButton.setOnClickListener(new MessageCancelClickListener(this));
    }


    /**
     * Shows the bottom button bar and the confirm button, which makes sense only if the layout
     * hides them at first, and sets the listener that a later confirm click invokes.
     */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        bottomButtonLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        confirmListener = listener;
    }

}
