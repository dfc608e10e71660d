/*
 * Contract for supplying wheel item views by index, plus an empty-item view, with convertView
 * offered for reuse and observers registered for data changes.
 */
package com.dorlalor.datepicker.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/***
 * 给WheelView定制的适配器，其作用是向WheelView传入数据
 */
public interface WheelViewAdapter {

	View getItem(int index, View convertView, ViewGroup parent);

	int getItemsCount();

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
