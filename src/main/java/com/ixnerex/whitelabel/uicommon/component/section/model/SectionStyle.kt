package com.ixnerex.whitelabel.uicommon.component.section.model

import androidx.annotation.Keep

/**
 * Look of a section header (the section adapters use the ordinal as view type): plain, card, and
 * the heading levels with their default / benefit / selected variants.
 */
@Keep
enum class SectionStyle {
    BLANK,
    CARD,
    DEFAULT,
    BENEFIT,
    SELECTED,
    H1_DEFAULT,
    H1_BENEFIT,
    H2_DEFAULT,
    H2_BENEFIT,
    H3_DEFAULT,
    H3_SELECTED,
    H3_BENEFIT,
    H3_SOFIA_XS2,
}
