/*
 * Builds packing-list items: loadAll creates a fresh LuggageItem for each name string it lists,
 * and loadDefault picks a fixed set of items from a given list by name to form a default Luggage.
 * When loadDefault receives loadAll's result, the Luggage holds the very same item objects as that
 * list, so a change to one item shows in both. Matching uses equals on the name, so the strings in
 * loadDefault must match the item names exactly.
 */
package com.ixnerex.core.loader;

import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.ArrayList;
import java.util.List;

public class LuggageLoader {

	/**
	 * Adds exactly ten items, in the order written here rather than the order of allItems. A name
	 * absent from allItems puts null in its slot instead of being skipped, so an empty allItems
	 * yields ten nulls. A null allItems throws NullPointerException on the first lookup.
	 */
	public static Luggage loadDefault(List<LuggageItem> allItems) {
		 
		List<LuggageItem> luggageItemList = new ArrayList<LuggageItem>();
		luggageItemList.add(getItemByName("liPlugAdapter", allItems));
		luggageItemList.add(getItemByName("liHeadphones", allItems));
		luggageItemList.add(getItemByName("liCamera", allItems));
		luggageItemList.add(getItemByName("liCellCharger", allItems));
		luggageItemList.add(getItemByName("liCellPhone", allItems));
		luggageItemList.add(getItemByName("liToothbrush", allItems));
		luggageItemList.add(getItemByName("liId", allItems));
		luggageItemList.add(getItemByName("liSunglasses", allItems));
		luggageItemList.add(getItemByName("liNotebook", allItems));
		luggageItemList.add(getItemByName("liParfume", allItems));

		// The Luggage is built from the list just filled, nulls included.
		return new Luggage(
				luggageItemList);

	}

	/**
	 * Linear scan that returns the first item whose name equals the key, or null when none does;
	 * with duplicate names only the earliest is found. Each call walks the list again, so the ten
	 * lookups cost ten scans. A null element, or one whose name is null, throws
	 * NullPointerException.
	 */
	private static LuggageItem getItemByName(String name, List<LuggageItem> list) {
		for (LuggageItem item : list) {
			if (item.getName().equals(name)) {
				return item;
			}
		}
		return null;

	}

