/*
 * Builds and shows the app's modal message dialogs on one shared AppDialog: a message with one,
 * two or three buttons, a forgot-password form and a sign-out confirmation. Callers get the dialog
 * from getInstance, call one show method, and may read the public button and email fields to
 * attach their own handling. Each show method replaces the content view before showing. Dismissal
 * goes through the overridden dismiss(), which clears those public fields, and the package's
 * dismiss listeners call it from the buttons they are attached to. The back key and outside
 * touches cannot cancel the dialog.
 */
package com.nornevan.jadooplus.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.login.OauthStorage;

public class AppDialog extends Dialog {

	/**
	 * Shared by all callers; getInstance replaces it when given a different context, and
	 * dismissInstance clears it, but dismiss() leaves it in place.
	 */
	private static AppDialog instance = null;
	public Button firstButton = null;
	public Button secondButton = null;
	public Button thirdButton = null;
	public TextView messageView = null;
    /**
     * Static, so it holds the context of the most recently constructed AppDialog; getInstance
     * compares against it, and the show methods use it to create buttons and read margin
     * resources.
     */
    private static Context appContext = null;
	public EditText emailField = null;

    /**
     * Records the context in the static field first, which is what getInstance later compares; the
     * no-title feature is requested here because window features must be requested before any
     * content view is set.
     */
    public AppDialog(Context context) {
		super(context);
        appContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

	/**
	 * Arguments go positionally into setMargins, which takes left, top, right and bottom in
	 * pixels, so the third argument becomes the left margin and the sixth the bottom, whatever the
	 * parameter names say; (WRAP, WRAP, 30, 20, 30, 40) gives left 30, top 20, right 30, bottom
	 * 40.
	 */
	private android.widget.LinearLayout.LayoutParams createLayoutParams(
			int width, int height, int topMargin, int rightMargin,
			int bottomMargin, int leftMargin) {
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width,
				height);
		parms.setMargins(topMargin, rightMargin, bottomMargin, leftMargin);

		return parms;

	}

	/**
	 * Returns the shared dialog and builds one on first use. Contexts are compared by reference,
	 * so a different context object yields a new dialog and the field then points at it.
	 */
	public static AppDialog getInstance(Context context) {
		if (instance == null)
			instance = new AppDialog(context);
		else if (appContext != context) {
			instance = null;
			instance = new AppDialog(context);
		}
		return instance;
	}

	/**
	 * Acts on the static instance, which need not be this object, and clears the field so the next
	 * getInstance builds a fresh dialog.
	 */
	public void dismissInstance() {
		if (instance != null) {
			instance.dismiss();
			instance = null;
		}
	}

	/**
	 * Shows msg with a single button whose click dismisses the dialog; that button is kept in
	 * thirdButton.
	 */
	public void showWithButton(String msg, String button) {

		// Setting the content view discards the views an earlier show call built, so buttons from
		// a previous call do not pile up in button_layout.
		setContentView(R.layout.dialog_layout);
        // A transparent window background replaces the default frame, so only the inflated layout
        // is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
		android.widget.LinearLayout.LayoutParams parms;
		TextView dialogMessageTxt = (TextView) findViewById(R.id.dialog_message);

		// Left 30, top 20, right 30 and bottom 40 pixels around the message, following
		// createLayoutParams' argument order.
		parms = createLayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 30, 20,
				30, 40);
		dialogMessageTxt.setLayoutParams(parms);
		dialogMessageTxt.setText(msg);
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
		// Created from the static appContext, which is this dialog's context unless another
		// AppDialog has been constructed since.
		thirdButton = new Button(appContext);
		thirdButton.setText(button);
        // From API 21 the default button style shows labels in capitals; removing the
        // transformation method shows the text exactly as passed.
        if (Build.VERSION.SDK_INT >= 21)
            thirdButton.setTransformationMethod(null);
		thirdButton.setBackgroundResource(R.drawable.dialog_button);

