/*
 * Empty abstract base for response types such as BaseMultipleResponse; it declares no members.
 */
package com.ixnerex.domain.commons;

public abstract class BaseResponse {

}
