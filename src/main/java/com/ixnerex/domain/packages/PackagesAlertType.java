/*
 * Alert kinds about changes to a package's transport, each reporting through hasFlightChanged
 * whether the flight changed.
 */
package com.ixnerex.domain.packages;

public enum PackagesAlertType {

	/**
	 * Every constant here returns true; because the method is abstract, a new constant must supply
	 * its own answer.
	 */
	HIGHER_TRANSPORTATION_STOPS_COUNT {
		@Override
		public boolean hasFlightChanged() {
			return true;
		}
	},
	LOWER_TRANSPORTATION_STOPS_COUNT {
		@Override
		public boolean hasFlightChanged() {
			return true;
		}
	},
	TRANSPORTATION_COMPANY {
		@Override
		public boolean hasFlightChanged() {
			return true;
		}
	},
	TRANSPORTATION_TIME {
		@Override
		public boolean hasFlightChanged() {
			return true;
		}
	};

	public abstract boolean hasFlightChanged();

	/**
	 * Matches the constant name case-insensitively; returns null for a null or unknown name.
	 */
	public static PackagesAlertType findByName(String name) {
		PackagesAlertType packagesAlertType = null;
		for (PackagesAlertType each : values()) {
			if (each.name().equalsIgnoreCase(name)) {
				packagesAlertType = each;
				break;
			}
		}
		return packagesAlertType;
	}

}
