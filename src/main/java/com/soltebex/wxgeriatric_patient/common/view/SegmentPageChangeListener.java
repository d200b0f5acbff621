/*
 * Keeps a SegmentControlView in step with a ViewPager, in a mode chosen by the control's
 * scrollWithPager flag. When the flag is set, each scroll event copies the page and fractional
 * offset into the control's fields and redraws it, so the indicator follows the drag. When it is
 * clear, only a finished page selection is pushed through setSelectedIndex.
 */
package com.soltebex.wxgeriatric_patient.common.view;

import android.support.v4.view.ViewPager;

class SegmentPageChangeListener implements ViewPager.OnPageChangeListener {
    final SegmentControlView segmentControl;

    /**
     * Instantiates a new Segment page change listener.
     *
     * @param segmentControl the segment control
     */
    SegmentPageChangeListener(SegmentControlView segmentControl) {
        this.segmentControl = segmentControl;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.segmentControl.scrollWithPager) {
            this.segmentControl.currentIndex = position;
            this.segmentControl.scrollPosition = position;
            this.segmentControl.scrollOffset = positionOffset;
            this.segmentControl.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (!this.segmentControl.scrollWithPager) {
            this.segmentControl.setSelectedIndex(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
