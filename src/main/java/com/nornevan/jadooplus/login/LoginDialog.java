/*
 * Full-screen, non-cancelable login form kept as one shared instance. showLoginView builds the
 * layout, fills in saved credentials and attaches helper listeners; those helpers call back into
 * package-private methods such as attemptLogin and hideKeyboard. attemptLogin checks the input,
 * stores credentials and calls OauthPresenter.logout. OauthEventListener then turns presenter
 * event codes into onLoginSuccess, onLoginFailed, onLogout* or onForgotPasswordResult. The
 * loggingIn flag blocks repeat submissions, and results reach the host through the LoginListener
 * set with setListener.
 */
package com.nornevan.jadooplus.login;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.listeners.LoginListener;
import com.nornevan.jadooplus.listeners.OauthListener;
import com.nornevan.jadooplus.storage.PreferenceHelper;
import com.squareup.picasso.Picasso;

public class LoginDialog extends Dialog {

	/**
	 * getInstance returns this shared dialog; release sets it back to null so the next getInstance
	 * builds a new one.
	 */
	private static LoginDialog instance=null;

	Context context;
	private EditText emailField;
	EditText passwordField;
	TextView errorText = null;
	OauthPresenter presenter=null;
	private CheckBox rememberCheck=null;
	/**
	 * True while a submission is pending. attemptLogin returns at once when it is set. It is
	 * cleared by onLoginFailed, onLoginSuccess, showLoginView and the missing-config path.
	 */
	private boolean loggingIn=false;
	private Button loginButton;
	private TextView signUpButton;
	private TextView forgotPasswordText = null;

	private LoginListener listener;
	
	/**
	 * Shared AppDialog used both for the forgot-password form and for result pop-ups; the
	 * forgot-password helpers reach it through this package-private field.
	 */
	AppDialog emailDialog=null;

	/**
	 * Helper listeners are built once per dialog and reattached each time showLoginView rebuilds
	 * the layout.
	 */
	private View.OnClickListener  registerListener = new RegisterClickListener(this);
	private  View.OnClickListener loginClickListener = new LoginClickListener(this);
	private View.OnClickListener forgotClickListener = new ForgotPasswordClickListener(this);
	 private OauthListener oauthListener= new OauthEventListener(this);


	public LoginDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.context=context;
		// The presenter gets the OAuth listener so its results route back into this dialog; stored
		// credentials are loaded before any form is shown.
		presenter=new OauthPresenter(this.context,oauthListener);
		presenter.loadCredentials();
		emailDialog  = AppDialog.getInstance(this.context);
		// Window features must be requested before setContentView, which only happens later, in
		// showLoginView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Creates the dialog lazily. Once it exists, the context argument is ignored, so a caller with
	 * a different context still gets the first dialog.
	 */
	public static LoginDialog getInstance(Context context){
		if(instance!=null)
		{
			return instance;
		}
		instance=new LoginDialog(context);
		return  instance;
	}

	/**
	 * Called for OnOauthLoginFailure. The form is shown first if hidden, so errorText points at a
	 * live view before the message is set. Code 401 also sends a report, and clearing loggingIn
	 * lets the user submit again.
	 */
	final void onLoginFailed(int errorCode,String errorMessage)
	{
		Logger.log("NornevanLogin","Login Failed");

		if(!isShowing()){
			showLoginView();
		}
		if(errorCode == 401)
        {   RemoteRequest.sendReport("0x24010", "Login Page", "");
        }
		errorText.setText(errorMessage);
		loggingIn=false;
	}

