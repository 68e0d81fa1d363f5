/*
 * Builds a title-less, non-cancelable dialog whose message and buttons are laid out in code over a
 * shared layout resource. Callers fetch the one shared instance with getInstance and call
 * showSingleButton or showTwoButtons to fill and show it. They may then swap the listener on the
 * exposed button fields. Each show call sets the content view again, so buttons from an earlier
 * show are replaced rather than stacked. dismiss nulls the button fields, so they are valid only
 * between a show call and the next dismiss; dismissInstance also forgets the shared instance.
 */
package com.nornevan.jadooplus.GCM;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevan.jadooplus.R;

public class PromotionDialog extends Dialog {
	public EditText inputField = null;
	public TextView messageView;
	public Button okButton,positiveButton,negativeButton;
	/**
	 * Context used to create the buttons and to read the margin integers.
	 */
	Context context;
	/**
	 * Shared instance handed out by getInstance; only dismissInstance clears it.
	 */
	private static PromotionDialog instance=null;
    
    

    
	public PromotionDialog(Context context) {
		super(context);
        this.context = context;
		// The title feature must be requested before any content is set; setContentView runs
		// later, in the show methods.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	/**
	 * Builds LinearLayout params with the given size and pixel margins, in left, top, right,
	 * bottom order.
	 */
	private LinearLayout.LayoutParams buildLayoutParams(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		return params;
	}
    
    /**
     * Lazily creates the shared dialog; the first caller's context is kept, and later context
     * arguments are ignored until dismissInstance clears the instance.
     */
    public static PromotionDialog getInstance(Context context){
        if(instance==null){
            instance = new PromotionDialog(context);
        }
        return (instance);
    }
    
    /**
     * Acts on the static instance, which may not be this object; a second call is harmless because
     * it finds null.
     */
    public void dismissInstance(){
        if(instance!=null) {
            instance.dismiss();
            instance=null;
        }
    }

    public void showSingleButton(String message, String buttonLabel){
        // Replacing the content view yields a fresh, empty button row on every show.
        setContentView(R.layout.dialog_layout);
		// Transparent window background, so only the layout's own drawables are visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Message
		TextView dialogMessage = (TextView) findViewById(R.id.dialog_message);
		// The message margins are fixed at 30 left, 20 top, 30 right and 40 bottom.
		dialogMessage.setLayoutParams(buildLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 30, 20, 30, 40));
		dialogMessage.setText(message);
        LinearLayout row = (LinearLayout)findViewById(R.id.button_layout);
		okButton = new Button(context);
		okButton.setText(buttonLabel);
        // From API 21 buttons render their text in all caps by default; clearing the
        // transformation method keeps the label exactly as given.
        if(android.os.Build.VERSION.SDK_INT >= 21) {
            okButton.setTransformationMethod(null);
        }
		okButton.setBackgroundResource(R.drawable.dialog_button);
		// Button margins come from integer resources, so they can vary by device configuration.
		okButton.setLayoutParams(buildLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, context.getResources().getInteger(R.integer.dialog_button_left_margin), context.getResources().getInteger(R.integer.dialog_button_top_margin), context.getResources().getInteger(R.integer.dialog_button_right_margin), context.getResources().getInteger(R.integer.dialog_button_bottom_margin)));
		okButton.setTextColor(Color.WHITE);
        // This default listener only dismisses; PromotionHandler overwrites it after this method
        // returns, so okButton must be read after the call.
        okButton.setOnClickListener(new SingleButtonDismissListener(this));
        row.addView(okButton);
		// On the first show, onCreate runs and makes the dialog non-cancelable.
		show();
    }
    
    
    /**
     * Same build as showSingleButton, except that a positive button and then a negative button are
     * added to the row, in that order.
     */
    public void showTwoButtons(String message,String positive,String negative){
		setContentView(R.layout.dialog_layout);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Message
		TextView dialogMessage = (TextView) findViewById(R.id.dialog_message);
		dialogMessage.setLayoutParams(buildLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 30, 20, 30, 40));
		dialogMessage.setText(message);



		LinearLayout row = (LinearLayout)findViewById(R.id.button_layout);
		positiveButton = new Button(context);
		positiveButton.setText(positive);
        if(android.os.Build.VERSION.SDK_INT >= 21){
            positiveButton.setTransformationMethod(null);
        }

		positiveButton.setBackgroundResource(R.drawable.dialog_button);
        positiveButton.setTextColor(Color.WHITE);
        positiveButton.setLayoutParams(buildLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, context.getResources().getInteger(R.integer.dialog_button_left_margin), context.getResources().getInteger(R.integer.dialog_button_top_margin), context.getResources().getInteger(R.integer.dialog_button_right_margin), context.getResources().getInteger(R.integer.dialog_button_bottom_margin)));
		// Default listener; PromotionHandler replaces it on the restart dialog.
		positiveButton.setOnClickListener(new  PositiveDismissListener(this));
		row.addView(positiveButton);
        negativeButton = new Button(context);
        negativeButton.setText(negative);
        if(android.os.Build.VERSION.SDK_INT >= 21){
            negativeButton.setTransformationMethod(null);
        }
        negativeButton.setBackgroundResource(R.drawable.dialog_button);
        negativeButton.setTextColor(Color.WHITE);
		negativeButton.setLayoutParams(buildLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, context.getResources().getInteger(R.integer.dialog_button_left_margin), context.getResources().getInteger(R.integer.dialog_button_top_margin), context.getResources().getInteger(R.integer.dialog_button_right_margin), context.getResources().getInteger(R.integer.dialog_button_bottom_margin)));
        // The negative button keeps this dismiss-only listener.
        negativeButton.setOnClickListener(new NegativeDismissListener(this));
        row.addView(negativeButton);

		show();
	}
    
    /**
     * Nulls the button, message and input references before closing, so callers must not touch
     * okButton, positiveButton or negativeButton after dismissal.
     */
    @Override
	public void dismiss(){
		positiveButton = null;
		negativeButton = null;
        okButton = null;
		messageView = null;
		inputField = null;
		super.dismiss();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside touches cannot close the dialog, so the user can leave it only
		// through its buttons.
		setCancelable(false);
	}
}
