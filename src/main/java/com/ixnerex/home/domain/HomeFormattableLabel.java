/*
 * Label text from the server. The main pattern can hold "%s" placeholders that are filled from an
 * argument list, with an optional secondary string alongside. format yields plain text, and
 * formatWithBoldArgs yields the same text with each inserted argument styled bold for Android
 * views. Equality and hashing are null-safe over all three fields.
 */
package com.ixnerex.home.domain;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.ixnerex.commons.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class HomeFormattableLabel implements Serializable {

	private String main;
	private String secondary;
	private List<String> arguments;
	public String getMain() {
		return main;
	}
	public void setMain(String main) {
		this.main = main;
	}
	public String getSecondary() {
		return secondary;
	}
	public void setSecondary(String secondary) {
		this.secondary = secondary;
	}
	public List<String> getArguments() {
		return arguments;
	}
	public void setArguments(List<String> arguments) {
		this.arguments = arguments;
	}
	
	/**
	 * When the argument list is null or empty (as Lists.isNullOrEmpty reports), main is returned
	 * untouched, even if it still contains placeholders. Otherwise the arguments are spread as
	 * String.format varargs in list order.
	 */
	public String format() {
		if (!Lists.isNullOrEmpty(arguments))
			return String.format(main, arguments.toArray());
		return main;
	}

    /**
     * Computes where each argument lands in the formatted text. It finds the next "%s" in a copy
     * of main, removes that placeholder so the following search skips it, and adds the lengths of
     * the arguments already inserted. Example: main "Desde %s a %s" with ["Lima", "Cusco"] gives
     * "Desde Lima a Cusco". The first span starts at 6+0 and covers "Lima" (6 to 10). After
     * removal the copy is "Desde  a %s", so the next index is 9, plus 4, giving 13, which covers
     * "Cusco". The offsets are only right when every placeholder is a two-character "%s".
     */
    public SpannableString formatWithBoldArgs() {

        if (!Lists.isNullOrEmpty(arguments)) {

            SpannableStringBuilder title = new SpannableStringBuilder();
            String mainReplace = main;
            title.append(format());
            int insertedLength = 0;
            for (String argument : arguments) {
                int spanStart = mainReplace.indexOf("%s") + insertedLength;
                mainReplace = mainReplace.replaceFirst("%s", "");
                StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text typed at either edge of an argument does not
                // become bold.
                title.setSpan(boldSpan, spanStart, spanStart + argument.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                insertedLength += argument.length();
            }
            return SpannableString.valueOf(title);
        } else {
            // Without arguments the raw main text is wrapped with no styling.
            return new SpannableString(main);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeFormattableLabel)) return false;

        HomeFormattableLabel that = (HomeFormattableLabel) o;

        // Each field is compared null-safely, so null main, secondary or arguments match only null
        // on the other side.
        if (getMain() != null ? !getMain().equals(that.getMain()) : that.getMain() != null) return false;
        if (getSecondary() != null ? !getSecondary().equals(that.getSecondary()) : that.getSecondary() != null)
            return false;
        return getArguments() != null ? getArguments().equals(that.getArguments()) : that.getArguments() == null;

    }

    @Override
    public int hashCode() {
        // 31-multiplier chain over the same three fields as equals, with 0 for null, keeping equal
        // labels' hashes equal.
        int result = getMain() != null ? getMain().hashCode() : 0;
        result = 31 * result + (getSecondary() != null ? getSecondary().hashCode() : 0);
        result = 31 * result + (getArguments() != null ? getArguments().hashCode() : 0);
        return result;
    }
}
