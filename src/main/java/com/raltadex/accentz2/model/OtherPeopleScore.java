/*
 * Plain holder of a leaderboard entry's avatar url, name and score, all strings with getters and
 * setters.
 */
package com.raltadex.accentz2.model;

/**
 * 排行榜中的一项：头像地址、姓名、积分
 */
public class OtherPeopleScore {
	private String imgurl;
	private String name;
	private String score;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
