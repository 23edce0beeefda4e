/*
 * Makes a whole row act as one tab-like choice by putting the selectable modifier on a Row: the
 * caller's modifier comes first, then selection handling, then full width, and the caller's
 * content goes inside.
 */
package app.flow2

import androidx.compose.foundation.Indication
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * A full-width, selectable row with the Tab role, laid out from the start and
 * centered vertically.
 */
@Composable
fun SelectableRow(
    modifier: Modifier,
    selected: Boolean,
    indication: Indication?,
    enabled: Boolean,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // Since selectable sits before fillMaxWidth, its touch area spans the full width; with enabled
    // false, clicks are ignored but the selected state is still reported.
    Row(
        modifier = modifier
            .selectable(
                selected = selected,
                interactionSource = null,
                indication = indication,
                enabled = enabled,
                role = Role.Tab,
                onClick = onClick,
            )
            .fillMaxWidth(1.0f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
