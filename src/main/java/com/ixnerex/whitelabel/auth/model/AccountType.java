/*
 * Maps account-type text to one of three enum constants and back; Jackson reads through fromJson
 * and writes through toJson, whose text equals each constant's name.
 */
package com.ixnerex.whitelabel.auth.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

@Keep
public enum AccountType {

	GOOGLE	("GOOGLE"),
	FACEBOOK("FACEBOOK"),
	DESPEGAR("DESPEGAR");

	private String text;

	private AccountType(final String text) {
		this.text = text;
	}

	@JsonCreator
	public static AccountType fromJson(String jsonString){
		return fromText(jsonString);
	}

    public static AccountType fromText(String text) {
        // Trimming only screens out blank input, while matching uses the untrimmed text ignoring
        // case, so "google" finds GOOGLE but " google ", blank text and null throw
        // IllegalArgumentException.
        if (text != null && !text.trim().equals("")) {
            for (AccountType b : AccountType.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    return b;
                }
            }
        }
        throw new IllegalArgumentException("AccountType " + text + " not supported");
    }

    @JsonValue
    public String toJson(){
        return this.toString();
    }

	@Override
	public String toString() {
		return this.text;
	}

}
