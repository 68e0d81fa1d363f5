/*
 * Shows a title-less dialog that cannot be cancelled, built from a NetworkReceiver whose context
 * it uses and whose createLayoutParams sets the margins of its views. showMessageWithButton
 * inflates the dialog layout, sets the message, adds one white-text button that dismisses the
 * dialog through DialogDismissListener, and then shows it. setCancelable(false) is applied in
 * onCreate, so the back key does not close the dialog; the button or the receiver's dismissDialog
 * does.
 */
package com.nornevan.jadooplus.dialog2;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevan.jadooplus.R;

public class ConnectionDialog extends Dialog {

    final NetworkReceiver receiver;

    public ConnectionDialog(NetworkReceiver receiver) {
        // Dialog is given the receiver's context, so the dialog belongs to the activity the
        // receiver was created with.
        super(receiver.context);
        this.receiver = receiver;
        // Window features must be requested before any content view is set, so the title is
        // removed here and not in showMessageWithButton.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showMessageWithButton(String message, String button) {
        // setContentView runs on every call and replaces the whole view tree, so each call starts
        // from a freshly inflated button_layout and adds one new button to it.
        setContentView(R.layout.dialog_layout);
        // A transparent window background lets the layout's own drawables shape the dialog instead
        // of the default window frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView msgView = (TextView) findViewById(R.id.dialog_message);
        msgView.setLayoutParams(receiver.createLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 30, 20, 30, 40));
        msgView.setText(message);
        LinearLayout layout = (LinearLayout) this
                .findViewById(R.id.button_layout);
        Button button1 = new Button(receiver.context);
        button1.setText(button);
        // From API 21 buttons show their text in upper case by default; clearing the
        // transformation method keeps the label as passed, so "Ok" stays "Ok" rather than becoming
        // "OK".
        if (Build.VERSION.SDK_INT >= 21)
            button1.setTransformationMethod(null);
        button1.setBackgroundResource(R.drawable.dialog_button);
        // The button margins come from integer resources, so they can differ by configuration;
        // createLayoutParams passes them to setMargins as raw pixels.
        button1.setLayoutParams(receiver.createLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                receiver.context.getResources().getInteger(
                        R.integer.dialog_button_left_margin),
                receiver.context.getResources().getInteger(
                        R.integer.dialog_button_top_margin),
                receiver.context.getResources().getInteger(
                        R.integer.dialog_button_right_margin),
                receiver.context.getResources().getInteger(
                        R.integer.dialog_button_bottom_margin)));
        button1.setTextColor(Color.WHITE);
        button1.setOnClickListener(new DialogDismissListener(this));
        layout.addView(button1);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

}
