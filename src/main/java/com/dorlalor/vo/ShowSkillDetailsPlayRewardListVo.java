package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tips on a skill (/reward/list). reward is the list behind size, get, addAll and clear.
 */
public class ShowSkillDetailsPlayRewardListVo extends BaseData {

	private List<ShowSkillDetailsPlayRewardItemVo> reward;

	public List<ShowSkillDetailsPlayRewardItemVo> getReward() {
		return reward;
	}

	public void setReward(List<ShowSkillDetailsPlayRewardItemVo> reward) {
		this.reward = reward;
	}

	public ShowSkillDetailsPlayRewardListVo() {
		reward = new ArrayList<ShowSkillDetailsPlayRewardItemVo>();
	}

	public int size() {
		return reward.size();
	}

	public ShowSkillDetailsPlayRewardItemVo get(int pos) {
		return reward.get(pos);
	}

	/**
	 * Merges only the other object's tips. Null or empty input returns false with no change.
	 */
	public Boolean addAll(ShowSkillDetailsPlayRewardListVo items) {
		Boolean result = true;

		if (items == null || items.reward == null || items.size() < 1) {
			result = false;
		} else {
			reward.addAll(items.reward);
		}

		return result;
	}

	public void clear() {
		reward.clear();
	}

}
