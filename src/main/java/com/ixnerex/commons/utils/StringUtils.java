/*
 * Static string helpers: null-tolerant comparisons and emptiness checks, capitalization, joining
 * and splitting, length-limited truncation, ${key} template filling, masking, trailing-whitespace
 * removal and a small HTML builder. Several helpers treat null as empty through defaultString or
 * isEmpty. toAlphanumeric, maskFirstCharacters, containsIgnoreCase, replaceValues and
 * removeBlankStrings dereference their string or collection argument and throw on null. The join
 * methods underlie formatBulletedList, joinIgnoreBlanks and buildTextWithTitleAndDescription, and
 * splitToCollection underlies the comma and space split helpers.
 */
package com.ixnerex.commons.utils;

import android.text.Html;
import android.text.Spanned;

import com.ixnerex.commons.java.collections.Lists;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringUtils {

    public static final String EMPTY = "";

    public static final String UNDERSCORE = "_";

    public static final String BANG = "!";

    public static final String QUOTATION_MARK = "\"";

    public static final String SPACE = " ";

    public static final String SLASH = "/";

    public static final String COMMA = ",";

    public static final String COMMA_WITH_SPACE = ", ";

    public static final String CREDIT_CARD_MASK_CHAR = "X";

    public static final String BULLET_POINT = "•";

    public static final String NEW_LINE = "\n";

    public static final String DOT = ".";

    public static final String ASTERISK = "*";

    public static final String PIPE = "|";

    public static final String PLUS = "+";

    public static final String ELLIPSIS = "...";

    public static final String DASH = "-";

    public static final String COLON = ":";

    /**
     * Matches runs of characters that are neither word characters nor whitespace. Java's \w is
     * ASCII letters, digits and underscore, so "a-b_c é!" becomes "ab_c " because the accented
     * letter is removed too.
     */
    private static final String ALPHANUMERIC_PATTERN= "([^\\w\\s])*";

    /**
     * Only null and "" map to null; a whitespace-only value such as "  " is returned as is.
     */
    public static String getNotEmptyString(String value) {
        return isEmpty(value) ? null : value;
    }

    /**
     * Null is replaced by "" on both sides before comparing, so equal(null, "") is true.
     */
    public static Boolean equal(String string1, String string2) {
        return defaultString(string1).equals(defaultString(string2));
    }

    public static Boolean equalsIgnoreCase(String string1, String string2) {
        return defaultString(string1).equalsIgnoreCase(defaultString(string2));
    }

    public static Boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static Boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Blank means null, empty, or made only of Character.isWhitespace characters: " \t" is blank,
     * "a " is not.
     */
    public static boolean isBlank(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }

        final int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (Character.isWhitespace(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static String defaultString(String str) {
        return defaultString(str, EMPTY);
    }

    public static String defaultString(String str, String defaultString) {
        return str != null ? str : defaultString;
    }

    public static String capitalize(String string) {
        // Uppercases the first character and lowercases the rest, e.g. "hELLO" becomes "Hello"; a
        // single character is just uppercased, and null or "" comes back unchanged.
        return isEmpty(string) ? string : string.length() != 1 ? (string.substring(0, 1).toUpperCase() + string.substring(1).toLowerCase()) : string.toUpperCase();
    }

    public static String capitalizeWords(String str) {
        return capitalizeWords(str, null);
    }

    /**
     * Title-cases the first character and each character after a delimiter and leaves the others
     * as they are, so "hELLO wORLD" becomes "HELLO WORLD". Null delimiters mean any whitespace.
     */
    public static String capitalizeWords(String str, char[] delimiters) {
        // -1 marks null delimiters, so only a non-null empty array triggers the early return of
        // the unchanged input.
        int delimLen = delimiters == null ? -1 : delimiters.length;
        if (str == null || str.length() == 0 || delimLen == 0) {
            return str;
        }
        final int strLen = str.length();
        final StringBuffer buffer = new StringBuffer(strLen);
        // Starts true so the first character is title-cased even without a leading delimiter.
        boolean capitalizeNext = true;
        for (int i = 0; i < strLen; i++) {
            final char ch = str.charAt(i);

            if (isDelimiter(ch, delimiters)) {
                buffer.append(ch);
                capitalizeNext = true;
            } else if (capitalizeNext) {
                buffer.append(Character.toTitleCase(ch));
                capitalizeNext = false;
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    /**
     * <p>
     * Is the character a delimiter.
     * </p>
     *
     * @param ch              the character to check
     * @param delimiters      the delimiters
     * @return true if it is a delimiter
     */
    private static boolean isDelimiter(final char ch, final char[] delimiters) {
        if (delimiters != null) {
            for (int i = 0, isize = delimiters.length; i < isize; i++) {
                if (ch == delimiters[i]) {
                    return true;
                }
            }
            return false;
        }
        return Character.isWhitespace(ch);
    }

    /**
     * Appends every element followed by the separator, then cuts the trailing separator: [a, b]
     * with "," builds "a,b," and returns "a,b". Null elements are written as "null", and a null or
     * empty collection gives "".
     */
    public static String join(Collection<?> objectsToJoin, String separator) {
        String objectsJoined;
        if (objectsToJoin == null || objectsToJoin.isEmpty()) {
            objectsJoined = EMPTY;
        } else {
            StringBuilder objectsAppended = new StringBuilder();
            Iterator<?> collectionIterator = objectsToJoin.iterator();
            while (collectionIterator.hasNext()) {
                objectsAppended.append(collectionIterator.next());
                objectsAppended.append(separator);
            }
            objectsJoined = objectsAppended.substring(0, objectsAppended.length() - separator.length());
        }
        return objectsJoined;
    }

    /**
     * Like join, but with the prefix before each element: [x, y] with prefix "• " and separator
     * "\n" gives "• x\n• y".
     */
    public static String join(Collection<?> objectsToJoin, String prefix, String separator) {
        String objectsJoined;
        if (objectsToJoin == null || objectsToJoin.isEmpty()) {
            objectsJoined = EMPTY;
        } else {
            StringBuilder objectsAppended = new StringBuilder();
            Iterator<?> collectionIterator = objectsToJoin.iterator();
            while (collectionIterator.hasNext()) {
                objectsAppended.append(prefix);
                objectsAppended.append(collectionIterator.next());
                objectsAppended.append(separator);
            }
            objectsJoined = objectsAppended.substring(0, objectsAppended.length() - separator.length());
        }
        return objectsJoined;
    }

    public static String formatBulletedList(Collection<?> objectsToList) {
        return join(objectsToList, BULLET_POINT + SPACE, NEW_LINE);
    }

    public static String join(Collection<?> objectsToJoin) {
        return join(objectsToJoin, COMMA);
    }

    /**
     * Builds a new list of the non-blank strings in iteration order; the input collection is not
     * modified.
     */
    public static Collection<String> removeBlankStrings(Collection<String> strings) {
        Collection<String> objectsNotBlank = Lists.newArrayList();
        for (String string : strings) {
            if (isNotBlank(string)) {
                objectsNotBlank.add(string);
            }
        }
        return objectsNotBlank;
    }

    public static String joinIgnoreBlanks(String separator, String... strings) {
        // Blank entries are dropped before joining, so no doubled separators appear: ("-", "a", "
        // ", "b") gives "a-b".
        return strings != null ? joinIgnoreBlanks(Arrays.asList(strings), separator) : EMPTY;
    }

    public static String joinIgnoreBlanks(Collection<String> strings, String separator) {
        return StringUtils.join(removeBlankStrings(strings), separator);
    }

    /**
     * A true truncateWords cuts at a character count and adds an ellipsis; false cuts at a word
     * boundary with no ellipsis. Null or blank text is returned unchanged whatever its length.
     */
    public static String truncate(String text, Integer maxCharacters, Boolean truncateWords) {
        if (isNotBlank(text)) {
            StringBuilder truncatedTextBuilder = new StringBuilder();
            if (text.length() > maxCharacters) {
                if (truncateWords) {
                    if (maxCharacters <= ELLIPSIS.length()) {
                        // if there aren't characters for an ellipsis (...) then just return the first maxCharcters characters
                        truncatedTextBuilder.append(text.substring(0, maxCharacters));
                    } else {
                        // The result is exactly maxCharacters long: "Hello world" with 8 keeps 5
                        // characters and gives "Hello...".
                        truncatedTextBuilder.append(text.substring(0, maxCharacters - ELLIPSIS.length())).append(ELLIPSIS);
                    }
                } else {
                    // Words are added while they fit: "Hello big world" with 10 takes "Hello" (5),
                    // then " big" (9), then stops because " world" would reach 15. The result is
                    // "Hello big". A first word longer than the limit yields "".
                    List<String> words = Lists.newArrayList(text.split(SPACE));
                    Iterator<String> wordsIterator = words.iterator();
                    int usedChars = 0;
                    // The loop stops at the first word that does not fit, so a shorter later word
                    // is never appended out of order.
                    Boolean exit = false;

                    while (wordsIterator.hasNext() && !exit) {
                        String word = wordsIterator.next();
                        int increment;
                        if (usedChars == 0) {
                            increment = word.length();
                        } else {
                            increment = word.length() + 1; //consider space character
                        }
                        if (usedChars + increment <= maxCharacters) {
                            if (usedChars != 0) {
                                word = SPACE + word;
                            }
                            truncatedTextBuilder.append(word);
                            usedChars += increment;
                        } else {
                            exit = true;
                        }
                    }
                }
            } else {
                truncatedTextBuilder.append(text);
            }
            // Text is reassigned only in the non-blank branch, so null and blank inputs fall
            // through unchanged.
            text = truncatedTextBuilder.toString();
        }

        return text;
    }

    public static String truncate(String text, Integer maxCharacters) {
        return truncate(text, maxCharacters, true);
    }

    public static String toAlphanumeric(String value) {
        // The pattern is compiled on each call, and a null value throws from matcher.
        return Pattern.compile(ALPHANUMERIC_PATTERN).matcher(value).replaceAll(EMPTY);
    }

    public static List<String> splitToListWithCommaSeparator(String commaSeparatedString) {
        return Lists.newArrayList(splitToCollectionWithCommaSeparator(commaSeparatedString));
    }

    public static Collection<String> splitToCollectionWithCommaSeparator(String commaSeparatedString) {
        return splitToCollection(commaSeparatedString, COMMA);
    }

    public static Collection<String> splitToCollectionWithSpaceSeparator(String spaceSeparatedString) {
        return splitToCollection(spaceSeparatedString, SPACE);
    }

    /**
     * String.split treats the separator as a regular expression and drops trailing empty tokens:
     * "a,,b," with "," gives [a, "", b]. Separators such as DOT or PIPE act as regex
     * metacharacters. Null or "" gives an empty list.
     */
    public static Collection<String> splitToCollection(String separatedString, String separator) {
        Collection<String> cars =  Lists.newArrayList();
        if (isNotEmpty(separatedString)) {
            cars = Lists.newArrayList(separatedString.split(separator));
        }
        return cars;
    }

    public static String getFirstToken(String value, String separator) {
        // The -1 limit keeps empty tokens, so a value of just "," yields "" instead of an empty
        // array whose index 0 would throw. Null, or a value without the separator, is returned
        // unchanged.
        return value != null && value.contains(separator) ? value.split(separator, -1)[0] : value;
    }

    public static String getFirstToken(String value) {
        return getFirstToken(value, COMMA);
    }

    /**
     * Trims the text, then replaces the one space nearest its middle with a newline once it is
     * longer than minLength. Text without spaces is only trimmed.
     */
    public static String wordWrapToTwoLines(String text, int minLength) {
        // Trim text un-needed spaces and return if min length is not reached
        String result = text != null ? text.trim() : null;
        if (result == null || result.length() <= minLength) return result;

        // Try to word wrap to two lines at the nearest space
        int pos = result.length() / 2;
        int spaceLeft = result.substring(0, pos).lastIndexOf(" ");
        int spaceRight = result.indexOf(" ", pos);
        int space = spaceRight;
        // The left space must be strictly closer to win, so ties go right. For "aa bbbb cc", pos
        // is 5, the left space is at 2 (distance 3) and the right at 7 (distance 2), giving "aa
        // bbbb\ncc".
        if (spaceLeft >= 0 && (spaceRight < 0 || pos - spaceLeft < spaceRight - pos)) {
            space = spaceLeft;
        }
        if (space >= 0) {
            result = result.substring(0, space) + "\n" + result.substring(space + 1);
        }
        return result;
    }

    /**
     * Replaces each ${key} with its mapped value, e.g. "Hi ${name}" with name=Ann gives "Hi Ann".
     * Keys match non-greedily and DOTALL lets them span lines. A missing key, or one mapped to
     * null, throws IllegalArgumentException before any result is returned.
     */
    public static String replaceValues(String text, Map<String, String> values) {
        final Pattern pattern = Pattern.compile("\\$\\{(.*?)\\}", Pattern.DOTALL);
        final Matcher matcher = pattern.matcher(text);
        final StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            final String key = matcher.group(1);
            final String replacement = values.get(key);
            if (replacement == null) {
                throw new IllegalArgumentException("Template contains unmapped key: " + key);
            }
            // quoteReplacement keeps a $ or \ in a value literal instead of reading it as a group
            // reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static boolean hasOnlyCharacters(String name) {
        // ASCII letters and whitespace only: "Ann Lee" and "  " pass, while "José" and "R2" fail;
        // null and "" fail.
        return !isEmpty(name) && name.matches("[A-Za-z\\s]*");
    }

    /**
     * Replaces the first min(maskLenght, length) characters with maskChar each, e.g.
     * ("1234567890", "X", 6) gives "XXXXXX7890". A longer mask covers the whole string, and a
     * negative length makes substring throw. A multi-character maskChar lengthens the result.
     */
    public static String maskFirstCharacters(String string, String maskChar, int maskLenght) {

        String maskedString = "";
        int minMaskLenght = Math.min(maskLenght, string.length());

        for (int i = 0; i < minMaskLenght; i++) {
            maskedString += maskChar;
        }

        maskedString += string.substring(minMaskLenght);

        return maskedString;
    }

    /**
     * Ensure that the text is not empty and every character is a digit according to {@linkplain Character#isDigit(char)}.
     * <p>
     * Examples:
     * <dl>
     * <dt>"350"</dt><dd>true</dd>
     * <dt>"350.2"</dt><dd>false</dd>
     * <dt>"A2B"</dt><dd>false</dd>
     * </dl>
     * </p>
     *
     * @param str The text to check, may be null
     * @return true if the text is not empty and all characters are digits
     */
    public static boolean isNumeric(CharSequence str) {
        if ((str != null) && (str.length() != 0)) {
            final int cn = str.length();
            for (int i = 0; i < cn; i++) {
                // Signs and separators fail, e.g. "-5" is false, while Unicode digits outside
                // ASCII pass Character.isDigit.
                if (!Character.isDigit(str.charAt(i)))
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Remove any trailing white space characters from the text. Currently uses
     * {@link Character#isSpaceChar(char)} and {@link Character#isWhitespace(char)} to define the unwanted trailing white space, which corresponds to
     * (at least) &#92;t &#92;f &#92;n &#92;r &#92;u001c &#92;u001d &#92;u001e &#92;u001f
     * <p>
     * Examples:
     * <dl>
     * <dt>"awa&#92;r&#92;n    "</dt><dd>awa</dd>
     * <dt>"bc "</dt><dd>bc</dd>
     * <dt>"&#92;t&#92;fwa boo&#92;nsnafu&#92;r&#92;u001e "</dt><dd>"&#92;t&#92;fwa boo&#92;nsnafu"</dd>
     * </dl>
     * </p>
     *
     * @param str single line text to strip, may be null
     * @return stripped text or null
     */
    public static String removeTrailingWhitespaces(String str) {
        // The cast holds because a String's subSequence returns a String, and otherwise the same
        // String object comes back.
        return (String) removeTrailingWhitespaces((CharSequence) str);
    }

    /**
     * Remove any trailing white space characters from the text. Currently uses
     * {@link Character#isSpaceChar(char)} and {@link Character#isWhitespace(char)} to define the unwanted trailing white space, which corresponds to
     * (at least) &#92;t &#92;f &#92;n &#92;r &#92;u001c &#92;u001d &#92;u001e &#92;u001f
     * <p>
     * Examples:
     * <dl>
     * <dt>"awa&#92;r&#92;n    "</dt><dd>awa</dd>
     * <dt>"bc "</dt><dd>bc</dd>
     * <dt>"&#92;t&#92;fwa boo&#92;nsnafu&#92;r&#92;u001e "</dt><dd>"&#92;t&#92;fwa boo&#92;nsnafu"</dd>
     * </dl>
     * </p>
     *
     * @param charsec single line text to strip, may be null
     * @return stripped text or null
     */
    public static CharSequence removeTrailingWhitespaces(CharSequence charsec) {
        if ((charsec == null) || (charsec.length() <= 0)) {
            return charsec;
        }
        int length = charsec.length();

        final int start = 0;
        final int end = length - 1;
        int index = end;
        // Scans back from the last character; index ends at the last non-space, or -1 when all are
        // spaces, which returns an empty sequence. "bc  " stops at 1 and returns subSequence(0,
        // 2), "bc".
        while ((index >= start) && isAnySpaceChar(charsec.charAt(index)))
            --index;

        // When nothing was stripped, the original object is returned rather than a copy.
        if (index < end)
            return charsec.subSequence(0, index + 1);
        return charsec;
    }

    private static boolean isAnySpaceChar(char ch) {
        // isSpaceChar adds Unicode space separators such as the no-break space that isWhitespace
        // does not count.
        return Character.isSpaceChar(ch) || Character.isWhitespace(ch);
    }

    /**
     * A null string never matches; a null list or a null element throws.
     */
    public static boolean containsIgnoreCase(String string, List<String> list) {
        for (String currentString : list) {
            if (currentString.equalsIgnoreCase(string)) {
                return true;
            }
        }
        return false;
    }

    public static Spanned buildTextWithTitleAndDescription(String title, List<String> description) {
        // Title and entries go into the HTML unescaped, so markup characters in them are
        // interpreted; an empty description leaves just the bold title and a line break.
        return Html
                        .fromHtml("<b>" + title + "</b>" + "<br>" + join(description, "<br>"));
    }
}
