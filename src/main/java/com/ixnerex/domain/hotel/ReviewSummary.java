package com.ixnerex.domain.hotel;

import java.io.Serializable;

/**
 * Representa el resumen de los comentarios de un hotel
 * 
 */
public class ReviewSummary implements Serializable {

	private static final long serialVersionUID = 8225252584116628985L;

	private long count;
	private float overallRating;
	
	/**
	 * @return cantidad total de comentarios del hotel
	 */
	public long getCount() {
		return count;
	}
	
	/**
	 * @param count cantidad total de comentarios del hotel
	 */
	public void setCount(long count) {
		this.count = count;
	}
	
	/**
	 * @return rating promedio de comentarios del hotel
	 */
	public float getOverallRating() {
		return overallRating;
	}
	
	/**
	 * @param overallRating rating promedio de comentarios del hotel
	 */
	public void setOverallRating(float overallRating) {
		// The stored rating is a tenth of the input, e.g. 87 becomes 8.7. Passing a read value
		// back in divides it again.
		this.overallRating = overallRating / 10;
	}
	
}
