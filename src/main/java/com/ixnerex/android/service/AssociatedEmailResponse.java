/*
 * Typed response holding multiple Email entries through BaseMultipleResponse; it adds no members
 * of its own.
 */
package com.ixnerex.android.service;

import com.ixnerex.domain.commons.BaseMultipleResponse;
import com.ixnerex.domain.mydespegar.user.Email;

public class AssociatedEmailResponse extends BaseMultipleResponse<Email> {

}
