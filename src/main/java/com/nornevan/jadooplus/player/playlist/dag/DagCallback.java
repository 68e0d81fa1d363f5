/*
 * Turns the results of the request made in DagResolver.prepare into resolver actions: a successful
 * response must be a DAG URL, which is stored as resolvedUrl and fetched, and any other response
 * yields event 218 with a retrieval error text. Failure and session events go to the resolver's
 * listener as codes 21, 130 and 131, with event names compared regardless of case.
 */
package com.nornevan.jadooplus.player.playlist.dag;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.i.callback.EventCallback;

class DagCallback implements EventCallback
{
		final DagResolver controller;
		
		DagCallback(DagResolver controller)
		{
			this.controller = controller;
		}

		@Override
		public void onEvent(String event, Object... values)
		{
			if (event.equalsIgnoreCase("onSuccess"))
			{
				if( DagHttp.isDagUrl( (String) values[0]))
				{
					controller.resolvedUrl = (String) values[0];
					controller.startFetch(controller.resolvedUrl);
				} else
				{
					if(controller.listener != null)
						controller.listener.onEvent(218, controller.context.getResources().getString(R.string.info_retrieve_error_message));
				}
			} else if (event.equalsIgnoreCase("onFailure"))
			{
				if (controller.listener != null)
					controller.listener.onEvent(21, values);

			} else if (event.equalsIgnoreCase("SessionExpire"))
			{
				if (controller.listener != null)
					controller.listener.onEvent(130);

			}else if (event.equalsIgnoreCase("SessionRestored"))
			{
				controller.listener.onEvent(131, values);
			}
		}

	}
