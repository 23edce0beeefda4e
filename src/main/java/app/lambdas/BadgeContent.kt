/*
 * Builds a composable lambda with a BoxScope receiver, which the caller places as badge content.
 * It does not draw anything itself. The count is captured when BadgeContent is called, so each new
 * count needs a new lambda.
 */
package app.lambdas

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Badge
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.gm.despegar.R

// Badge with the count, shown only when the count is positive
fun BadgeContent(count: Int): @Composable BoxScope.() -> Unit = {
    if (count > 0) {
        Badge(backgroundColor = colorResource(R.color.secondary_900)) {
            // The count is shown as plain decimal text with no upper cap, so 150 is displayed as
            // "150".
            Text(
                text = count.toString(),
                color = Color.White,
                fontSize = 8.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
