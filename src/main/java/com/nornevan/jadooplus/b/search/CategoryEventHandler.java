/*
 * Turns the messages sent to the fragment's categoryCallback into feedback for the user.
 * "cancelClicked" only clears busy. "newItemAdded" and "itemUpdated" each show an OK dialog, and
 * the click listener on its button finishes the flow. Other messages are ignored and leave busy as
 * it was.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.b.listener.MessageListener;

class CategoryEventHandler implements MessageListener {
	final SearchFragment fragment;

	CategoryEventHandler(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onMessage(String message) {			
		if(message.equalsIgnoreCase("cancelClicked")){
			fragment.busy = false;
		}
		else if(message.equalsIgnoreCase("newItemAdded")){
			final AppDialog dialog = AppDialog.getInstance(fragment.context);
			// busy is left as it is here; the OK listener clears it after reporting the result.
			dialog.showWithButton("New third party category is added in the list.", "OK");       
			dialog.thirdButton.setOnClickListener(new CategoryAddedClickListener(this, dialog));
		}
		else if(message.equalsIgnoreCase("itemUpdated")){
			final AppDialog dialog = AppDialog.getInstance(fragment.context);
			dialog.showWithButton("Existing category is updated.", "OK");       
			dialog.thirdButton.setOnClickListener(new CategoryUpdatedClickListener(this, dialog));        
		}
	}
}
