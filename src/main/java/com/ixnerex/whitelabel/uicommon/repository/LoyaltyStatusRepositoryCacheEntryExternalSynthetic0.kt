package com.ixnerex.whitelabel.uicommon.repository

// Empty holder for a compiler-generated synthetic class.
class LoyaltyStatusRepositoryCacheEntryExternalSynthetic0
