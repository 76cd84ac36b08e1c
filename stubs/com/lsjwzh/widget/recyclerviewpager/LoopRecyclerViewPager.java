/* Replacement for com.lsjwzh:recyclerviewpager's LoopRecyclerViewPager (not served here):
 * a RecyclerView that pages through its items and knows the page it shows. */
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoopRecyclerViewPager extends RecyclerView {
    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    private boolean singlePageFling;
    private int currentPosition;

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        currentPosition = position;
        super.smoothScrollToPosition(position);
    }

    /**
     * In this stub this is only the last position given to scrollToPosition or
     * smoothScrollToPosition; the library reads it from the laid-out pages, so swipes change it
     * there.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }
}
