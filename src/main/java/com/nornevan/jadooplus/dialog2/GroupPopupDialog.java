/*
 * Shows a group's details in a dialog, lets the user subscribe or unsubscribe, and loads the
 * group's channels into a grid. showGroup must run first: it sets the content view and binds the
 * views that the other methods use, and its show() triggers onCreate, which finds the grid.
 * Requests go through one RequestController held in requestHandler, tagged with the dialog's
 * toString, and results return through onEvent. onEvent routes subscription outcomes to
 * onSubscribeResult or onSubscribeError, and channel results to showChannels or
 * showChannelMessage. getIndex carries the subscription state: 0 shows Subscribe, 1 Unsubscribe, 2
 * a pending-request notice.
 */
package com.nornevan.jadooplus.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.listeners.ProgressListener;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class GroupPopupDialog extends Dialog implements EventCallback{

	/**
	 * Either "Subscribe" or "Unsubscribe". It is lower-cased into the subscription URL and used in
	 * result messages, and stays null for any index other than 0 or 1.
	 */
	String subscribeLabel = null;
	GridView channelsGrid;
	private BaseItem group = null;
	private TextView membersText;
	private TextView channelsText;
	private TextView infoBar = null;
	private ImageView spinner;
	private Button subscribeButton;
	private ProgressListener sessionListener = null;
	Context context;
	/**
	 * Shared with DismissClickListener and SubscribeClickListener, which cancel or replace it.
	 */
	RequestController requestHandler = null;
	
	public GroupPopupDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		channelsGrid = (GridView) findViewById(R.id.channelsview); 		
	}
	
	private void loadChannels(BaseItem group) {
		if(group.getRank() == 0 || group.getIndex() == 1) {
			this.channelsText.setVisibility(View.VISIBLE);
			
			if(requestHandler == null)
				requestHandler = new RequestController();
			requestHandler.request(PlaybackState.activity, DeviceUtils.buildUrl(group.getLogo(), 0, AppConfig.pageId, null, DeviceUtils.getUuid(), null), 0, 0, this, this.toString(), RequestFlags.DOWNLOAD_FROM_SERVER | RequestFlags.SAVE_TO_CACHE, new Object[]{null});
			
			this.startSpinner();
		}
	}

	private void showAlreadyRequested() {
		subscribeButton.setVisibility(View.GONE);
		
		infoBar.setVisibility(View.VISIBLE);
		infoBar.setText("Your request is already sent to the owner for approval.");
	}
	
	/**
	 * Rotates once per second around the image centre, repeating until showChannels or
	 * showChannelMessage clears the animation.
	 */
	public void startSpinner(){
		spinner = (ImageView) this.findViewById(R.id.spinner);
		spinner.setVisibility(View.VISIBLE);
		
		RotateAnimation rotate =
		       new RotateAnimation(0, 360,
		               Animation.RELATIVE_TO_SELF, 0.5f,
		               Animation.RELATIVE_TO_SELF, 0.5f);

		// Use an interpolator to keep the speed constant
		rotate.setInterpolator(new LinearInterpolator());

		// Infinitely repeat the animation
		rotate.setRepeatCount(RotateAnimation.INFINITE);

		// 1s animation
		rotate.setDuration(1000);

		spinner.setAnimation(rotate);
		spinner.startAnimation(rotate);
	}
	
	public void setSessionListener(ProgressListener listener) {
		this.sessionListener = listener;
	}

	public void showGroup(BaseItem group) {
		// requestWindowFeature has to come before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_grps_popup);		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		this.group = group;
		TextView title = (TextView) findViewById(R.id.group_title);
		title.setText(group.getTitle());
		
		title = (TextView) findViewById(R.id.group_created);
		title.setText("Group Created: " + group.getThumbnailLarge());
		
		title = (TextView) findViewById(R.id.group_modified);
		title.setText("Group Modified: " + group.getBanner());
		
		membersText = (TextView) findViewById(R.id.group_members);
		membersText.setText("Members: " + group.getTotal());

		title = (TextView) findViewById(R.id.desc_text);
		title.setText(group.getStreamUrl());

		ImageView bannerview = (ImageView) findViewById(R.id.poster_view);
		Picasso.with(context).load(group.getPath()).fit().into(bannerview);
		
		this.channelsText = (TextView) findViewById(R.id.group_channels_text); 
		this.infoBar = (TextView) findViewById(R.id.info_bar_text);
	
		this.loadChannels(group);
	
		subscribeButton = (Button) findViewById(R.id.sub_unsub_btn);
		subscribeButton.setTextColor(Color.WHITE);
		
		// Any other index leaves the layout's button text and a null label.
		if(group.getIndex() == 1) {
			subscribeButton.setText("Unsubscribe");
			subscribeLabel = "Unsubscribe";
		}
		else if(group.getIndex() == 0) {
			subscribeButton.setText("Subscribe");
			subscribeLabel = "Subscribe";
		}
		else if(group.getIndex() == 2) {
			showAlreadyRequested();
		}
	
		// The dialog is passed twice: once for the fields the listener reads, and once as the
		// callback that receives the request result.
		subscribeButton.setOnClickListener(new SubscribeClickListener(this, this, group));
	
		Button cancelButton = (Button) findViewById(R.id.cancel_btn);
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		
		show();
	}
	
	/**
	 * spinner is bound only in startSpinner, so this relies on a channel request having been
	 * started.
	 */
	public void showChannelMessage(String message) {
		channelsText.setText(message);
		
		spinner.clearAnimation();
		spinner.setVisibility(View.GONE);
	}

	@Override
	public void onEvent(String message, Object... params) {
		if(message.equalsIgnoreCase("onSubscriptionSuccess")) {
			if(requestHandler != null) {
				requestHandler.cancel(this.toString());
				requestHandler = null;
			}

			this.onSubscribeResult();
		}
		else if(message.equalsIgnoreCase("onSubscriptionFailure") || message.equalsIgnoreCase("OnFailure")) {
			if(requestHandler != null) {
				requestHandler.cancel(this.toString());
				requestHandler = null;
			}

			// A status of 203 or 440 is treated as an expired session: the loading dialog and this
			// dialog close, and sessionListener, which must then be set, gets "onSessionExpire".
			if((params != null && params.length > 0) && (((Integer) params[0]) == HttpURLConnection.HTTP_NOT_AUTHORITATIVE || ((Integer) params[0]) == 440)) {
				LoadingDialog2.getInstance(context).dismiss();
				if(requestHandler != null)
					requestHandler.cancel(this.toString());
				
				dismiss();
				sessionListener.onProgress("onSessionExpire");
			}
			else
				this.onSubscribeError();
		}
		else if(message.equalsIgnoreCase("OnChannelListParsedSuccess")) {
			// params[0] must be the parsed list; the cast fails otherwise.
			ArrayList channelsList = (ArrayList) params[0];

			this.showChannels(channelsList);
		}
		else if(message.equalsIgnoreCase("OnChannelListParsedFailure")) {
			this.showChannelMessage("Unable to load channels of this group");
		}
		else if(message.equalsIgnoreCase("OnChannelListEmpty")) {
			this.showChannelMessage("No channels are added to this group yet.");
		}
		else if(message.equalsIgnoreCase("onSessionRestored")) {
			// Closes the loading dialog, drops the controller and passes the event's params on to
			// sessionListener if one is set.
			LoadingDialog2.getInstance(context).dismiss();
			
			if(requestHandler != null) {
				requestHandler.cancel(this.toString());
				requestHandler = null;
			}
			
			if(sessionListener != null)
				sessionListener.onProgress("onSessionRestored", params);
		}
	}
	
	public void showChannels(ArrayList channelsList) {
		spinner.clearAnimation();
		spinner.setVisibility(View.GONE);
		
		// ArrayAdapter shows each item's toString in the channel_list_item layout.
		ArrayAdapter channelsAdapter = new ArrayAdapter<>(context, R.layout.channel_list_item, channelsList);  
		channelsGrid.setAdapter(channelsAdapter);
	}

	public void onSubscribeResult() {
		LoadingDialog2.getInstance(context).dismiss();
		
		AppDialog successDialog = AppDialog.getInstance(PlaybackState.activity);

		// Priority 0 applies changes at once and adjusts the member count, e.g. 10 becomes 11 on
		// subscribe. Any other priority leaves the count alone, and a subscribe there becomes a
		// pending request (index 2) with the button hidden.
		if(group.getPriority() == 0) {
			if(subscribeLabel.equals("Unsubscribe")) {
				successDialog.showWithButton("You've successfully " + subscribeLabel + "d from " + group.getTitle(), "Ok");
				
				subscribeButton.setText("Subscribe");
				subscribeLabel = "Subscribe";

				group.setTotal(group.getTotal() - 1);
				membersText.setText("Members: " + group.getTotal());
				
				group.setIndex(0);
			}
			else {
				successDialog.showWithButton("You've successfully " + subscribeLabel + "d to " + group.getTitle(), "Ok");
				
				subscribeButton.setText("Unsubscribe");
				subscribeLabel = "Unsubscribe";

				group.setTotal(group.getTotal() + 1);
				membersText.setText("Members: " + group.getTotal());
				
				group.setIndex(1);
			}
		}
		else {
			if(subscribeLabel.equals("Unsubscribe")) {
				successDialog.showWithButton("You've successfully " + subscribeLabel + "d from " + group.getTitle(), "Ok");
				
				subscribeButton.setText("Subscribe");
				subscribeLabel = "Subscribe";

				group.setIndex(0);
			}
			else {
				successDialog.showWithButton("This is a private group. Your request to subscribe " + group.getTitle() + " is sent to owner for approval.", "Ok");
			
				subscribeButton.setText("Unsubscribe");
				subscribeLabel = "Unsubscribe";
			
				group.setIndex(2);
				
				subscribeButton.setVisibility(View.GONE);
			}
		}

		// After the change: at rank 1 a now-subscribed user gets the grid shown and reloaded, any
		// other rank-1 state hides it, and other ranks go through loadChannels and its own
		// conditions.
		if(group.getRank() == 1 && group.getIndex() == 1) {
			channelsText.setVisibility(View.VISIBLE);
			channelsGrid.setVisibility(View.VISIBLE);
			
			if(requestHandler == null)
				requestHandler = new RequestController();
			requestHandler.request(PlaybackState.activity, DeviceUtils.buildUrl(group.getLogo(), 0, AppConfig.pageId, null, DeviceUtils.getUuid(), null), 0, 0, this, this.toString(), RequestFlags.DOWNLOAD_FROM_SERVER | RequestFlags.SAVE_TO_CACHE, new Object[]{null});
			
			this.startSpinner();
		}
		else if(group.getRank() == 1)  {
			channelsGrid.setVisibility(View.INVISIBLE);
			channelsText.setVisibility(View.INVISIBLE);
		}
		else
			this.loadChannels(group);
	}

	public void onSubscribeError() {
		LoadingDialog2.getInstance(context).dismiss();
		
		AppDialog failureDialog = AppDialog.getInstance(PlaybackState.activity);
		// The message names the attempted action from subscribeLabel and the group title.
		failureDialog.showWithButton("0x29010:Unable to " + subscribeLabel + " to " + group.getTitle() + ".Please try again", "Ok");
	}

}
