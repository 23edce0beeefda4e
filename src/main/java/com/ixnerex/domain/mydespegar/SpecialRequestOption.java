/*
 * Lists passenger special requests, each identified by a type code and subtype code pair plus a
 * description string resource. Subtype "0" marks the general entry of a type (e.g. WHEELCHAIR is
 * "1"/"0"), and the other subtypes refine it. findByCode resolves a code pair, logs a warning for
 * unknown pairs, and returns null both for them and for type "6".
 */
package com.ixnerex.domain.mydespegar;

import com.ixnerex.commons.android.AbstractApplication;
import com.gm.despegar.R;

public enum SpecialRequestOption {

	WHEELCHAIR("1", "0", R.string.specialRequest_wheelchair),
	ONBOARD_WHEELCHAIR_COMPLETE_IMMOBILITY("1", "4", R.string.specialRequest_onboardWheelchairCompleteImmobility),
	THE_PASSENGER_CAN_SIT_ALONE("1", "2", R.string.specialRequest_thePassengerCanSitAlone),
	THE_PASSENGER_NEEDS_ASSISTANCE("1", "3", R.string.specialRequest_thePassengerNeedsAssistance),
	THE_PASSENGER_CAN_CLIMB_STAIRS("1", "1", R.string.specialRequest_thePassengerCanClimbStairs),
	SPECIAL_MEALS("2", "0", R.string.specialRequest_specialMeals), KOSHER_KSML("2", "7",
			R.string.specialRequest_kosherKsml), LOW_IN_SODIUM_LSML("2", "8", R.string.specialRequest_lowInSodiumLsml), OVA_LACTO_VEGETARIAN_VLML(
			"2", "6", R.string.specialRequest_ovaLactoVegetarianVlml), FOR_CHILDREN_CHML("2", "13",
			R.string.specialRequest_forChildrenChml), VEGETARIAN("2", "5", R.string.specialRequest_vegetarian), BABY(
			"2", "12", R.string.specialRequest_baby), GLUTEN_FREE("2", "9", R.string.specialRequest_glutenFree), LACTOSE_FREE(
			"2", "10", R.string.specialRequest_lactoseFree), FOR_DIABETICS("2", "11",
			R.string.specialRequest_forDiabetics), PET_CELLAR_RESERVE("3", "0",
			R.string.specialRequest_petCellarReserve), BABY_COT("4", "0", R.string.specialRequest_babyCot), ASSISTANCE_AT_THE_AIRPORT(
			"5", "0", R.string.specialRequest_assistanceAtTheAirport), NOT_SPEAK_THE_LOCAL_LANGUAGE("5", "14",
			R.string.specialRequest_notSpeakTheLocalLanguage), UNACCOMPANIED_MINOR_SERVICE("5", "16",
			R.string.specialRequest_unaccompaniedMinorService), OLDER_PERSON("5", "15",
			R.string.specialRequest_olderPerson), OTHERS("6", "0", 0);

	private String typeCode;
	private String subtypeCode;
	private int resourceId;

	SpecialRequestOption(String typeCode, String subtypeCode, int text) {
		this.typeCode = typeCode;
		this.subtypeCode = subtypeCode;
		this.resourceId = text;
	}

	/**
	 * Looks up only the general entry of a type; for example, "2" resolves to SPECIAL_MEALS.
	 */
	public static SpecialRequestOption findByCode(String typeCode) {
		return findByCode(typeCode, "0");
	}

	public static SpecialRequestOption findByCode(String typeCode, String subtypeCode) {
		SpecialRequestOption specialRequestOption = null;
		for (SpecialRequestOption each : SpecialRequestOption.values()) {
			// Calls equals on the constant's own fields, so a null argument never matches instead
			// of throwing.
			if (each.typeCode.equals(typeCode) && each.subtypeCode.equals(subtypeCode)) {
				specialRequestOption = each;
				break;
			}
		}
		// An unknown pair is reported through the application's exception handler and the method
		// still returns null, so nothing is thrown to the caller.
		if (specialRequestOption == null) {
			AbstractApplication.get().getExceptionHandler()
					.logWarningException("The SpecialRequestOption typeCode ["
							+ typeCode + "] subtypeCode ["+ subtypeCode +"] is unknown");
		} else if (specialRequestOption.typeCode.equals("6")) {
			specialRequestOption = null;
		}
		return specialRequestOption;
	}

	public int getDescriptionResource() {
		return resourceId;
	}

}
