/*
 * Builds an 11-digit identifier from a DNI of up to 8 digits and a gender, and checks such
 * identifiers. Both directions weight the first ten digits by multTable and derive the check digit
 * from the sum mod 11. calculateCuitOrCuil may return null, while validateCuitOrCuil expects an
 * already well-formed string.
 */
package com.ixnerex.checkout.v1.util;

import com.ixnerex.account.api.domain.user.IGender;

public class AFIPUtils {

	/**
	 * Weights for the ten digits before the check digit, position by position.
	 */
	private static final int[] multTable = new int[] { 5, 4, 3, 2, 7, 6, 5, 4, 3, 2 };

	public static String calculateCuitOrCuil(String dni, IGender gender, boolean useHyphen) {
        if (dni == null || gender == null) {
            return null;
        }
        // Rejects empty, non-digit and over-8-digit input, so the parseInt below cannot overflow.
        if (!dni.matches("^[0-9]{1,8}$")) {
            return null;
        }
        String prefix = gender.isMale() ? "20" : "27";
        // Left-pads to 8 digits, e.g. "123" becomes "00000123", so the prefixed string always has
        // the ten digits the weight loop needs.
        String paddedDNI = String.format("%08d", Integer.parseInt(dni));
        String str = prefix + paddedDNI;
        int sum = 0;
        int i = 0;
        // Splits the chain into single characters
        for (String digit : str.split("(?!^)")) {
            sum += Integer.valueOf(digit) * multTable[i++];
        }
        int calculatedVDigit;
        String finalDNI;
        // Example: male, dni "12345678" gives "2012345678", weighted sum 148, 148 % 11 = 5, check
        // digit 6, result "20-12345678-6".
        int mod = sum % 11;
        if (mod == 0) {
            calculatedVDigit = 0;
            finalDNI = paddedDNI;
        } else if (mod == 1) {
            calculatedVDigit = gender.isMale() ? 9 : 4;
            prefix = "23";
            finalDNI = paddedDNI;
        } else {
            finalDNI = paddedDNI;
            calculatedVDigit = 11 - mod;
        }
        return createCuitOrCuil(prefix, finalDNI, String.valueOf(calculatedVDigit), useHyphen);
    }

	public static String createCuitOrCuil(String prefix, String paddedDNI, String calculatedVDigit, boolean useHyphen) {
		return useHyphen ? new StringBuilder(prefix).append("-").append(paddedDNI).append("-").append(calculatedVDigit)
				.toString() : new StringBuilder(prefix).append(paddedDNI).append(calculatedVDigit).toString();
	}

	public static boolean validateCuitOrCuil(String cuitOrCuil) {
		// Hyphens are stripped so both "20-12345678-6" and "20123456786" are read by position.
		String normalized = cuitOrCuil.replaceAll("-", "");
		int[] digits = getDigits(normalized);
		int originalVDigit = getVDigit(normalized);
		int calcualtedVDigit = calculateVDigit(digits);
		return originalVDigit == calcualtedVDigit;
	}

	public static int getVDigit(String normalizedCuitOrCuil) {
		// Everything from index 10 on is parsed, so an 11-character string yields its last digit.
		return Integer.parseInt(normalizedCuitOrCuil.substring(10));
	}

	public static int[] getDigits(String normalizedCuitOrCuil) {
		int[] digits = new int[10];
		for (int i = 0; i < 10; i++) {
			digits[i] = Integer.parseInt(normalizedCuitOrCuil.substring(i, i + 1));
		}
		return digits;
	}

	private static int calculateVDigit(int[] digits) {
		int sum = 0;
		for (int i = 0; i < 10; i++) {
			sum += digits[i] * multTable[i];
		}
		int mod = sum % 11;
		// Remainder 0 maps to 0 and remainder 1 maps to 9; any other remainder r maps to 11 - r.
		return mod == 0 ? 0 : mod == 1 ? 9 : 11 - mod;
	}
}
