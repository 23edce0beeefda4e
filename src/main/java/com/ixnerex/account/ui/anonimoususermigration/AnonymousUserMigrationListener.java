package com.ixnerex.account.ui.anonimoususermigration;

// TODO-SKEL
public interface AnonymousUserMigrationListener {
}
