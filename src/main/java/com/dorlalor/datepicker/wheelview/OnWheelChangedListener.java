package com.dorlalor.datepicker.wheelview;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {

	/**
	 * 回调函数
	 * 
	 * @param wheel
	 *            监听的wheelview
	 * @param oldValue
	 *            旧的值
	 * @param newValue
	 *            新的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
