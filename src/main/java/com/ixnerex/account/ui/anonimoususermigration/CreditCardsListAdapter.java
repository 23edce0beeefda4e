package com.ixnerex.account.ui.anonimoususermigration;

// TODO-SKEL
public class CreditCardsListAdapter {
}
