/*
 * Holds an area and its community as strings; equality and hashing use only area, so instances
 * differing just in community are equal.
 */
package com.belvebex.cleanrecycling.model;

public class Area {
	private String area;
	private String community;
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Area other = (Area) obj;
		if (area == null) {
			if (other.area != null)
				return false;
		} else if (!area.equals(other.area))
			return false;
		return true;
	}
	public String getArea() {
		return area;
	}
	public String getCommunity() {
		return community;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null area adds 0, giving 31; two null areas are also equal.
		result = prime * result + ((area == null) ? 0 : area.hashCode());
		return result;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	
	
	
}
