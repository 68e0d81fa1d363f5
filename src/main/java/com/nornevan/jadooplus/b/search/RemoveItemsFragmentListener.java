/*
 * Handles remove-items panel events for ControlFragment. Closing the panel, or running out of
 * items, removes it and refreshes the grid; a successful delete only refreshes and keeps the panel
 * open.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.b.listener.EventListener;

import java.util.Timer;
import java.util.TimerTask;

class RemoveItemsFragmentListener implements EventListener {

    final ControlFragment controlFragment;

    RemoveItemsFragmentListener(ControlFragment controlFragment) {
        this.controlFragment = controlFragment;
    }

    @Override
    public void onEvent(String request, Object... params) {
        if (request.equalsIgnoreCase("closeDialog")) {
            controlFragment.hideFragment(controlFragment.removeItemsFragment);
            controlFragment.removeItemsFragment = null;
            controlFragment.listener.onEvent("updateGridFragment");
        } else if (request.equalsIgnoreCase("noItemToShow")) {
            controlFragment.listener.onEvent("updateGridFragment");
            controlFragment.hideFragment(controlFragment.removeItemsFragment);
            controlFragment.removeItemsFragment = null;
            if (controlFragment.dialog != null) {
                final Timer timer = new Timer();
                final TimerTask noItemTask = new NoItemDelayTask(this);
                // A one-shot Timer runs NoItemDelayTask, which posts the dialog work to the UI
                // thread; the finally block cancels the timer so its thread ends even if that task
                // throws.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            noItemTask.run();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, 150L);
            }
        } else if (request.equalsIgnoreCase("onSuccessFullyDelete")) {
            controlFragment.listener.onEvent("updateGridFragment");
        }
    }
}
