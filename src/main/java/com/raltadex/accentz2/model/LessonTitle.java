/*
 * Ordered list of Lesson objects, with lookups by position for each lesson's name and its log,
 * upload and web ids.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LessonTitle implements Serializable {
	private static final long serialVersionUID = -7060210544600467482L;
	public List<Lesson> titles=new ArrayList<>();
	public void addLesson(Lesson lesson){
		titles.add(lesson);
	}
	/**
	 * The long index is narrowed to int before the lookup, so it must lie within 0..getCount()-1
	 * or get throws IndexOutOfBoundsException.
	 */
	public String getTitle(long index){
		return titles.get((int) index).name;
	}
	public long getLogId(long index){
		return titles.get((int) index).logid;
	}
	public long getUploadId(long index){
		return titles.get((int) index).uploadid;
	}
	public long getWebId(long index){
		return titles.get((int) index).webid;
	}
	public Lesson getLesson(int index){
		return titles.get(index);
	}
	public int getCount(){
		return titles.size();
	}
}
