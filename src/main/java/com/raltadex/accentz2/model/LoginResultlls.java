/*
 * Holds a login's outcome code and the user, domain and school details. Only result has a getter;
 * the other fields are set but not read here.
 */
package com.raltadex.accentz2.model;

/**
 * "login4LLS"的结果；result: 0 成功, -1 用户不存在, -2 密码错误, -3 服务器错误
 */
public class LoginResultlls {
	/**
	 * The code is text, so compare it with "0" as a string, not as a number.
	 */
	private String result;
	private String alias;
	private String realName;
	private String domain;
	private String domainName;
	private int userId;
	private int userType;
	private int schoolType;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setSchoolType(int schoolType) {
		this.schoolType = schoolType;
	}
}
