/*
 * Upgrade step for version 190050900 that renames table packageSearchs to pkgSearchs, the name
 * PackageSearchRepository uses.
 */
package com.ixnerex.packages.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class PackageUpgradesStepV190050900 extends SQLiteUpgradeStep {

    private static final String[] STATEMENTS = new String[]{
            "ALTER TABLE packageSearchs RENAME TO pkgSearchs;"};

    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        return 190050900;
    }
}
