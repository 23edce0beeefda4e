package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;

import java.io.Serializable;

/**
 * A traveller's document: the type code ("DNI", "PAS"...) and the number. The full DocumentType is
 * attached once it is looked up.
 */
public class Document implements IDocument, Serializable {

	private static final long serialVersionUID = -5047541880381633717L;

	private String type;

	private String number;

	private DocumentType documentType;

	public Document() {
	}

	public Document(String type, String number) {
		this.type = type;
		this.number = number;
	}

	public Document(IDocumentType documentType, String number) {
		// The code is read from any IDocumentType, but the object itself is kept only when it is
		// this module's DocumentType; any other implementation leaves documentType null.
		this(documentType != null ? documentType.getCode() : null, number);
		if (documentType instanceof DocumentType) {
			this.documentType = (DocumentType) documentType;
		}
	}

	/**
	 * Null for null; a Document is kept as it is.
	 */
	public static Document toDocument(IDocument document) {
		if (document == null || document instanceof Document) {
			return (Document) document;
		}
		// Rebuilds through the IDocumentType constructor, so the type object is kept only when it
		// is a DocumentType.
		return new Document(document.getDocumentType(), document.getNumber());
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public DocumentType getDocumentType() {
		return documentType;
	}

	public void setDocumentType(DocumentType documentType) {
		this.documentType = documentType;
		// Keeps the type code in line with the attached type; passing null detaches the type but
		// leaves the old code.
		if (documentType != null) {
			this.type = documentType.getCode();
		}
	}

	/**
	 * Same type code and number, ignoring case.
	 */
	public boolean isSameAs(Document other) {
		// A null type or number on this side never matches, so two documents that both lack a
		// number are not the same.
		return other != null && type != null && number != null && type.equalsIgnoreCase(other.type)
				&& number.equalsIgnoreCase(other.number);
	}

	@Override
	public boolean equals(Object obj) {
		return obj == this || (obj instanceof Document && isSameAs((Document) obj));
	}

	@Override
	public int hashCode() {
		return (type == null ? 0 : type.toLowerCase().hashCode()) * 31 + (number == null ? 0 : number.toLowerCase().hashCode());
	}
}
