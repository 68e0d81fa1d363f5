/*
 * Receives every loader event for one LinkControllersManager and decides what reaches the
 * manager's listener. Event 88 stores the loader's list as the manager's playlist and notifies
 * with the bare code. Event 219 advances the DAG walk, and 154 stores the list and loads its first
 * entry again by type. Events 21, 130, 131, 216, 218 and 222 pass on only when a listener is set,
 * and any other code is dropped.
 */
package com.nornevan.jadooplus.player.loader;

import java.util.ArrayList;

import com.nornevan.jadooplus.player.track.TrackInfo;

class ManagerEventHandler implements ManagerCallback {

    final LinkControllersManager manager;

    ManagerEventHandler(LinkControllersManager linkcontrollersmanager) {
        manager = linkcontrollersmanager;
    }

    @Override
    public void onEvent(int type, Object... payload) {
        switch (type) {
            default:
                break;

            // The list is kept on the manager and not sent with the notification.
            case 88: {
                manager.playlist = (ArrayList<Object>) payload[0];
                if (manager.listener != null) {
                    manager.listener.onEvent(88);
                }
                break;
            }

            case 219: {
                manager.checkDagItem();
                break;
            }

            case 21: {
                if (manager.listener != null) {
                    manager.listener.onEvent(type, payload);
                }
                break;
            }

            case 218:
            case 222: {
                if (manager.listener != null) {
                    manager.listener.onEvent(type, payload);
                }
                break;
            }
            // 216 is forwarded without its payload.
            case 216: {
                if (manager.listener != null) {
                    manager.listener.onEvent(216);
                }
                break;
            }

            // the first fetched item is resolved again by its source type
            case 154: {
                manager.playlist = (ArrayList<Object>) payload[0];
                manager.currentItem = (TrackInfo) manager.playlist.get(0);
                // Types compare ignoring case; an entry of any other type is stored as currentItem
                // but not loaded. A dailymotion entry passes its name as the link.
                if (manager.currentItem.getType().equalsIgnoreCase("youtube")) {
                    manager.loadPlaylistItems(manager.currentItem.getUrl(), manager.currentItem.getType(), null, 0);
                } else if (manager.currentItem.getType().equalsIgnoreCase("dailymotion")) {
                    manager.loadByType(manager.currentItem.getUrl(), manager.currentItem.getType(), manager.currentItem.getName());
                }
                break;
            }

            case 131: {
                if (manager.listener != null) {
                    manager.listener.onEvent(type, payload);
                }
                break;
            }
            case 130: {
                if (manager.listener != null) {
                    manager.listener.onEvent(type, payload);
                }
                break;
            }
        }
    }
}
