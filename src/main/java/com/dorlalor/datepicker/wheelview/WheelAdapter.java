/*
 * Text source for a wheel: item count, string per index, maximum length.
 */
package com.dorlalor.datepicker.wheelview;

/**
 * 定义滚动列表需要显示的数据
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
