/*
 * Maps Banner objects to and from rows of the banners table for the SQLiteRepository base class.
 * getColumns lists the BannerColumns, createObjectFromCursor copies each column into a new Banner,
 * and createContentValuesFromObject copies the getters back into ContentValues.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.promotions.Banner;

public class BannerRepository extends SQLiteRepository<Banner> {

	static final String BANNERS = "banners";
	
	public BannerRepository(SQLiteHelper sqliteHelper) {
		super(sqliteHelper);
	}

	@Override
	protected String getTableName() {
		return BANNERS;
	}

	@Override
	protected Column[] getColumns() {
		return BannerColumns.values();
	}

	@Override
	protected Banner createObjectFromCursor(Cursor cursor) {
		Banner entity = new Banner();

		// The stored numeric ID is turned back into the string id the Banner holds, so 15 becomes
		// "15".
		entity.setId(BannerColumns.ID.readValue(cursor).toString());
		entity.setLeftText(BannerColumns.LEFT_TEXT.readValue(cursor));
		entity.setRightText(BannerColumns.RIGHT_TEXT.readValue(cursor));
		entity.setSecondLineText(BannerColumns.SECOND_LINE_TEXT.readValue(cursor));
		// Colors are read through the int setters; the write side stores getBackgroundColor and
		// getTextColor into the same two columns.
		entity.setBackgroundColorInt(BannerColumns.BACKGROUND_COLOR.readValue(cursor));
		entity.setTextColorInt(BannerColumns.TEXT_COLOR.readValue(cursor));
		entity.setLogoUrl(BannerColumns.LOGO_URL.readValue(cursor));
		entity.setLogoAlt(BannerColumns.LOGO_ALT.readValue(cursor));
		entity.setLink(BannerColumns.LINK.readValue(cursor));
		
		return entity;
	}

	@Override
	protected ContentValues createContentValuesFromObject(Banner banner) {
		ContentValues values = new ContentValues();

		// The id is left out when null; otherwise it must parse as a long, so "15" is stored as 15
		// and a non-numeric id throws NumberFormatException.
		if (banner.getId() != null) {
			BannerColumns.ID.addValue(values, Long.parseLong(banner.getId()));
		}

		BannerColumns.LEFT_TEXT.addValue(values, banner.getLeftText());
		BannerColumns.RIGHT_TEXT.addValue(values, banner.getRightText());
		BannerColumns.SECOND_LINE_TEXT.addValue(values, banner.getSecondLineText());
		BannerColumns.BACKGROUND_COLOR.addValue(values, banner.getBackgroundColor());
		BannerColumns.TEXT_COLOR.addValue(values, banner.getTextColor());
		BannerColumns.LOGO_URL.addValue(values, banner.getLogoUrl());
		BannerColumns.LOGO_ALT.addValue(values, banner.getLogoAlt());
		BannerColumns.LINK.addValue(values, banner.getLink());
		
		return values;
	}

}
