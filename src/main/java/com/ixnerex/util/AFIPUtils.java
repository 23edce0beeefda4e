/*
 * Builds and checks an 11-digit identifier made of a two-digit prefix, the zero-padded eight-digit
 * document number and a check digit taken from a weighted sum modulo 11. calculateCuitOrCuil
 * derives the prefix and digit, then hands the formatting to createCuitOrCuil. validateCuitOrCuil
 * strips the dashes and compares the last digit with one recomputed from the first ten.
 */
package com.ixnerex.util;

import com.ixnerex.account.domain.user.Gender;

public class AFIPUtils {

	/**
	 * Weights for the ten leading digits, applied left to right over the prefix and then the
	 * document.
	 */
	private static final int[] multTable = { 5, 4, 3, 2, 7, 6, 5, 4, 3, 2 };

	public static String calculateCuitOrCuil(String documentNumber, Gender genderType, boolean withDashes) {
		
		if (documentNumber == null || genderType == null) {
			return null;
		}
		
		// Only one to eight plain digits pass; a sign, spaces or a ninth digit give null.
		if (!documentNumber.matches("^[0-9]{1,8}$")) {
			return null;
		}
		
		String prefix = null;
		String checkDigit = null;

		if (Gender.MALE.equals(genderType)) {
			prefix = "20";
		} else {
			prefix = "27";
		}

		documentNumber = String.format("%08d", Integer.parseInt(documentNumber));
		String cuitOrCuil = prefix + documentNumber;

		int calculation = 0;
		int position = 0;

		for (char charDigit : cuitOrCuil.toCharArray()) {
			String digit = String.valueOf(charDigit);
			calculation += Integer.valueOf(digit) * multTable[position++];
		}

		// Example: a male 12345678 gives the digits 2012345678 and a weighted sum of 148; 148 % 11
		// = 5, so the check digit is 6 and the result is 20-12345678-6.
		int mod = calculation % 11;
		if (mod == 0) {
			checkDigit = "0";
		} else if (mod == 1) {
			if (Gender.MALE.equals(genderType)) {
				checkDigit = "9";
			} else {
				checkDigit = "4";
			}
			prefix = "23";
		} else {
			checkDigit = String.valueOf(11 - mod);
		}

		return createCuitOrCuil(prefix, documentNumber, checkDigit, withDashes);
	}
	
	public static String createCuitOrCuil(String prefix, String documentNumber, String checkDigit, boolean withDashes) {
		if (withDashes) {
			return new StringBuilder(prefix).append("-").append(documentNumber).append("-").append(checkDigit).toString();
		} else {
			return new StringBuilder(prefix).append(documentNumber).append(checkDigit).toString();
		}
	}
	
	public static boolean validateCuitOrCuil(String cuitOrCuil) {
		String normalizedcuitOrCuil  = cuitOrCuil.replaceAll("-", "");
		int[] digits = getDigits(normalizedcuitOrCuil);
		int originalVDigit = getVDigit(normalizedcuitOrCuil);
		int calcualtedVDigit = calculateVDigit(digits);
		return originalVDigit == calcualtedVDigit;
	}
	
	public static int getVDigit(String normalizedCuitOrCuil) {
		return Integer.parseInt(normalizedCuitOrCuil.substring(10));
	}
	
	public static int[] getDigits(String normalizedCuitOrCuil) {
		int[] digits = new int[10];
		for (int i=0; i<10; i++) {
			digits[i] = Integer.parseInt(normalizedCuitOrCuil.substring(i, i+1));
		}
		return digits;
	}
	
	private static int calculateVDigit(int[] digits) {
		
		int sum = 0;

		for (int i=0; i<10; i++) {
			sum += digits[i]*multTable[i];
		}
		
		int mod = sum%11;
		
		return mod==0 ? 0 : mod==1 ? 9 : 11-mod;
	}
}
