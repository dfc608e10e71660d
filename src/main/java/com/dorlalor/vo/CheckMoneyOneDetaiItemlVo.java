package com.dorlalor.vo;

/**
 * One cash ledger record: a ledger record with the reward type, the payer's nickname and the mission.
 */
public class CheckMoneyOneDetaiItemlVo extends CheckMoneyDetaiItemlVo {

	private int rewardtype;
	private String fromnickname;
	private String missionid;

	public int getRewardtype() {
		return rewardtype;
	}

	public void setRewardtype(int rewardtype) {
		this.rewardtype = rewardtype;
	}

	public String getFromnickname() {
		return fromnickname;
	}

	public void setFromnickname(String fromnickname) {
		this.fromnickname = fromnickname;
	}

	public String getMissionid() {
		return missionid;
	}

	public void setMissionid(String missionid) {
		this.missionid = missionid;
	}
}
