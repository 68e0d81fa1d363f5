/*
 * Keeps a queue of promotions in the Promotion preference file, with entries stored under the keys
 * type<n> and description<n>. startIndex names the oldest entry and currentIndex the newest, and 0
 * means the queue is empty. getPromotion reads the entry at startIndex, savePromotion appends at
 * currentIndex plus one, and removePromotion deletes an entry and advances startIndex.
 */
package com.nornevan.jadooplus.GCM;

import android.app.NotificationManager;
import android.content.Context;

import com.nornevan.jadooplus.storage.PreferenceHelper;

public class PromotionStore extends PreferenceHelper{

    public static PromotionMessage getPromotion(Context context){
        PromotionMessage promotion = null;
        // A startIndex of 0 means the queue is empty, so null is returned; an entry with an empty
        // type also yields null.
        int startIndex = loadInt(context,"startIndex",0,"Promotion");
        if(startIndex>0) {
            promotion = new PromotionMessage();
            promotion.type = loadString(context, "type" + String.valueOf(startIndex), "", "Promotion");
            promotion.description = loadString(context,"description"+String.valueOf(startIndex),"","Promotion");
            promotion.index = startIndex;
            if(promotion.type.equals("")||promotion.type==null){
                promotion = null;
            }
        }
        return(promotion);
    }

    public static synchronized void savePromotion(Context context,PromotionMessage promotion){
        int currentIndex = loadInt(context,"currentIndex",0,"Promotion");
        int startIndex = loadInt(context,"startIndex",0,"Promotion");
        // Caps the queue: with startIndex 1 and currentIndex 10, 10 > 9, so entry 1 is removed
        // before entry 11 is written.
        if(currentIndex>startIndex+8){
                removePromotion(context, startIndex);
        }
        currentIndex++;
        // Only a save into an empty queue sets startIndex, to 1; later saves leave it pointing at
        // the oldest entry.
        if(currentIndex<=1){
            saveInt(context,"startIndex",currentIndex,"Promotion");
        }
        // Writes the assigned index back into the caller's object; PromotionalListenerService uses
        // it as the notification id.
        promotion.index = currentIndex;
        saveString(context,"type"+String.valueOf(currentIndex),promotion.type,"Promotion");
        saveString(context,"description"+String.valueOf(currentIndex),promotion.description,"Promotion");
        saveInt(context,"currentIndex",currentIndex,"Promotion");
    }

    /**
     * Deletes entry index when its type is non-empty, cancels the notification with the same id
     * and sets startIndex to index plus one. Removing 3 when currentIndex is 3 gives startIndex 4,
     * which is past the newest entry, so both counters reset to 0. Returns false when no such
     * entry exists.
     */
    public static synchronized boolean removePromotion(Context context,int index){
        boolean removed = false;
        int currentIndex = loadInt(context,"currentIndex",0,"Promotion");
        try{
            String content = loadString(context,"type"+String.valueOf(index),"","Promotion");
            if(!content.equalsIgnoreCase("")) {
                removeKey(context, "type" + String.valueOf(index), "Promotion");
                removeKey(context,"description"+String.valueOf(index),"Promotion");
                try {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(index);
                }catch(Exception e1){
                    e1.printStackTrace();
                }
                index++;
                saveInt(context,"startIndex",index,"Promotion");
                if(currentIndex<index) {
                    saveInt(context, "startIndex", 0, "Promotion");
                    saveInt(context, "currentIndex", 0, "Promotion");
                }
                removed = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return(removed);
    }




}
