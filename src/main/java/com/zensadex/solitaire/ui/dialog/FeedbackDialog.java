/*
 * Builds a feedback dialog that shows the saved star rating as five filled or outlined stars, a
 * title, a text field and two buttons. The confirm and cancel views are bound once to forwarding
 * listeners, and the setters only swap the listener those forwarders read, so the button actions
 * can change after construction. By default cancel dismisses the dialog and confirm sends the
 * feedback through FeedbackSendClickListener.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.ResourceUtils;
import com.card.game.solitaire.zensadex.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDialog extends BaseDialog {

    EditText inputField;
    protected TextView cancelButton;
    private TextView confirmButton;
    private View buttonLayout;

    /**
     * Read at click time by FeedbackConfirmClickListener and FeedbackCancelClickListener; while
     * null, the button does nothing.
     */
    View.OnClickListener confirmListener;
    View.OnClickListener cancelListener;
    List<ImageView> starViews;

    public FeedbackDialog(GameActivity activity, String title) {
        super(activity);
        setContentView(R.layout.feedback_dialog);

        this.starViews = new ArrayList<ImageView>();
        this.starViews.add(this.findViewById(R.id.iv_star1));
        this.starViews.add(this.findViewById(R.id.iv_star2));
        this.starViews.add(this.findViewById(R.id.iv_star3));
        this.starViews.add(this.findViewById(R.id.iv_star4));
        this.starViews.add(this.findViewById(R.id.iv_star5));

        // Star i (0-based) is filled when i + 1 <= stars. With 3 stars the first three are filled
        // and the last two outlined; with 0 or -1 none are filled.
        int stars = AppRegistry.gameView.getRatingStars();
        for (int i = 0; i < this.starViews.size(); i++) {

            ImageView iv = this.starViews.get(i);
            if (i + 1 <= stars) {
                iv.setImageResource(R.drawable.smash_star);
            } else {
                iv.setImageResource(R.drawable.toolbar_star);
            }
        }

        ((TextView) this.findViewById(R.id.tv_title)).setText(title);
        inputField = this.findViewById(R.id.tv_input);
        buttonLayout = this.findViewById(R.id.bottom_btn_layout);
        confirmButton = this.findViewById(R.id.tv_confirm);
        cancelButton = this.findViewById(R.id.tv_cancel);
        confirmButton.setOnClickListener(new FeedbackConfirmClickListener(this));
        cancelButton.setOnClickListener(new FeedbackCancelClickListener(this));
        // Both defaults go through the setters, which also make the button row visible.
        this.setDefaultCancelButton();

        this.setConfirmButton(ResourceUtils.getString(R.string.button_confirm), new FeedbackSendClickListener(this, activity));
        inputField.requestFocus();
    }

    /**
     * Shows the button row and the confirm button, sets the label and replaces any earlier confirm
     * action.
     */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        this.confirmListener = listener;
    }

    public void setCancelButtonRes(int resId, View.OnClickListener listener) {
        setCancelButton(ResourceUtils.getString(resId), listener);
    }

    public void setDefaultCancelButton() {
        setCancelButtonRes(R.string.button_cancel, new DismissClickListener(this));
    }


    public void setCancelButton(String text, View.OnClickListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        this.cancelListener = listener;
    }

    @Override
    public void show() {
        super.showSized(-1, true);
    }
}
