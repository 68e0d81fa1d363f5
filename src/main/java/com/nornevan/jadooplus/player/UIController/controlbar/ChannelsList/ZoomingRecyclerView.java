package com.nornevan.jadooplus.player.UIController.controlbar.ChannelsList;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal channel list that draws the child nearest its centre larger than the others. It keeps
 * the bar as its item listener; channel taps reach the bar from ChannelViewHolder.
 */
public class ZoomingRecyclerView extends RecyclerView {
    private static final float MAX_ZOOM = 0.25f;

    private ZoomingItemListener itemListener = null;
    private boolean zoomEnabled = false;
    private boolean centerEnabled = false;

    public ZoomingRecyclerView(Context context) {
        super(context);
    }

    public ZoomingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItemListener(ZoomingItemListener listener) {
        itemListener = listener;
    }

    /**
     * zoom turns the centre zoom on; center makes g(int) bring the channel to the middle.
     */
    public void a(boolean zoom, boolean center) {
        zoomEnabled = zoom;
        centerEnabled = center;
        applyZoom();
    }

    /**
     * Scrolls to the channel at position; a position below 0 (not found) is ignored.
     */
    public void g(int position) {
        if (position < 0) {
            return;
        }
        if (centerEnabled && getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, getWidth() / 3);
        } else {
            scrollToPosition(position);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyZoom();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyZoom();
    }

    private void applyZoom() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float scale = 1f;
            if (zoomEnabled && center > 0) {
                float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
                scale = 1f + MAX_ZOOM * (1f - Math.min(1f, distance / center));
            }
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
