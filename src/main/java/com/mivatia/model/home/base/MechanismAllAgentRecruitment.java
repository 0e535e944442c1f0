/*
 * Holds an entry's id, condition, agent_name and remark as strings with plain getters and setters.
 * Nothing is checked, so unset fields return null.
 */
package com.mivatia.model.home.base;

public class MechanismAllAgentRecruitment {
	private String id;
	/**
	 * condition is free text here; nothing parses or evaluates it.
	 */
	private String condition;
	private String agent_name;
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getAgent_name() {
		return agent_name;
	}

	public void setAgent_name(String agent_name) {
		this.agent_name = agent_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
