/*
 * Answers yes/no questions about the tax-condition, person-type and document-type codes a checkout
 * form sends, for Argentina, Brazil, Mexico, Colombia, Chile and Peru. Every member is static and
 * holds no state. Each predicate compares its argument against a fixed set of constants, and
 * several reuse one another: the passport check feeds the Mexico, Colombia and Chile checks.
 * Comparisons against person or tax-condition constants use case-sensitive equals, while
 * comparisons against document codes go through equalsIgnoreCase.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;

public class InvoiceDefinitionUtil {

	private static final String FINAL = "FINAL";
	private static final String CONSUMIDOR_FINAL = "CONSUMIDOR_FINAL";
	private static final String REGISTERED = "REGISTERED";
	private static final String IVA_INSCRIPTO = "IVA_INSCRIPTO";
	private static final String PERSON = "PERSON";
	private static final String FINAL_CONSUMER = "FINAL_CONSUMER";
	public static final String NATURAL_PERSON = "NATURAL_PERSON";
	/**
	 * The name and the value differ: this holds JURIDICAL_PERSON, while JURIDIC_PERSON_MX holds
	 * JURIDIC_PERSON, and isJuridicalPersonMexicoSelected accepts both spellings.
	 */
	public static final String JURIDIC_PERSON = "JURIDICAL_PERSON";
	private static final String CPF_DOCUMENT_TYPE = "CPF";
	private static final String CNPJ_DOCUMENT_TYPE = "CNPJ";
	private static final String RFC_DOCUMENT_TYPE = "RFC";
	private static final String FOREIGN_PERSON = "FOREIGN_PERSON";
	private static final String JURIDIC_PERSON_MX = "JURIDIC_PERSON";
	public static final String MORAL_PERSON = "MORAL_PERSON";
	public static final String PERSONA_FISICA = "PERSONA_FISICA";
	/**
	 * Holds the same code, CE, as FOREIGENER_IDENTIFICATION_PE; the Colombia foreign check reads
	 * this one and the Peru check reads the other.
	 */
	private static final String FOREIGNER_ID = "CE";
	private static final String MORAL_PERSON_MX = "PERSONAS_MORALES";
	private static final String TAX_IDENTIFICATION_NUMBER_CO = "NIT";
	private static final String OTHER_FOREIGN_DOCUMENT_TYPE_CO = "OTDE";
	private static final String PERSONA_NATURAL = "PERSONA_NATURAL";
	private static final String IDENTIFICATION_NUMBER_CL = "RUN";
	private static final String IDENTIFICATION_NUMBER_LEGAL_PERSON_CL = "RUT";
	private static final String NATIONAL_IDENTIFICATION_PE = "DNI";

	private static final String FOREIGENER_IDENTIFICATION_PE = "CE";
	private static final String DIPLOMATIC_IDENTIFICATION_PE = "CDI";
	private static final String UNIQUE_CONTRIBUTOR_IDENTIFICATION_PE = "RUC";

	private static final String PASSPORT_DOCUMENT_TYPE = "Pasaporte";
	private static final String PASSPORT_DOCUMENT_TYPE_SHORT = "PASS";
	private static final String PASSPORT_DOCUMENT_TYPE_EN = "PASSPORT";
	

	/**
	 * Accepts three spellings of final consumer. The constant is the receiver of equals, so null
	 * or any other value gives false instead of throwing.
	 */
	public static boolean isFinalConsumerArgentina(String selectedId) {
		return FINAL_CONSUMER.equals(selectedId) || FINAL.equals(selectedId) || CONSUMIDOR_FINAL.equals(selectedId);
	}

	public static boolean isEnrolledResponsibleArgentina(String selectedId) {
		return REGISTERED.equals(selectedId) || IVA_INSCRIPTO.equals(selectedId);
	}

	/**
	 * Despite the parameter name, this compares against person-type constants, case-sensitively,
	 * and accepts exactly the same three values as isFisicalPersonMexico.
	 */
	public static boolean isPearsonBrasil(String documentTypeId) {
		return PERSON.equals(documentTypeId) || NATURAL_PERSON.equals(documentTypeId)
				|| PERSONA_FISICA.equals(documentTypeId);
	}

	public static boolean isNaturalPersonSelected(String condition) {
		return NATURAL_PERSON.equals(condition);
	}

	public static boolean isJuridicalPersonSelected(String condition) {
		return JURIDIC_PERSON.equals(condition);
	}

	public static boolean isCPFDocumentTypeBrasil(String documentTypeId) {
		return StringUtils.equalsIgnoreCase(CPF_DOCUMENT_TYPE, documentTypeId);
	}

	public static boolean isCNPJDocumentTypeBrasil(String documentTypeId) {
		return StringUtils.equalsIgnoreCase(CNPJ_DOCUMENT_TYPE, documentTypeId);
	}

	/**
	 * The last two comparisons use String.equalsIgnoreCase, so Passport or pass also match and
	 * null yields false.
	 */
	public static boolean isPassportDocumentType(String documentTypeId) {
		return StringUtils.equalsIgnoreCase(PASSPORT_DOCUMENT_TYPE, documentTypeId)
				|| PASSPORT_DOCUMENT_TYPE_EN.equalsIgnoreCase(documentTypeId)
				|| PASSPORT_DOCUMENT_TYPE_SHORT.equalsIgnoreCase(documentTypeId);
	}

	/**
	 * Union of the juridical and physical Mexico types; FOREIGN_PERSON is in neither set, so a
	 * foreign person yields false here and is detected only by isForeignPersonMexicoSelected.
	 */
	public static boolean isPersonMexico(String personTypeId) {
		return isJuridicalPersonMexicoSelected(personTypeId) || isFisicalPersonMexico(personTypeId);
	}

	public static boolean isFisicalPersonMexico(String personTypeId) {
		return NATURAL_PERSON.equals(personTypeId) || PERSONA_FISICA.equals(personTypeId) || PERSON.equals(personTypeId);
	}

	public static boolean isRFCDocumentTypeMexico(String documentTypeId) {
		return StringUtils.equalsIgnoreCase(RFC_DOCUMENT_TYPE, documentTypeId);
	}

	public static boolean isForeignPersonMexicoSelected(String personTypeId) {
		return FOREIGN_PERSON.equals(personTypeId);
	}

	/**
	 * Four accepted spellings, matched case-sensitively; JURIDIC_PERSON and JURIDICAL_PERSON both
	 * count.
	 */
	public static boolean isJuridicalPersonMexicoSelected(String personTypeId) {
		return JURIDIC_PERSON_MX.equals(personTypeId) || MORAL_PERSON_MX.equals(personTypeId)
				|| MORAL_PERSON.equals(personTypeId) || JURIDIC_PERSON.equals(personTypeId);
	}

	/**
	 * Matches Pasaporte, PASSPORT or PASS, the same spellings isPassportDocumentType accepts.
	 */
	public static boolean isPassportDocumentTypeMexico(String documentTypeId) {
		return isPassportDocumentType(documentTypeId) || "PASSPORT".equalsIgnoreCase(documentTypeId);
	}

	public static boolean isNaturalPerson(String condition) {
		return PERSONA_NATURAL.equals(condition) || NATURAL_PERSON.equals(condition);
	}

	/**
	 * A Colombian document counts as foreign for any passport spelling, or for OTDE or CE in any
	 * case.
	 */
	public static boolean isForeignPersonColombiaSelected(String documentTypeNumber) {
		return isPassportDocumentType(documentTypeNumber) || OTHER_FOREIGN_DOCUMENT_TYPE_CO.equalsIgnoreCase(documentTypeNumber)
				|| FOREIGNER_ID.equalsIgnoreCase(documentTypeNumber);
	}

	public static boolean isValidDocumentTypeForLegalPersonColombia(String documentTypeNumber) {
		// Tipo de Documento válido para persona Juridica
		return OTHER_FOREIGN_DOCUMENT_TYPE_CO.equalsIgnoreCase(documentTypeNumber)
				|| TAX_IDENTIFICATION_NUMBER_CO.equalsIgnoreCase(documentTypeNumber);
	}

	/**
	 * This is a negative test: every value except OTDE in any case passes, null included. For
	 * example, NIT returns true and otde returns false.
	 */
	public static boolean isValidDocumentTypeForNormalPersonColombia(String documentTypeNumber) {
		return !OTHER_FOREIGN_DOCUMENT_TYPE_CO.equalsIgnoreCase(documentTypeNumber);

	}

	public static boolean isValidDocumentTypeForLegalPersonChile(String documentTypeNumber) {
		// Tipo de Documento válido para persona Juridica
		return IDENTIFICATION_NUMBER_LEGAL_PERSON_CL.equalsIgnoreCase(documentTypeNumber);
	}

	/**
	 * A natural person in Chile may present RUN or any passport spelling, while RUT is kept for
	 * legal persons by the method above.
	 */
	public static boolean isValidDocumentTypeForNormalPersonChile(String documentTypeNumber) {
		// Tipo de Documento válido para persona Natural
		return IDENTIFICATION_NUMBER_CL.equalsIgnoreCase(documentTypeNumber) || isPassportDocumentType(documentTypeNumber);
	}

	/**
	 * The boolean expression is autoboxed, so the Boolean is never null. DNI, PASSPORT, CE or CDI
	 * pass, but Pasaporte and PASS fail, because the Peru foreign check does not call
	 * isPassportDocumentType.
	 */
	public static Boolean isValidDocumentTypeForNaturalPersonPeru(String documentTypeNumber) {
		// Tipo de Documento válido para persona Natural
		return NATIONAL_IDENTIFICATION_PE.equalsIgnoreCase(documentTypeNumber)
				|| isForeignPersonPeruSelected(documentTypeNumber);
	}

	public static Boolean isValidDocumentTypeForJuridicalPersonPeru(String documentTypeNumber) {
		// Tipo de Documento válido para persona Jurídica
		return UNIQUE_CONTRIBUTOR_IDENTIFICATION_PE.equalsIgnoreCase(documentTypeNumber);
	}

	/**
	 * Only the English PASSPORT spelling is compared here, unlike the shared passport check.
	 */
	public static boolean isForeignPersonPeruSelected(String documentTypeNumber) {
		// Tipo de Documento válido para persona Natural extranjera
		return PASSPORT_DOCUMENT_TYPE_EN.equalsIgnoreCase(documentTypeNumber)
				|| FOREIGENER_IDENTIFICATION_PE.equalsIgnoreCase(documentTypeNumber)
				|| DIPLOMATIC_IDENTIFICATION_PE.equalsIgnoreCase(documentTypeNumber);
	}
}
