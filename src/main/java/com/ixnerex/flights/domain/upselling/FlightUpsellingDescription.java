package com.ixnerex.flights.domain.upselling;

import java.io.Serializable;

/**
 * One line describing what a fare includes. Highlighted lines get a check icon; a line with a
 * legal note shows the note's number, and the note itself is listed under the fares.
 */
public class FlightUpsellingDescription implements Serializable {

	private static final long serialVersionUID = 8208003049458215394L;

	private String message;

	private boolean highlighted;

	private Legal legal;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public Legal getLegal() {
		return legal;
	}

	public void setLegal(Legal legal) {
		this.legal = legal;
	}

	public boolean hasLegal() {
		return legal != null && legal.getMessage() != null;
	}

	/**
	 * A numbered legal note.
	 */
	public static class Legal implements Serializable {

		private static final long serialVersionUID = -1839102744560036040L;

		private int index;

		private String message;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}
