package com.ixnerex.account.domain.trips;

/**
 * Product of a trip reservation. The path is the word deep links name it with.
 */
public enum ReservationType {

	FLIGHT("flight"),
	HOTEL("hotel"),
	CAR("car"),
	BUS("bus"),
	CRUISE("cruise"),
	TICKET("ticket"),
	TOUR("tour"),
	TRANSFER("transfer"),
	INSURANCE("insurance"),
	VACATION_RENTAL("vacation_rental");

	private final String path;

	ReservationType(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Accepts the singular or plural word, any case, with "-" or "_"; null when unknown.
	 */
	public static ReservationType fromPath(String path) {
		if (path != null) {
			String normalized = path.trim().toLowerCase().replace('-', '_');
			for (ReservationType each : values()) {
				if (each.path.equals(normalized) || (each.path + "s").equals(normalized) || (each.path + "es").equals(normalized)) {
					return each;
				}
			}
		}
		return null;
	}
}
