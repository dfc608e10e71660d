package com.dorlalor.vo;

/**
 * Reply of /publish: the id of the new mission.
 */
public class MissionIdVo extends BaseData {

	private String missionid;

	public String getMissionid() {
		return missionid;
	}

	public void setMissionid(String missionid) {
		this.missionid = missionid;
	}
}
