package com.ixnerex.account.ui.anonimoususermigration;

// TODO-SKEL
public class MultipleSelectionListAdapter<T0,T1> {
}
