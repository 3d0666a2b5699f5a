/*
 * Serializable record of one book: its listing details, price and purchase state, its lessons,
 * progress lists, image paths and per-user counters; toString prints every instance field for
 * logging.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Book implements Serializable {
	private static final long serialVersionUID = -7060210544600464481L;

	public long id;
	public int index;
	/**
	 * Text fields start empty rather than null, so toString shows nothing for them; price and
	 * lessons have no default and print null until set.
	 */
	public String name="";
	public String description="";
	public String price;
	public int purchased;
	public List<Lesson> lessons;
	public int isProduct;
	public int payModel;
	public int countLessons;
	/**
	 * Both step lists start empty and non-null, so callers can add to them without a null check.
	 */
	public List<Integer> step=new ArrayList<Integer>();
	public List<Integer> stepAll=new ArrayList<Integer>();
	public String prefix="";
	public String image="";
	public String imageBig="";
	public String domain="";
	
	public int buyTimes;
	public int practiceTimes;
	/**
	 * Starts at -1 and keeps that value until a score is assigned.
	 */
	public float bestScore=-1;
	public boolean isSelcet=false;
	public int isSelected;


	@Override
	public String toString() {
		// lessons prints through List.toString, which uses each Lesson's inherited
		// Object.toString, so its entries appear as a class name and hash code.
		return "Book [id=" + id 
				+ ", index=" + index 
				+ ", name=" + name + ", description="
				+ description + ", price=" + price + ", purchased=" + purchased 
				+ ", lessons=" + lessons + ", isProduct=" + isProduct 
				+ ", payModel="
				+ payModel + ", countLessons=" + countLessons + ", step=" + step 
				+ ", stepAll=" + stepAll
				+ ", prefix=" + prefix + ", image=" + image + ", imageBig="
				+ imageBig + ", domain=" + domain + ", buyTimes=" + buyTimes 
				+ ", practiceTimes=" + practiceTimes + ", bestScore=" + bestScore + ", isSelcet=" 
				+ isSelcet + ", isSelected=" + isSelected + "]";
	}
}
