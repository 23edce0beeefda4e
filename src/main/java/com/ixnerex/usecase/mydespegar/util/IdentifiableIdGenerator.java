/*
 * Computes the next local id number for an entity type. It scans every stored entity of that type
 * through its repository and takes the highest number found after the LOCAL_ prefix.
 */
package com.ixnerex.usecase.mydespegar.util;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;

import java.util.List;

class IdentifiableIdGenerator {

	/**
	 * Returns that maximum plus one as a string, so stored LOCAL_3 and LOCAL_7 give "8". The
	 * method is synchronized, so concurrent calls scan the repository one at a time.
	 */
	public static synchronized String getId(Class<? extends Identifiable> clazz) {
		Repository<? extends Identifiable> identifiableRepository = AppLibApplication.get().getRepositoryInstance(clazz);
		int maxId = getMaxId(identifiableRepository.getAll());
		return String.valueOf(maxId + 1);
	}

	private static int getMaxId(List<? extends Identifiable> identifiables) {
		int maxId = 0;
		int localIdentifierPosition = UserUtils.LOCAL_IDENTIFIER.length();
		for (Identifiable each : identifiables) {
			if (each.getId().startsWith(UserUtils.LOCAL_IDENTIFIER)) {
				String intId = each.getId().substring(localIdentifierPosition);
				// Ids without the prefix are skipped. A suffix that is not a decimal int makes
				// Integer.valueOf throw NumberFormatException.
				maxId = Math.max(maxId, Integer.valueOf(intId));
			}
		}
		return maxId;
	}
}
