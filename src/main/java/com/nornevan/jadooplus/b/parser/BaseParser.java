/*
 * Base for the parsers: holds the Context and the listener, and gives default parse methods that
 * subclasses override. The default parseText reports a failure with the generic retrieve-error
 * string and returns false. The default parseJson returns false without any callback.
 */
package com.nornevan.jadooplus.b.parser;

import android.content.Context;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.b.listener.CallbackListener;

public class BaseParser
{
	protected Context context;
	protected CallbackListener listener = null;
	protected String url = null;
	protected int count = 0;
	protected boolean cancelled = false;

	public BaseParser(Context ctx)
	{
		context = ctx;
	}

	public void reset()
	{}

	public void setListener(Object listener)
	{
		// Throws ClassCastException unless the object implements CallbackListener. Call it before
		// parsing, because several subclasses call listener without a null check.
		this.listener = (CallbackListener) listener;
	}

	public void setSource(Object... params)
	{}

	public boolean parseText(String xml)
	{
		if (listener != null)
		{
			listener.onCallback("OnFailure", -1, context.getResources().getString(R.string.info_retrieve_error_message));
		}
		return false;
	}

	public boolean parseJson(org.b.JSONObject jsonData)
	{
		return false;
	}
}
