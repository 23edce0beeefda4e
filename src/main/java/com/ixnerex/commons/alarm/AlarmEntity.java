/*
 * Holds one stored alarm's type, trigger time and string extras; the extras map is never null and
 * keeps the order in which keys were added.
 */
package com.ixnerex.commons.alarm;

import com.ixnerex.commons.repository.Entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An alarm: its type, the time it goes off (in milliseconds) and its extras.
 */
public class AlarmEntity extends Entity {

	private static final long serialVersionUID = 1L;

	private String type;
	private Long time;
	private Map<String, String> extras = new LinkedHashMap<>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public Map<String, String> getExtras() {
		return extras;
	}

	public void setExtras(Map<String, String> extras) {
		// A null map is replaced by an empty one, so addExtra and getExtra never hit null.
		this.extras = extras != null ? extras : new LinkedHashMap<String, String>();
	}

	public void addExtra(String key, String value) {
		extras.put(key, value);
	}

	public String getExtra(String key, String defaultValue) {
		// A key stored with a null value also yields the default.
		String value = extras.get(key);
		return value != null ? value : defaultValue;
	}
}
