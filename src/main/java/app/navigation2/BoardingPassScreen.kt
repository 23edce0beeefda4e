/*
 * Shows the boarding pass view model's state in one of three branches: a spinner while loading, a
 * message on an error or when there are no tabs, or else a tab row over the selected tab's images
 * with the last update time below. The tabs come from the view model, while the chosen tab index
 * lives only in this composable.
 */
package app.navigation2

import android.widget.ImageView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.boardingpass.BoardingPassError
import app.boardingpass.BoardingPassViewModel
import coil.load
import com.gm.despegar.R
import java.text.DateFormat

/** The boarding pass screen: a tab per flight segment, showing that segment's boarding pass images. */
@Composable
fun BoardingPassScreen(viewModel: BoardingPassViewModel) {
    val state by viewModel.state.collectAsState()
    // remember keeps the chosen tab across recompositions only. It starts at 0 and is not reset
    // when the tab list changes.
    var selected by remember { mutableIntStateOf(0) }
    MaterialTheme {
        val error = state.error
        when {
            state.loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            // Any error other than NO_CONNECTION, and an empty tab list with no error, both show
            // the empty message.
            error != null || state.tabs.isEmpty() -> Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                Text(
                    stringResource(
                        if (error == BoardingPassError.NO_CONNECTION) R.string.wh3_boarding_pass_offline
                        else R.string.wh3_boarding_pass_empty
                    )
                )
            }
            else -> Column(Modifier.fillMaxSize()) {
                // Clamps a stale selection. If tab 3 was chosen and the list shrinks to two tabs
                // (lastIndex 1), tab 1 is shown, while the stored value stays 3 until another tab
                // is tapped.
                val tab = selected.coerceAtMost(state.tabs.lastIndex)
                TabRow(selectedTabIndex = tab) {
                    state.tabs.forEachIndexed { index, item ->
                        Tab(selected = index == tab, onClick = { selected = index }, text = { Text(item.title) })
                    }
                }
                // weight gives the list whatever space the date line leaves, so the date stays at
                // the bottom.
                LazyColumn(Modifier.weight(1f)) {
                    // Each image is a classic ImageView that Coil loads on update, at a fixed
                    // height of 480 dp.
                    items(state.tabs[tab].imageUrls) { url ->
                        AndroidView(
                            factory = { ImageView(it).apply { adjustViewBounds = true } },
                            update = { it.load(url) },
                            modifier = Modifier.fillMaxWidth().height(480.dp).padding(16.dp)
                        )
                    }
                }
                // Formats lastUpdate with the device's default locale and time zone.
                Text(
                    stringResource(R.string.wh3_boarding_pass_last_update, DateFormat.getDateTimeInstance().format(state.lastUpdate)),
                    modifier = Modifier.padding(16.dp)
                )
            }
        }
    }
}
