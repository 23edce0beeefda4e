package com.ixnerex.account.service.response;

// TODO-SKEL
public class SpecialRequestOptionType {
}
