/*
 * Serializable homework entry that holds its user, teacher, time and text, plus a list of HWork
 * items naming the assigned lessons.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeWork implements Serializable {
	private static final long serialVersionUID = -7060210544600464483L;
	public int hwid;
	public String userName;
	public String teacherName;
	public String time;
	public String content;
	public List<HWork> hwids=new ArrayList<HWork>();
	public void addHWork(HWork work){
		hwids.add(work);
	}
	/**
	 * Returns the hwid of the item at index; an index outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public int getHWid(int index){
		return hwids.get(index).hwid;
	}
}
