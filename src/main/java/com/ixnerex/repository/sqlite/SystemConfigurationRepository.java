/*
 * Stores the system configuration in the "systemConfigurations" table, keeping only an id and the
 * hotels image URL. Reading rebuilds a SystemConfiguration holding a new HotelsConfiguration with
 * that URL, and writing takes the URL from the hotel configuration when one is set.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.configuration.HotelsConfiguration;
import com.ixnerex.domain.configuration.SystemConfiguration;

public class SystemConfigurationRepository extends SQLiteRepository<SystemConfiguration> {
	
	static final String SYSTEM_CONFIGURATIONS = "systemConfigurations";

	public SystemConfigurationRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return SYSTEM_CONFIGURATIONS; 
	}

	@Override
	protected Column[] getColumns() {
		return SystemConfigurationColumns.values();
	}

	@Override
	protected SystemConfiguration createObjectFromCursor(Cursor cursor) {
		SystemConfiguration systemConfiguration = new SystemConfiguration();
		// The id column is read and turned into a string, and createContentValuesFromObject parses
		// it back to a long.
		systemConfiguration.setId(SystemConfigurationColumns.ID.readValue(cursor).toString());
		// A HotelsConfiguration is always created on read, even when the image URL is null.
		HotelsConfiguration hotelConfiguration = new HotelsConfiguration();
		hotelConfiguration.setImageUrl(SystemConfigurationColumns.IMAGE_URL.readValue(cursor));
		systemConfiguration.setHotels(hotelConfiguration);
		return systemConfiguration;
	}

	@Override
	protected ContentValues createContentValuesFromObject(SystemConfiguration systemConfiguration) {
		ContentValues values = new ContentValues();

		if (systemConfiguration.getId() != null) {
			// The id must be a numeric string when present: "7" is stored as 7L, while a
			// non-numeric id makes Long.valueOf throw. When there is no id, the column is left
			// out.
			SystemConfigurationColumns.ID.addValue(values, Long.valueOf(systemConfiguration.getId()));
		}

		// Without a hotel configuration, the image URL column is left out of the values.
		if (systemConfiguration.getHotelConfiguration() != null) {
			SystemConfigurationColumns.IMAGE_URL.addValue(values, systemConfiguration.getHotelConfiguration().getImageUrl());
		}

		return values;
	}
}
