/*
 * Collects an identity document on the booking form as an optional type spinner plus a number
 * field. updateView must run before getValidableObject or fillData, because it is what finds the
 * number field and, when the metadata has a type, the spinner. The spinner offers only the
 * document types whose checkout type name equals one of the metadata's option keys, in option
 * order. The number is checked by a DocumentStringValidator built from the country type and the
 * spinner.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.ui.validatable.DocumentStringValidator;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.AbstractDocumentDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Document;
import com.gm.despegar.R;

import java.util.List;

public class BookingDocumentView extends BaseBookingView<Document> {

    private ValidatableSpinner<DocumentType> documentTypeSpinner;
    private ValidatableEditText                 documentNumberEditText;

    public BookingDocumentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public BookingDocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public BookingDocumentView(Context context) {
        super(context);
        init();
    }

    
    /**
     * Error display is switched on for this view, while updateView switches it off on the number
     * field itself.
     */
    private void init() {
        setShowErrorsEnabled(true);
    }
     

    @Override
    public Document getValidableObject() {

        Document documentDefinition = new Document();

        if (documentTypeSpinner != null) {
            DocumentType selectedDocumentType = documentTypeSpinner.getValidableObject();
            // A selection whose id is blank leaves the document type unset; a null spinner, which
            // happens when the metadata has no type, skips this step entirely.
            if (StringUtils.isNotBlank(selectedDocumentType.getId())) {
                documentDefinition.setDocumentType(selectedDocumentType);
            }
        }

        // The number is passed through Sanitizer.plainStringWithoutExtraSpaces before it is
        // stored.
        String documentNumber = Sanitizer.plainStringWithoutExtraSpaces(documentNumberEditText.getValidableObject());
        documentDefinition.setNumber(documentNumber);

        return documentDefinition;
    }
    
    
    @Override
    protected int getErrorContainerResId() {
        return R.id.errorsDocumentContainer;
    }
    
    
    public void updateView(AbstractDocumentDefinitionMetadata documentDefinitionMetadata, List<DocumentType> documentsTypes,
            CurrentConfiguration configuration) {

        // documentTypeSpinner is assigned only in this branch. Without a type it stays null, and
        // the validator below then receives null.
        if (documentDefinitionMetadata.hasType()) {

            documentTypeSpinner = findView(R.id.document_type);
            List<DocumentType> sanitinizeDocumentTypes = sanitizeDocumentTypes(documentDefinitionMetadata, documentsTypes);
            initDocumentTypeSpinnerWithFirstOption(documentTypeSpinner, sanitinizeDocumentTypes, documentDefinitionMetadata.getType());
            
        } else {
            setViewVisibility(R.id.document_type, false);
        }

        documentNumberEditText = findView(R.id.document_number);
        documentNumberEditText.setShowErrorsEnabled(false);
        initEditText(documentNumberEditText, documentDefinitionMetadata.getNumber());
        // The configuration and its country configuration must be non-null here, since both are
        // dereferenced.
        documentNumberEditText.addValidator(new DocumentStringValidator(configuration.getCountryConfiguration().getCountryType(),
                documentTypeSpinner));
    }


    /**
     * Keeps only the document types matched by an option, in option order. Keys and enum names are
     * compared exactly, including case. With option keys [A, B] and types whose checkout names are
     * B, A and C, the result is [type A, type B] and C is dropped. A type is added once for each
     * option that matches it.
     */
    private List<DocumentType> sanitizeDocumentTypes(AbstractDocumentDefinitionMetadata documentDefinitionMetadata,
            List<DocumentType> documentsTypes) {
        
        List<DocumentType> sanitinizeDocumentTypes = Lists.newArrayList();
        
        for(AbstractOption option : documentDefinitionMetadata.getType().getOptions()) {
            for(DocumentType documentType : documentsTypes) {
                if(option.getKey().equals(documentType.getCheckoutType().name())) {
                    sanitinizeDocumentTypes.add(documentType);
                }
            }
        }
        return sanitinizeDocumentTypes;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.booking_document_view;
    }

    /**
     * A null document is ignored and leaves the fields as they are.
     */
    @Override
    public void fillData(Document documentDefinition) {
        if (documentDefinition != null) {
            fillDocumentTypeSpinner(documentTypeSpinner, documentDefinition.getDocumentType());
            fillView(documentNumberEditText, documentDefinition.getNumber());
        }
    }
}
