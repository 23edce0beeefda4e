package com.ixnerex.account.api.domain.user;

import java.io.Serializable;

public interface IDocument extends Serializable {

    IDocumentType getDocumentType();

    String getNumber();

    /**
     * Builds the short text shown for a document in traveller lists.
     */
    class SummaryHelper {

        private SummaryHelper() {
        }

        /**
         * "DESCRIPTION NUMBER", or only the number when the type is unknown; null for no document.
         */
        public static String getDocumentSummary(IDocument document) {
            if (document == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            IDocumentType type = document.getDocumentType();
            if (type != null && type.getDescription() != null) {
                builder.append(type.getDescription()).append(" ");
            }
            if (document.getNumber() != null) {
                builder.append(document.getNumber());
            }
            return builder.toString().trim();
        }
    }
}
