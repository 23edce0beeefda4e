package com.ixnerex.account.application;

import com.ixnerex.account.repository.AccountRepositoryManager;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;

import java.util.List;

class IdentifiableIdGenerator {

    /**
     * Next id is one more than the highest numeric suffix among stored ids starting with "LOCAL_".
     * Example: LOCAL_3 and LOCAL_7 give 8, and no such ids give 1. The returned value carries
     * no prefix.
     */
    public static synchronized Integer getId(Class<? extends Identifiable> clase) {
        Repository<? extends Identifiable> identifiableRepository = AccountRepositoryManager.get().getRepositoryInstance(clase);
        int maxId = getMaxId(identifiableRepository.getAll());
        return maxId + 1;
    }

    private static int getMaxId(List<? extends Identifiable> cards) {
        int result = 0;
        String localIdentifier = "LOCAL_";
        int localIdentifierPosicion = localIdentifier.length();

        for (Identifiable each : cards) {
            if (each.getId().startsWith(localIdentifier)) {
                String intId = each.getId().substring(localIdentifierPosicion);
                // A suffix that is not an integer makes Integer.valueOf throw
                // NumberFormatException.
                result = Math.max(result, Integer.valueOf(intId));
            }
        }

        return result;
    }

}