	public static List<LuggageItem> loadAll() {
		
		// Builds a new list of new items on every call, so separate calls never share objects and
		// a caller may change the returned list or its items without affecting later calls.
		List<LuggageItem> luggageItemList = new ArrayList<LuggageItem>();
		
		// The list keeps items in the order they are added here.
		luggageItemList.add(new LuggageItem("liOpener"));
		luggageItemList.add(new LuggageItem("liCoat"));
		luggageItemList.add(new LuggageItem("liOil"));
		luggageItemList.add(new LuggageItem("liHairConditioner"));
		luggageItemList.add(new LuggageItem("liPlugAdapter"));
		luggageItemList.add(new LuggageItem("liWater"));
		luggageItemList.add(new LuggageItem("liCotton"));
		luggageItemList.add(new LuggageItem("liPillow"));
		luggageItemList.add(new LuggageItem("liNeckPillow"));
		luggageItemList.add(new LuggageItem("liAnalgesics"));
		luggageItemList.add(new LuggageItem("liGlasses"));
		luggageItemList.add(new LuggageItem("liGoggles"));
		luggageItemList.add(new LuggageItem("liRice"));
		luggageItemList.add(new LuggageItem("liHeadphones"));
		luggageItemList.add(new LuggageItem("liSugar"));
		luggageItemList.add(new LuggageItem("liBeverages"));
		luggageItemList.add(new LuggageItem("liBikini"));
		luggageItemList.add(new LuggageItem("liBinoculares"));
		luggageItemList.add(new LuggageItem("liPen"));
		luggageItemList.add(new LuggageItem("liSleepingBag"));
		luggageItemList.add(new LuggageItem("liTrashBags"));
		luggageItemList.add(new LuggageItem("liScarf"));
		luggageItemList.add(new LuggageItem("liUsbCable"));
		luggageItemList.add(new LuggageItem("liCoffee"));
		luggageItemList.add(new LuggageItem("liCamera"));
		luggageItemList.add(new LuggageItem("liVideoCamera"));
		luggageItemList.add(new LuggageItem("liCellCharger"));
		luggageItemList.add(new LuggageItem("liCellPhone"));
		luggageItemList.add(new LuggageItem("liToothbrush"));
		luggageItemList.add(new LuggageItem("liShampoo"));
		luggageItemList.add(new LuggageItem("liShavingCream"));
		luggageItemList.add(new LuggageItem("liCream"));
		luggageItemList.add(new LuggageItem("liSilverware"));
		luggageItemList.add(new LuggageItem("liSpoon"));
		luggageItemList.add(new LuggageItem("liKnife"));
		luggageItemList.add(new LuggageItem("liToothpaste"));
		luggageItemList.add(new LuggageItem("liDeodorant"));
		luggageItemList.add(new LuggageItem("liDetergent"));
		luggageItemList.add(new LuggageItem("liId"));
		luggageItemList.add(new LuggageItem("liDvdPlayer"));
		luggageItemList.add(new LuggageItem("liFishing"));
		luggageItemList.add(new LuggageItem("liMirror"));
		luggageItemList.add(new LuggageItem("liSunglasses"));
		luggageItemList.add(new LuggageItem("liCookies"));
		luggageItemList.add(new LuggageItem("liCup"));
		luggageItemList.add(new LuggageItem("liGps"));
		luggageItemList.add(new LuggageItem("liGloves"));
		luggageItemList.add(new LuggageItem("liSoap"));
		luggageItemList.add(new LuggageItem("liCards"));
		luggageItemList.add(new LuggageItem("liSewingKit"));
		luggageItemList.add(new LuggageItem("liFirstTimeKit"));
		luggageItemList.add(new LuggageItem("liBook"));
		luggageItemList.add(new LuggageItem("liDrivingLicence"));
		luggageItemList.add(new LuggageItem("liFlashLight"));
		luggageItemList.add(new LuggageItem("liMedicines"));
		luggageItemList.add(new LuggageItem("liBackPack"));
		luggageItemList.add(new LuggageItem("liNotebook"));
		luggageItemList.add(new LuggageItem("liSandals"));
		luggageItemList.add(new LuggageItem("liTissues"));
		luggageItemList.add(new LuggageItem("liToiletPaper"));
		luggageItemList.add(new LuggageItem("liSpeakers"));
		luggageItemList.add(new LuggageItem("liPassport"));
		luggageItemList.add(new LuggageItem("liPasta"));
		luggageItemList.add(new LuggageItem("liComb"));
		luggageItemList.add(new LuggageItem("liSoccerBall"));
		luggageItemList.add(new LuggageItem("liPenDrive"));
		luggageItemList.add(new LuggageItem("liParfume"));
		luggageItemList.add(new LuggageItem("liPijama"));
		luggageItemList.add(new LuggageItem("liBatteries"));
		luggageItemList.add(new LuggageItem("liHairIron"));
		luggageItemList.add(new LuggageItem("liDishes"));
		luggageItemList.add(new LuggageItem("liLipProtector"));
		luggageItemList.add(new LuggageItem("liSunscreen"));
		luggageItemList.add(new LuggageItem("liInsectRepellent"));
		luggageItemList.add(new LuggageItem("liDeckChair"));
		luggageItemList.add(new LuggageItem("lMp3Player"));
		luggageItemList.add(new LuggageItem("liHotelBooking"));
		luggageItemList.add(new LuggageItem("liSalt"));
		luggageItemList.add(new LuggageItem("liHairdryer"));
		luggageItemList.add(new LuggageItem("liInsurance"));
		luggageItemList.add(new LuggageItem("liNapkins"));
		luggageItemList.add(new LuggageItem("liUmbrella"));
		luggageItemList.add(new LuggageItem("liTablet"));
		luggageItemList.add(new LuggageItem("liCreditCard"));
		luggageItemList.add(new LuggageItem("liDebitCard"));
		luggageItemList.add(new LuggageItem("liMemoryCard"));
		luggageItemList.add(new LuggageItem("liEmergencyNumbers"));
		luggageItemList.add(new LuggageItem("liFork"));
		luggageItemList.add(new LuggageItem("liThermo"));
		luggageItemList.add(new LuggageItem("liScissors"));
		luggageItemList.add(new LuggageItem("liTowel"));
		luggageItemList.add(new LuggageItem("liBathTowel"));
		luggageItemList.add(new LuggageItem("liVisa"));
		luggageItemList.add(new LuggageItem("liShoes"));

		// Returned directly; nothing else keeps a reference to this list.
		return luggageItemList;
	}
		
}
