/*
 * Process-wide flags shared by the push service, the handler and the dialog listeners.
 */
package com.nornevan.jadooplus.GCM;

public class PromotionState{
    public static int notificationId = -1;
    public static Boolean appVisible = false;
    public static Boolean dialogShown =  false;
}