	/**
	 * Hides the soft keyboard only when an input method is currently accepting text; v supplies
	 * the window token.
	 */
	void hideKeyboard(View v)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isAcceptingText()) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Replaces the password and puts the cursor after the last character; for example, "abc"
	 * leaves it at index 3.
	 */
	void setPassword(String password)
	{
		passwordField.setText(password);
		passwordField.setSelection(password.length());
	}

	 /**
	  * Hides the loading indicator that ForgotSubmitListener showed, then picks a message by
	  * case-insensitive match. Any result other than email_sent or invalid_email is shown as a
	  * failure.
	  */
	 final  void onForgotPasswordResult(String message)
	{
		LoadingIndicator.getInstance(PlaybackState.activity).hide();
		if(message.equalsIgnoreCase("email_sent"))
		{

			emailDialog.showWithButton((String)context.getResources().getText(R.string.frgtpaswrd_email_sent), "Ok");

		}
		else if(message.equalsIgnoreCase("invalid_email"))
		{

			emailDialog.showWithButton((String)context.getResources().getText(R.string.frgtpaswrd_invalid_email), "Ok");
		}
		else
		{

			emailDialog.showWithButton((String)context.getResources().getText(R.string.frgtpaswrd_email_sent_failure), "Ok");
		}
	}

	final void attemptLogin() {

		// Ignores clicks while an earlier submission is pending.
		if(loggingIn)return;

		// With no network the attempt stops with an error, and loggingIn stays false.
		if(!NetworkReceiver.networkAvailable){
			errorText.setText(context.getResources().getText(R.string.connection_failed_message));
			return;
		}



		//check for developer mode
		if(emailField.getText().toString().equalsIgnoreCase("EnableDeveloperOption") && passwordField.getText().toString().isEmpty())
		{
			// Certain email keywords with an empty password act as commands, matched
			// case-insensitively. The enable keyword stores the DeveloperMode preference and sets
			// loggingIn, so later clicks are ignored until showLoginView or a login result clears
			// it.
			errorText.setText("Developer Option Enabled");

			emailField.setText("");

			PreferenceHelper.saveString(context, "EnableDeveloperOption", "check_server", "DeveloperMode");
			if(listener!=null)
			{
				listener.onLoginEvent("OnDeveloperOption");
			}
			loggingIn=true;

		}
		else if(emailField.getText().toString().equalsIgnoreCase("DisableDeveloperOption") && passwordField.getText().toString().isEmpty())
		{
			errorText.setText("Developer Option Disabled");

			emailField.setText("");

			// The disable keyword wipes the DeveloperMode preferences and drops the OAuth key. A
			// later normal login then takes the missing-config branch until the key is set again.
			PreferenceHelper.clearPreferences(context, "DeveloperMode");
			if(listener!=null)
			{
				listener.onLoginEvent("OnDeveloperOption");
			}

			AppConfig.oauthKey=null;

			loggingIn=true;

		}
		else if(emailField.getText().toString().equalsIgnoreCase("ShowDeviceId") && passwordField.getText().toString().isEmpty())
		{
			// ShowDeviceId only notifies the listener and leaves loggingIn false, so the form
			// stays usable.
			if(listener!=null)
			{
				listener.onLoginEvent("OnShowDeviceId");
			}
			loggingIn=false;
		}
		else
		if(emailField.getText().toString().isEmpty() || passwordField.getText().toString().isEmpty() )
		{
			// If either field is empty, nothing is saved and no request is made.
			errorText.setText("Enter missing fields");
			return;
		}
		else
		{
			errorText.setText("Please wait...");

			// Credentials are saved before the request. The plain password is kept as the third
			// value only when Remember is checked, and showLoginView later uses it to fill the
			// field and tick the box.
			if(rememberCheck.isChecked()){
				OauthStorage.saveUserCredentials(context, emailField.getText().toString(),
						OauthUtils.md5Hex(passwordField.getText().toString()),passwordField.getText().toString());
			}
			else
			{
				OauthStorage.saveUserCredentials(context, emailField.getText().toString(),
						OauthUtils.md5Hex(passwordField.getText().toString()),null);
			}
			loggingIn=true;

			// Any missing OAuth setting stops the attempt with the default error and resets
			// loggingIn so the user can retry.
			if((AppConfig.oauthKey==null) || (AppConfig.oauthSecret==null) || (AppConfig.oauthEndpoint==null))
			{
				errorText.setText(context.getResources().getText(R.string.login_error_default));
				loggingIn=false;

			}
			else
			{
				// loggingIn stays set here; only onLoginFailed, onLoginSuccess or showLoginView
				// clear it.
				presenter.logout();
			}


		}
	}

	/**
	 * Passes logout success to the listener without touching loggingIn.
	 */
	final void onLogoutSuccess()
	{
		Logger.log("NornevanLogin","Logout Success");
		if(listener!=null)
		{
			listener.onLoginEvent("OnLogoutSuccess");
		}
	}

	/**
	 * Sends a report and informs the listener; loggingIn is left unchanged.
	 */
	final void onLogoutFailure()
	{
		Logger.log("NornevanLogin","Logout Failed");
        RemoteRequest.sendReport("0x24013", "Login Page", "");
		if(listener!=null)
		{
			listener.onLoginEvent("OnLogoutFailure");
		}

	}

	/**
	 * Clears loggingIn and hides the keyboard for the forgot-password email field through
	 * PlaybackState.activity. It then dismisses the shared AppDialog before notifying the
	 * listener.
	 */
	final void onLoginSuccess()
	{
		Logger.log("NornevanLogin","Login Success");
		loggingIn=false;
		if(emailDialog!=null)
		{
			if(emailDialog.emailField!=null)
			{
				InputMethodManager imm = (InputMethodManager) PlaybackState.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(emailDialog.emailField.getWindowToken(), 0);
			}
			emailDialog.dismiss();
		}
		if(listener!=null){
			listener.onLoginEvent("OnLoginSuccess");
		}


	}

	/**
	 * Unhooks click listeners, detaches the presenter and clears every reference, including the
	 * shared instance. After this, methods that use the cleared fields throw NullPointerException,
	 * and getInstance builds a fresh dialog.
	 */
	public void release()
	{
		if(loginButton !=null)
		{
			loginButton.setOnClickListener(null);
			loginButton =null;
		}
		if(loginButton !=null)
		{
			loginButton.setOnClickListener(null);
			loginButton =null;
		}
		if(forgotPasswordText!=null)
		{
			forgotPasswordText.setOnClickListener(null);
			forgotPasswordText=null;
		}
		if(signUpButton !=null)
		{
			signUpButton.setOnClickListener(null);
			signUpButton =null;
		}
		if(presenter !=null)
		{
			presenter.detach();
			presenter =null;
		}

		emailDialog =null;
		instance= null;
		emailField = null;
		passwordField = null;
		errorText = null;
		rememberCheck = null;
		listener =null;

	}

	/**
	 * Accepts any object but casts it to LoginListener, so anything else throws
	 * ClassCastException; null clears the listener.
	 */
	public void setListener(Object obj)
	{
		listener=(LoginListener)obj;
	}

	/**
	 * Delegates to OauthPresenter.requestLogout, so it needs presenter, which release sets to
	 * null.
	 */
	public void reload(){
		presenter.requestLogout();
	}
	
	/**
	 * Rebuilds the whole form from the layout on each call. Every view field is looked up again
	 * and loggingIn is reset.
	 */
	public void showLoginView()
	{
		loggingIn=false;
		setContentView(R.layout.login_dialog_layout);

		emailField = (EditText) findViewById(R.id.emailId);
		emailField.setBackgroundColor(Color.WHITE);
		emailField.setTextColor(Color.BLACK);
		// Fills in the last stored email.
		emailField.setText(OauthStorage.getUserEmail(context));

		passwordField = (EditText) findViewById(R.id.passwordValue);
		passwordField.setBackgroundColor(Color.WHITE);
		passwordField.setTextColor(Color.BLACK);
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);

		// PasswordWatcher undoes edits whose only change is added tab characters.
		passwordField.addTextChangedListener(new PasswordWatcher(this));

		rememberCheck = (CheckBox)findViewById(R.id.rememberPasswordOption);

		// A stored plain password exists only if Remember was checked when credentials were saved,
		// so it both fills the field and ticks the box.
		if(OauthStorage.getUserPasswordSimple(context)!=null)
		{
			passwordField.setText(OauthStorage.getUserPasswordSimple(context));

			rememberCheck.setChecked(true);
		}
		else
		{
			rememberCheck.setChecked(false);
		}

		// Masks out the screen-size bucket. A normal screen gets 14dip forgot-password text; any
		// other, such as large or xlarge, keeps 20dip.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		int forgotPasswordTextSize = 20;

		if(size==Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{
			forgotPasswordTextSize = 14;
		}

		errorText = (TextView)findViewById(R.id.loginErrorText);
		errorText.setTextColor(Color.YELLOW);

		loginButton = (Button)findViewById(R.id.loginButton);
		loginButton.setOnClickListener(loginClickListener);

		forgotPasswordText = (TextView)findViewById(R.id.forgotPasswordText);
		forgotPasswordText.setText("Forgot Password?");
		forgotPasswordText.setTextColor(Color.WHITE);
		forgotPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, forgotPasswordTextSize);
		forgotPasswordText.setClickable(true);
		forgotPasswordText.setOnClickListener(forgotClickListener);

		TextView promotion_label = (TextView) findViewById(R.id.promotionTitle);
		// The promotion title and sign-up text fall back to built-in strings when AppConfig leaves
		// them null.
		if(AppConfig.promotionTitle!=null)
			promotion_label.setText(AppConfig.promotionTitle);
		else promotion_label.setText("Registration For New Users");

		ImageView promotion_image= (ImageView)findViewById(R.id.promotion_image);
		// Image loading errors are printed and skipped, so the rest of the form still appears.
		try {
			Picasso.with(context).load(AppConfig.promotionImageUrl).into(promotion_image);
		}
		catch (Exception e){
			e.printStackTrace();
		}
		signUpButton = (Button)findViewById(R.id.signUpButton);
		if(AppConfig.signUpText!=null)
			signUpButton.setText(AppConfig.signUpText);
		else signUpButton.setText("Sign Up");
		signUpButton.setOnClickListener(registerListener);
		
		
		// The dialog becomes visible only after all views are wired.
		show();
	}

	/**
	 * If the form was built, credentials are saved the same way as on login, and then the host
	 * activity finishes. The context must be a NornevanTVActivity, or the cast throws.
	 */
	@Override
	public void onBackPressed()
	{
		if(rememberCheck!=null)
		{
			if(rememberCheck.isChecked()){
				OauthStorage.saveUserCredentials(context, emailField.getText().toString(), 
						OauthUtils.md5Hex(passwordField.getText().toString()),passwordField.getText().toString());
			}
			else
			{
				OauthStorage.saveUserCredentials(context, emailField.getText().toString(), 
						OauthUtils.md5Hex(passwordField.getText().toString()),null);
			}	
		}
		((NornevanTVActivity)context).finishActivity();
	}

	/**
	 * setCancelable(false) stops back or outside touches from cancelling the dialog; back presses
	 * still reach the overridden onBackPressed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setCancelable(false);
	}
}
