package com.ixnerex.checkout.v1.util;

import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

/**
 * Brazilian documents: CPF (people, 11 digits) and CNPJ (companies, 14 digits), both ending in two
 * check digits computed modulo 11.
 */
public class BrasilUtils {

	private static final String CPF = "CPF";
	private static final String CNPJ = "CNPJ";
	private static final int[] CNPJ_FIRST_WEIGHTS = { 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };
	private static final int[] CNPJ_SECOND_WEIGHTS = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

	private BrasilUtils() {
	}

	/**
	 * Whether the document type is one of the Brazilian documents (CPF or CNPJ).
	 */
	public static boolean hasLocalDocument(String documentType) {
		return CPF.equalsIgnoreCase(documentType) || CNPJ.equalsIgnoreCase(documentType);
	}

	/**
	 * Takes a number of 11 digits; numbers with all digits equal are not valid.
	 */
	public static boolean isCPFValid(String cpf) {
		if (cpf == null || !cpf.matches("\\d{11}") || allDigitsEqual(cpf)) {
			return false;
		}
		int first = cpfCheckDigit(cpf, 9);
		int second = cpfCheckDigit(cpf, 10);
		return first == digit(cpf, 9) && second == digit(cpf, 10);
	}

	/**
	 * Takes a number of 14 digits; numbers with all digits equal are not valid.
	 */
	public static boolean isCNPJValid(String cnpj) {
		if (cnpj == null || !cnpj.matches("\\d{14}") || allDigitsEqual(cnpj)) {
			return false;
		}
		int first = weightedCheckDigit(cnpj, CNPJ_FIRST_WEIGHTS);
		int second = weightedCheckDigit(cnpj, CNPJ_SECOND_WEIGHTS);
		return first == digit(cnpj, 12) && second == digit(cnpj, 13);
	}

	/**
	 * Brazilian document numbers are sent with digits only (dots, dashes and slashes removed);
	 * other document types are sent as typed.
	 */
	public static String sanitizeDocumentNumberIfNeeded(String documentNumber, ValidatableSpinner<AbstractOption> documentTypeSpinner) {
		if (documentNumber != null && documentTypeSpinner != null && documentTypeSpinner.getSelectedItem() != null
				&& hasLocalDocument(documentTypeSpinner.getSelectedItem().getKey())) {
			return documentNumber.replaceAll("\\D", "");
		}
		return documentNumber;
	}

	/**
	 * Weights run from length+1 down to 2 over the first length digits.
	 */
	private static int cpfCheckDigit(String number, int length) {
		int sum = 0;
		for (int i = 0; i < length; i++) {
			sum += digit(number, i) * (length + 1 - i);
		}
		return checkDigit(sum);
	}

	private static int weightedCheckDigit(String number, int[] weights) {
		int sum = 0;
		for (int i = 0; i < weights.length; i++) {
			sum += digit(number, i) * weights[i];
		}
		return checkDigit(sum);
	}

	private static int checkDigit(int sum) {
		int rest = sum % 11;
		return rest < 2 ? 0 : 11 - rest;
	}

	private static int digit(String number, int index) {
		return number.charAt(index) - '0';
	}

	private static boolean allDigitsEqual(String number) {
		for (int i = 1; i < number.length(); i++) {
			if (number.charAt(i) != number.charAt(0)) {
				return false;
			}
		}
		return true;
	}
}
