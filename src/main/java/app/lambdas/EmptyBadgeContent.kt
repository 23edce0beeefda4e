/*
 * A RowScope composable that draws nothing, for use as empty slot content.
 */
package app.lambdas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

val EmptyBadgeContent: @Composable RowScope.() -> Unit = {}
