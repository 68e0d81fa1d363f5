/*
 * Shows a device and server information page and manages its debug-info button. onStart posts
 * NetworkInfoUpdater to fill the device and network fields, then sends an initialization request
 * whose outcome comes back through onEvent. Success fills in the server details and may reveal the
 * debug button, while failure marks the status as N/A. The button's title, set here, tells
 * DebugButtonListener whether to enable logging or send stored debug data, and the result of a
 * send returns through onNamedEvent. setActivity must be called before onStart, because activity
 * is read there and by the helpers.
 */
package com.nornevan.jadooplus.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.i.callback.NamedEventCallback;
import com.nornevan.jadooplus.storage.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InfoFragment extends Fragment     implements EventCallback, NamedEventCallback { 
	NornevanTVActivity activity;
	DeviceUtils deviceInfo = null;
	private RelativeLayout debugInfoButton = null; 
	private LinearLayout devServerContainer = null;
	TextView serverValue = null;
	TextView tabStatusValue = null;
	private TextView countryCodeValue = null;
	private TextView devServerValue = null;
	/**
	 * Response text of the last successful initialization; DebugButtonListener posts it along with
	 * the stored debug data.
	 */
	String initResult = null;
	/**
	 * Its text is the state DebugButtonListener branches on, compared ignoring case with "Enable
	 * Debug Info" and "Send Debug Info".
	 */
	TextView debugInfoButtonTitle = null;
	/**
	 * Copied from AppConfig.nameServer on success and reused by showUnavailable, so a failure
	 * shows the developer server only if an earlier success stored one.
	 */
	private String devServerName = null;
	/**
	 * The single pending init request; every onEvent branch cancels and clears it, so the next
	 * request builds a fresh controller.
	 */
	private RequestController initRequest=null;
	
	@Override
	public View onCreateView( LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

	        View view = inflater.inflate(R.layout.info_page_layout, container, false);
	        serverValue = (TextView)view.findViewById(R.id.server_value); 
	        tabStatusValue = (TextView)view.findViewById(R.id.tab_status_value);
	        countryCodeValue = (TextView)view.findViewById(R.id.country_code_value);
	        debugInfoButton = (RelativeLayout)view.findViewById(R.id.debugInfoButton);
	        debugInfoButtonTitle = (TextView)view.findViewById(R.id.debugInfoButtonTitle);
	        devServerContainer = (LinearLayout)view.findViewById(R.id.dev_server_info_container);
	        // Looked up inside the container, so the layout must nest dev_server_value within
	        // dev_server_info_container.
	        devServerValue = (TextView)devServerContainer.findViewById(R.id.dev_server_value); 
	        return view;
	 }
	
	  @Override
	  public void onStart() {
	    super.onStart();
	    // Posted before deviceInfo is assigned; the runnable runs on a later turn of this thread's
	    // message loop, after onStart has returned and deviceInfo is set.
	    scheduleNetworkInfo();
	    deviceInfo = DeviceUtils.getInstance((Context) PlaybackState.activity);
	    String displayValue = null;
		try {
			// URLEncoder uses form encoding and turns spaces into "+", so these are swapped for
			// "%20" to suit a path segment. For example, "AB 12" becomes "AB+12" and then
			// "AB%2012". A literal "+" in the input was already encoded as "%2B" and is not
			// affected.
			displayValue = URLEncoder.encode(Build.DISPLAY, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
		}
		if(initRequest ==null){
			initRequest = new RequestController();
		}

		// The tag toString() is the same key every cancel in onEvent passes. The last buildUrl
		// argument is the value stored under EnableDeveloperOption, and results arrive in onEvent.
		initRequest.request(activity, DeviceUtils.buildUrl("https://applb.vendor.example/app_v1.0.0.php/init/initialize_app/"+displayValue+"/"+deviceInfo.getPackageVersion(activity.getPackageName()),-1,null,null,DeviceUtils.getUuid(),PreferenceHelper.loadString(activity, "EnableDeveloperOption", null, "DeveloperMode")),  8, 0, this, toString(),   RequestFlags._DEFER_UNTIL_CONNECTED| RequestFlags._DELIVER_IF_ACTIVE,  new Object[] {null });

	  }
	 
	  
	  /**
	   * Repeats the onStart request against a base address taken from an OnInitialize event;
	   * unlike onStart, it passes null as the last buildUrl argument.
	   */
	  private void requestInit(String baseAddress){
		  String displayValue = null;
			try {
				displayValue = URLEncoder.encode(Build.DISPLAY, "UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
			}
			if(initRequest ==null){
				initRequest = new RequestController();
			}
			initRequest.request(activity, DeviceUtils.buildUrl(baseAddress+displayValue+"/"+deviceInfo.getPackageVersion(activity.getPackageName()),-1,null,null,DeviceUtils.getUuid(),null),  8, 0, this, toString(),   RequestFlags._DEFER_UNTIL_CONNECTED| RequestFlags._DELIVER_IF_ACTIVE,  new Object[] {null });
	  }
	  
	  /**
	   * Records the init result and shows the country and developer server; only when debugInfo is
	   * true does it also choose the Logger mode and the debug button's title.
	   */
	  private void showServerInfo(String result, boolean debugInfo, String debugReplayVar, String serverCountry){
	     initResult = result; 	  
		 countryCodeValue.setText(serverCountry);
		 
		 devServerName = AppConfig.nameServer;
		
		 if(devServerName !=null){
			 devServerContainer.setVisibility(View.VISIBLE);
			 devServerValue.setText(devServerName);
		 }
		 if(debugInfo){
			 String debugResult = PreferenceHelper.loadString(PlaybackState.activity, "debugInfoData", null, "DebugInfo");
			
			 // A null value leaves Logger.mode unchanged; "ViewXML" selects VIEW_XML and any other
			 // text falls back to PLAY_BACK.
			 if(debugReplayVar !=null){
				 if(debugReplayVar.equalsIgnoreCase("Playback")){
					 Logger.mode=PlaybackAction.PLAY_BACK; 
				 }else if(debugReplayVar.equalsIgnoreCase("ViewXML")){
					 Logger.mode=PlaybackAction.VIEW_XML;
				 }else{
					 Logger.mode=PlaybackAction.PLAY_BACK; 
				 }
			 }
			 
			 // Saved, non-empty debug data makes the button offer to send it and forces
			 // Logger.enabled on; null or empty data offers to enable it instead.
			 if(debugResult !=null && !debugResult.equalsIgnoreCase("")){
				 debugInfoButtonTitle.setText("Send Debug Info"); 
				 if(!Logger.enabled)
				 Logger.enabled=true;
			 }else{
				 debugInfoButtonTitle.setText("Enable Debug Info");
			 }
			 
			 // The button becomes visible and clickable only on this debug path.
			 debugInfoButton.setVisibility(View.VISIBLE);
			 debugInfoButton.setOnClickListener(debugButtonListener);
		 }
	  }
	  private void showUnavailable(){
		 // Marks the status field N/A; the developer server row appears only if devServerName was
		 // set by an earlier success.
		 tabStatusValue.setText("N/A");  
		 if(devServerName !=null){
			 devServerContainer.setVisibility(View.VISIBLE);
			 devServerValue.setText(devServerName);
		 }
	  }
	  private View.OnClickListener debugButtonListener = new DebugButtonListener(this);
	  
	  public void scheduleNetworkInfo(){
			new Handler().postDelayed(new NetworkInfoUpdater(this),0L);	  
		}
	  
	  public void setActivity(NornevanTVActivity activity){
		  this.activity = activity;
	  }

	@Override
	public void onEvent(String key, Object... params) {
		// OnSuccess params are the result text, the debug flag as a Boolean, the replay mode text
		// and the server country, in that order; a value of another type throws
		// ClassCastException.
		if(key.equalsIgnoreCase("OnSuccess")){
			if(initRequest !=null){
				initRequest.cancel(toString());
				initRequest=null;
			}
			String result = (String)params[0];
			boolean debugResult =(Boolean) params[1];
			String debugReplay = (String)params[2];
			String serverCountry = (String)params[3];
			showServerInfo(result, debugResult, debugReplay, serverCountry); 
		}else if(key.equalsIgnoreCase("OnFailure")){
			if(initRequest !=null){
				initRequest.cancel(toString());
				initRequest=null;
			}
			showUnavailable(); 
		}else if(key.equalsIgnoreCase("OnInitialize")){
			if(initRequest !=null){
				initRequest.cancel(toString());
				initRequest=null;
			}
			// params[0] is the base address that requestInit completes with the encoded display
			// string and the package version.
			String pathWay = (String) params[0];
			requestInit(pathWay);
		} 
	}
	
	@Override
	public void onNamedEvent(String key, Object... params) {
		// These events arrive after DebugButtonListener registers this fragment through
		// Logger.setListener and posts the debug data.
		if(key.equalsIgnoreCase("OnDebugPostSuccess")){
			Logger.debugPosted=true;
			Logger.clearDebugInfo();
			// INVISIBLE hides the button but keeps its space in the layout.
			debugInfoButton.setVisibility(View.INVISIBLE); 
		}else if(key.equalsIgnoreCase("OnDebugPostFailure")){
			AppDialog dialog = AppDialog.getInstance(PlaybackState.activity);
			dialog.showWithButton((String)activity.getResources().getText(R.string.debug_post_failed), (String)activity.getResources().getText(R.string.close_button));
		}			
	}
}
