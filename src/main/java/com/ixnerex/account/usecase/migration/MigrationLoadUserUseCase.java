/*
 * Extends the load-and-sync step with a decision on whether to show the personal-data migration
 * wizard. A user whose anonymous profile has nothing to carry over is marked as migrated.
 */
package com.ixnerex.account.usecase.migration;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.user.LoadAndSyncUserUseCase;
import com.ixnerex.commons.java.collections.Lists;

public class MigrationLoadUserUseCase extends LoadAndSyncUserUseCase {

	private static final long serialVersionUID = 2288425305461658082L;
	
	private boolean showPersonalDataMigrationWizard = false;

    @Override
    protected void doExecuteSafe() {
        // The superclass load runs first, so the loaded user is in place before its migration flag
        // is read or set.
        super.doExecuteSafe();
        User anonymousUser = AccountDespegarUserManager.get().getAnonymousUser();

        // Each list counts as empty when null. For example, one stored traveller is enough to skip
        // marking.
        if (Lists.isNullOrEmpty(anonymousUser.getTravellers()) 
                && Lists.isNullOrEmpty(anonymousUser.getCreditCards())
                && Lists.isNullOrEmpty(anonymousUser.getEmails())
                && Lists.isNullOrEmpty(anonymousUser.getPhones())) {
            user.setProfileMigrated(Boolean.TRUE);
        }
        // For example, an unmigrated user whose anonymous profile has one phone gets true.
        this.showPersonalDataMigrationWizard = !user.isProfileMigrated();
    }

    public boolean isShowPersonalDataMigrationWizard() {
        return this.showPersonalDataMigrationWizard;
    }
    
}
