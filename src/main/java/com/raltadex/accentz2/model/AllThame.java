/*
 * Holds one book's index, name, image and large-image paths, lesson count, description, prefix and
 * payment fields. These fields can only be written, through setters, and are never read here. Two
 * public integer lists, step and stepAll, start empty and are used directly.
 */
package com.raltadex.accentz2.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校的一本书（"getBooksByDomain"的一项）
 */
public class AllThame {
	private int index;
	private String name;
	private String image;
	private String imageBig;
	private int countLessons;
	private String description;
	private String prefix;
	private int payModel;
	private String payStatus;
	/**
	 * step and stepAll are never replaced, so callers fill them in place.
	 */
	public List<Integer> step = new ArrayList<Integer>();
	public List<Integer> stepAll = new ArrayList<Integer>();

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageBig(String imageBig) {
		this.imageBig = imageBig;
	}

	public void setCountLessons(int countLessons) {
		this.countLessons = countLessons;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setPayModel(int payModel) {
		this.payModel = payModel;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
}
