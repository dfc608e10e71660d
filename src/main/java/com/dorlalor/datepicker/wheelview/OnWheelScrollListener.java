package com.dorlalor.datepicker.wheelview;

/**
 *回调接口 通过实现该接口得到滚动结束或开始时候的position
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始
     * 
     * @param wheel
     *            the wheel view
     */
	void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束
     * 
     * @param wheel
     *            the wheel view
     */
	void onScrollingFinished(WheelView wheel);
}
