/*
 * Text-entry dialog with a title, one input field and optional confirm and cancel buttons. The
 * buttons are bound in the constructor to forwarders that call whatever listener the setters last
 * stored, so a click does nothing until a setter runs. Callers such as HiddenMenuClickListener
 * build it with a title, set the buttons, call show, and read the text back through getInput.
 */
package com.zensadex.solitaire.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensadex.solitaire.util.ResourceUtils;
import com.card.game.solitaire.zensadex.R;

public class InputDialog extends BaseDialog {

    EditText inputField;
    protected TextView cancelButton;
    private TextView confirmButton;
    private View buttonLayout;

    /**
     * Both stay null until their setter runs; the forwarding listeners check for null before
     * calling them.
     */
    View.OnClickListener confirmListener;
    View.OnClickListener cancelListener;

    public InputDialog(Context context, String title) {
        super(context);
        setContentView(R.layout.dialog_edittext);
        ((TextView) this.findViewById(R.id.tv_title)).setText(title);
        inputField = this.findViewById(R.id.tv_input);
        buttonLayout = this.findViewById(R.id.bottom_btn_layout);
        confirmButton = this.findViewById(R.id.tv_confirm);
        cancelButton = this.findViewById(R.id.tv_cancel);
        confirmButton.setOnClickListener(new InputConfirmClickListener(this));
        cancelButton.setOnClickListener(new InputCancelClickListener(this));
    }

    public void setConfirmButtonRes(int resId, View.OnClickListener listener) {
        setConfirmButton(ResourceUtils.getString(resId), listener);
    }

    /**
     * Makes the button row and the confirm button visible, sets the label, and stores the action
     * that InputConfirmClickListener calls.
     */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        confirmListener = listener;
    }

    public void setCancelButtonRes(int resId, View.OnClickListener listener) {
        setCancelButton(ResourceUtils.getString(resId), listener);
    }

    /**
     * The default cancel action only dismisses the dialog, through InputDismissClickListener.
     */
    public void setDefaultCancelButton() {
        setCancelButtonRes(R.string.button_cancel, new InputDismissClickListener(this));
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        this.cancelListener = listener;
    }

    /** Empties the field for a number and focuses it. */
    public void initInput() {
        inputField.setText("");
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputField.requestFocus();
    }

    /**
     * Returns the raw text, which may be empty; callers parse it themselves, as
     * HiddenMenuConfirmListener does with Integer.parseInt.
     */
    public String getInput() {
        return inputField.getText().toString();
    }
}
