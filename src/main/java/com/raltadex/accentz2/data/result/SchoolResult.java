/*
 * Holds a result's school list and exposes it as arrays of names, urls and ids in list order, so
 * index i in each array and getSchool(i) refer to the same school.
 */
package com.raltadex.accentz2.data.result;

import java.util.List;

public class SchoolResult extends Result {

	/**
	 * Null until setSchools is called; the array getters and getSchool then throw
	 * NullPointerException.
	 */
	private List<School> info;

	public List<School> getSchools() {
		return info;
	}

	public void setSchools(List<School> schools) {
		this.info = schools;
	}

	public String[] getSchoolNames() {
		String[] names = new String[info.size()];
		int index = 0;
		for (School s : info) {
			names[index] = s.getName();
			index++;
		}
		return names;
	}

	public String[] getUrls() {
		String[] urls = new String[info.size()];
		int index = 0;
		for (School s : info) {
			urls[index] = s.getUrl();
			index++;
		}
		return urls;
	}

	public String[] getIds() {
		String[] ids = new String[info.size()];
		int index = 0;
		for (School s : info) {
			ids[index] = s.getId();
			index++;
		}
		return ids;
	}

	public School getSchool(int position) {
		// Throws IndexOutOfBoundsException when position is outside 0 to size minus one.
		return info.get(position);
	}

	

	
}
