/*
 * Holds a list of GetTaskItemVo tasks with the BaseData result fields. Its list methods merge
 * pages, count entries, read them by index and clear the list.
 */
package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

public class GetTaskVo extends BaseData {

	private List<GetTaskItemVo> taskes;

	public List<GetTaskItemVo> getTaskes() {
		return taskes;
	}

	public void setTaskes(List<GetTaskItemVo> taskes) {
		this.taskes = taskes;
	}

	/**
	 * The list is kept as passed, whereas the no-arg constructor starts it empty.
	 */
	public GetTaskVo(int result, String errormsg, List<GetTaskItemVo> taskes) {
		super(result, errormsg);
		this.taskes = taskes;
	}

	public GetTaskVo() {
		taskes = new ArrayList<GetTaskItemVo>();
	}

	public void clear() {
		taskes.clear();
	}

	public int size() {
		return taskes.size();
	}

	public GetTaskItemVo get(int pos) {
		return taskes.get(pos);
	}

	public Boolean addAll(GetTaskVo items) {
		Boolean result = true;

		// Short-circuiting keeps items.size() from running on a null list; null or empty input
		// returns false and leaves taskes unchanged.
		if (items == null || items.taskes == null || items.size() < 1) {
			result = false;
		} else {
			taskes.addAll(items.taskes);
		}

		return result;
	}

	public Boolean addAll(List<GetTaskItemVo> items) {
		Boolean result = true;

		if (items == null || items.size() < 1) {
			result = false;
		} else {
			taskes.addAll(items);
		}

		return result;
	}
}
