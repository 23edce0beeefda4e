/*
 * Draws the body of a card for one Item in one of two layouts picked by kind. Both layouts show
 * the user id, country and segment count, and add the departure time only when it is present.
 * Content is an extension on ColumnScope, so it can only be called from inside a Column's content.
 */
package app.debug3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnerex.whitelabel.debug.domain.Item

class ItemCardContent(private val kind: Int, private val item: Item) {
    @androidx.compose.runtime.Composable
    fun ColumnScope.Content() {
        when (kind) {
            // Layout 0 is a padded column with the bold id heading in its own full-width row,
            // followed by a row with the country on the left and the segment count on the right.
            0 -> Column(modifier = Modifier.padding(16.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Social ID: ${item.userId}",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                // SpaceBetween pushes the two labels to opposite edges of the row.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(
                        text = "País: ${item.getCountryToDisplay()}",
                        fontSize = 12.sp
                    )
                    Text(
                        text = "Segments: ${item.getSegmentsCount()}",
                        fontSize = 12.sp
                    )
                }
                // The spacer sits inside let, so no extra 8 dp gap appears when departureDateTime
                // is null.
                item.departureDateTime?.let {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "Salida: $it",
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                }
            }
            else -> Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Any other kind stacks plain texts, and spacedBy puts 8 dp between them, so no
                // Spacer calls are needed.
                Text(
                    text = "Social Id: ${item.userId}",
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "Pais: ${item.getCountryToDisplay()}"
                )
                Text(
                    text = "Cantidad de segmentos: ${item.getSegmentsCount()}"
                )
                // This line is left out entirely when departureDateTime is null, and spacedBy adds
                // no gap for a missing child.
                item.departureDateTime?.let {
                    Text(
                        text = "Departure Date Time: $it"
                    )
                }
            }
        }
    }
}
