/*
 * Starts a UrlPingTask on reportUrl + type/id/appName/Page_Id/pageId/uuid, with spaces removed
 * from id and app name. Nothing is sent when AppConfig.reportUrl is null.
 */
package com.nornevan.jadooplus.dialog2;

import com.nornevan.jadooplus.cache3.CacheManager;

public class RemoteRequest{
	
	private static UrlPingTask task = null;

	public static void sendReport(String type, String id, String tag) {
		// The previous task is only dereferenced here; a task already started is not cancelled.
		if(task != null)
			task = null;
		
		if(AppConfig.reportUrl != null) {
			task = new UrlPingTask();
			task.execute(AppConfig.reportUrl + type + "/" +  id.replace(" ","") + "/" + CacheManager.appName.replace(" ", "") + "/Page_Id/" + AppConfig.pageId + "/" + DeviceUtils.getUuid());
		}
	}

}
