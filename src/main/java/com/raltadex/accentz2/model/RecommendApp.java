/*
 * Getters only: with no setters or constructor, the fields stay null unless they are set
 * reflectively.
 */
package com.raltadex.accentz2.model;

/**
 * 推荐应用，由Gson按字段名从"getRecommend"的结果中填充
 */
public class RecommendApp {
	private String appName;
	private String instructions;
	private String imgPath;

	public String getAppName() {
		return appName;
	}

	public String getInstructions() {
		return instructions;
	}

	public String getImgPath() {
		return imgPath;
	}
}
