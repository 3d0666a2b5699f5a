/*
 * Serializable homework record with the HomeWork fields plus string ids, organisation, teacher,
 * title, assign and deadline times, a work type, a list of step strings and the HWork items.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PcHomeWork implements Serializable {
	private static final long serialVersionUID = -7060210544600464483L;
	public int hwid;
	public String userName;
	public String teacherName;
	public String time;
	public String content;
	public String content1;
	public String id;
	public String orgId;
	public String orgType;
	public String teacher;
	public String title;		// 作业名称
	public String createtime;// 布置时间
	public String endtime;// 截止时间
	public String worktype;
	
	public List<String> step=new ArrayList<String>();
	public List<HWork> hwids=new ArrayList<HWork>();
	public void addHWork(HWork work){
		hwids.add(work);
	}
	/**
	 * Reads the hwid of the HWork at index; an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public int getHWid(int index){
		return hwids.get(index).hwid;
	}
}
