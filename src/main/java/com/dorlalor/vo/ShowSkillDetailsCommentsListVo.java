package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a skill (/comment/list). comment is the list behind size, get, addAll and clear.
 */
public class ShowSkillDetailsCommentsListVo extends BaseData {

	private List<ShowSkillDetailsCommentsItemVo> comment;

	public List<ShowSkillDetailsCommentsItemVo> getComment() {
		return comment;
	}

	public void setComment(List<ShowSkillDetailsCommentsItemVo> comment) {
		this.comment = comment;
	}

	public ShowSkillDetailsCommentsListVo() {
		comment = new ArrayList<ShowSkillDetailsCommentsItemVo>();
	}

	public int size() {
		return comment.size();
	}

	public ShowSkillDetailsCommentsItemVo get(int pos) {
		return comment.get(pos);
	}

	/**
	 * Merges only the other object's comments. Null or empty input returns false with no change.
	 */
	public Boolean addAll(ShowSkillDetailsCommentsListVo items) {
		Boolean result = true;

		if (items == null || items.comment == null || items.size() < 1) {
			result = false;
		} else {
			comment.addAll(items.comment);
		}

		return result;
	}

	public void clear() {
		comment.clear();
	}

}
