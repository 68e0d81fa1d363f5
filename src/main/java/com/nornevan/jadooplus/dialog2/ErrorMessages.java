/*
 * Maps HTTP-style status codes to user-facing text. The table is built on the first getMessage
 * call. The map is raw and keyed by boxed Integer, so the int argument is autoboxed for lookup.
 * Any code not in the table, such as 500, gets the generic default message.
 */
package com.nornevan.jadooplus.dialog2;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ErrorMessages {

	private static Map messages = null;
	private static String defaultMessage = "Unknown Error: Unable to retrieve information from server, please try again later.";
	
	public static String getMessage(int errorCode) {
		if(messages == null) 
			loadMessages();

		// Only the nine codes put in loadMessages have their own text.
		String message = (String) messages.get(errorCode);
		
		if(message == null)
			message = defaultMessage;

		return message;
	}

	private static void loadMessages() {
		messages = new HashMap();

		messages.put(202, "The request has been accepted for processing");
		messages.put(203, "Non-Authoritative Information");
		messages.put(204, "No content to show");
		messages.put(301, "The requested resource has been moved permanently");
		messages.put(304, "Content Not Modified");
		messages.put(305, "The requested resource MUST be accessed through the proxy");
		messages.put(400, "Unable to connect to server. Due to MalformedURLException");
		messages.put(404, "Unable to connect to server. Due to FileNotFoundException");
		messages.put(408, "Timeout: Unable to retrieve information from server, please try again later");
	}

}