		// Button margins come from integer resources used as raw pixel counts, passed in left,
		// top, right, bottom order to match setMargins.
		parms = createLayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, appContext.getResources()
						.getInteger(R.integer.dialog_button_left_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_top_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_right_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_bottom_margin));

		thirdButton.setTextColor(Color.WHITE);
		thirdButton.setLayoutParams(parms);
		// The click goes through the overridden dismiss(), which also nulls the public button
		// fields.
		thirdButton.setOnClickListener(new SingleButtonDismissListener(this));
		buttonLayout.addView(thirdButton);
		show();

	}

	/**
	 * Two-button variant: button1 is added before button2 in button_layout, either click
	 * dismisses, and the buttons stay reachable through firstButton and secondButton until then.
	 */
	public void showWithTwoButtons(String msg, String button1, String button2) {

		setContentView(R.layout.dialog_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
		android.widget.LinearLayout.LayoutParams parms;
		TextView dialogMessageTxt = (TextView) findViewById(R.id.dialog_message);

		parms = createLayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 30, 20,
				30, 40);
		dialogMessageTxt.setLayoutParams(parms);
		dialogMessageTxt.setText(msg);
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.button_layout);

		firstButton = new Button(appContext);
		firstButton.setText(button1);
        if (Build.VERSION.SDK_INT >= 21)
            firstButton.setTransformationMethod(null);
		firstButton.setBackgroundResource(R.drawable.dialog_button);
		firstButton.setTextColor(Color.WHITE);
		parms = createLayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, appContext.getResources()
						.getInteger(R.integer.dialog_button_left_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_top_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_right_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_bottom_margin));
		firstButton.setLayoutParams(parms);
		firstButton.setOnClickListener(new FirstButtonDismissListener(this));
		buttonLayout.addView(firstButton);

		secondButton = new Button(appContext);
        if (Build.VERSION.SDK_INT >= 21)
            secondButton.setTransformationMethod(null);
		secondButton.setText(button2);
		secondButton.setBackgroundResource(R.drawable.dialog_button);
		secondButton.setTextColor(Color.WHITE);
		parms = createLayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, appContext.getResources()
						.getInteger(R.integer.dialog_button_left_margin),
                appContext.getResources().getInteger(R.integer.dialog_button_top_margin),
                appContext.getResources().getInteger(R.integer.dialog_button_right_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_bottom_margin));
		secondButton.setLayoutParams(parms);
		secondButton.setOnClickListener(new SecondButtonDismissListener(this));
		buttonLayout.addView(secondButton);
		show();
	}

	// The first argument is unused; the second one is shown as the message.
	public void showWithThreeButtons(String msg, String button1,
			String button2, String button3, String button4) {

		// The labels button2, button3 and button4 are added in that order and kept in firstButton,
		// thirdButton and secondButton; this method sets no click listener on any of them.
		setContentView(R.layout.dialog_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
		android.widget.LinearLayout.LayoutParams parms;
		TextView dialogMessageTxt = (TextView) findViewById(R.id.dialog_message);

		parms = createLayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 30, 20,
				30, 40);
		dialogMessageTxt.setLayoutParams(parms);
		dialogMessageTxt.setText(button1);
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.button_layout);

		firstButton = new Button(appContext);
		firstButton.setText(button2);
        if (Build.VERSION.SDK_INT >= 21)
            firstButton.setTransformationMethod(null);
		firstButton.setBackgroundResource(R.drawable.dialog_button);
		firstButton.setTextColor(Color.WHITE);
		parms = createLayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, appContext.getResources()
						.getInteger(R.integer.dialog_button_left_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_top_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_right_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_bottom_margin));
		firstButton.setLayoutParams(parms);
		buttonLayout.addView(firstButton);

		thirdButton = new Button(appContext);
		thirdButton.setText(button3);
        if (Build.VERSION.SDK_INT >= 21)
            thirdButton.setTransformationMethod(null);
		thirdButton.setBackgroundResource(R.drawable.dialog_button);

		parms = createLayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, appContext.getResources()
						.getInteger(R.integer.dialog_button_left_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_top_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_right_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_bottom_margin));

		thirdButton.setTextColor(Color.WHITE);
		thirdButton.setLayoutParams(parms);
		buttonLayout.addView(thirdButton);

		secondButton = new Button(appContext);
		secondButton.setText(button4);
        if (Build.VERSION.SDK_INT >= 21)
            secondButton.setTransformationMethod(null);

		secondButton.setBackgroundResource(R.drawable.dialog_button);
		secondButton.setTextColor(Color.WHITE);
		parms = createLayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, appContext.getResources()
						.getInteger(R.integer.dialog_button_left_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_top_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_right_margin),
				appContext.getResources().getInteger(R.integer.dialog_button_bottom_margin));
		secondButton.setLayoutParams(parms);

		buttonLayout.addView(secondButton);

		show();

	}

	/**
	 * Shows the forgot-password form from its own layout; the email field is exposed through
	 * emailField and the submit and cancel buttons through firstButton and secondButton, with no
	 * click handling attached here.
	 */
	public void showForgotPasswordDialog() {

		setContentView(R.layout.forgot_pasword_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
		TextView dialogMessageTxt = (TextView) findViewById(R.id.infoText);
		dialogMessageTxt
				.setText("Please enter the email below to retrieve the password, We will send you an email with instructions to reset the password");
		emailField = (EditText) findViewById(R.id.emailEditText);
		// Plain text input flagged as a web email address, which selects an email-style keyboard
		// on most input methods.
		emailField.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		firstButton = (Button) findViewById(R.id.submitButton);
        if (Build.VERSION.SDK_INT >= 21)
            firstButton.setTransformationMethod(null);

		secondButton = (Button) findViewById(R.id.cancelButton);
        if (Build.VERSION.SDK_INT >= 21)
            secondButton.setTransformationMethod(null);

		show();

	}

	/**
	 * Shows the sign-out confirmation with the stored user email; cancel dismisses, while the
	 * sign-out button is exposed through firstButton without a listener from this method.
	 */
	public void showLogoutDialog() {

		setContentView(R.layout.logout_msg_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
		TextView username = (TextView) findViewById(R.id.username);
		username.setText(OauthStorage.getUserEmail(appContext));

		firstButton = (Button) findViewById(R.id.signoutButton);
        if (Build.VERSION.SDK_INT >= 21)
            firstButton.setTransformationMethod(null);
		secondButton = (Button) findViewById(R.id.cancelButton);
		secondButton.setOnClickListener(new CancelButtonDismissListener(this));
        if (Build.VERSION.SDK_INT >= 21)
            secondButton.setTransformationMethod(null);
		show();

	}

	/**
	 * Clearing the public fields first means code holding this dialog sees null buttons once it
	 * has closed; the static instance is kept, so getInstance can reuse this dialog.
	 */
	@Override
	public void dismiss() {

		firstButton = null;
		secondButton = null;
		thirdButton = null;
		messageView = null;
		emailField = null;
		super.dismiss();
	}

	/**
	 * Dialog runs onCreate on first show; making it non-cancelable means only a button handler or
	 * an explicit dismiss call closes it.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setCancelable(false);

    }
}
