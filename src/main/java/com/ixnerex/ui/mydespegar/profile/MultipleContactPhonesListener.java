package com.ixnerex.ui.mydespegar.profile;

import com.ixnerex.domain.mydespegar.user.Phone;

/**
 * Receives the result of the phone dialog (ContactPhoneAlertDialogFragment), which casts its
 * target fragment to this type: a new phone, or the edited copy of an existing one.
 */
public interface MultipleContactPhonesListener {

    void onAddedNewPhone(Phone phone);

    void onEditPhone(String originalPhoneId, Phone editedPhone);
}
