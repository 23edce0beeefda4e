package com.ixnerex.whitelabel.commons.domain

/**
 * The screen the debug settings open on (its name travels as the "debugFragmentType" extra). No
 * caller in the app names one yet, so no type is declared.
 */
enum class DebugFragmentType
