/*
 * Wraps a list of City objects from a response and gives access by position or as parallel arrays
 * of names and ids; each array has the list's length, and index i in both refers to the same City.
 */
package com.raltadex.accentz2.data.result;

import java.util.List;

public class CityResult extends Result {
	private List<City> info;

	public List<City> getCities() {
		return info;
	}

	public void setCities(List<City> cities) {
		this.info = cities;
	}

	/**
	 * Throws NullPointerException if info was never set.
	 */
	public String[] getCityNames() {
		String[] sArray = new String[info.size()];

		int index = 0;
		for (City city : info) {
			sArray[index++] = city.getName();
		}

		return sArray;
	}

	public String[] getCityIds() {
		String[] sArray = new String[info.size()];

		int index = 0;
		for (City city : info) {
			sArray[index++] = city.getId();
		}

		return sArray;
	}

	public City getCity(int position) {
		return info.get(position);
	}
}
