package com.ixnerex.account.ui.reservations.specialrequests;

// TODO-SKEL
public class SpecialRequestWizardActivity {
}
