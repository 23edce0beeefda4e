/*
 * Renders a full-screen white box holding a pager of the given items, followed by a row with a
 * close icon. The pager state starts at initialPage and gets its page count from an
 * IndexedListValue built with index 0, so the count follows items.size. Tapping the icon calls
 * close() on the supplied DialogNavigator.
 */
package app.compose.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.navigation.DialogNavigator
import com.bumptech.glide.e_2
import com.gm.despegar.R

@Composable
fun CloseDialogContent(initialPage: Int, items: List<Any?>, onClose: DialogNavigator) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.neutrals_neutral_white))
    ) {
        // pageCount is a lambda, and IndexedListValue(0, items) returns items.size; for example,
        // three items give pages 0 to 2.
        val pagerState = rememberPagerState(initialPage, pageCount = IndexedListValue(0, items))
        // The item count, pager state and list go in together, with the pager held to 70% of the
        // height and no content padding; the trailing lambda does nothing.
        e_2.a(
            items.size,
            pagerState,
            items,
            Modifier.fillMaxHeight(0.7f),
            PaddingValues(0.dp)
        ) { }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The click handler sits on the icon's 20dp modifier, so only that area inside the row's
        // 20dp padding closes the dialog.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "",
            modifier = Modifier
                .size(20.dp)
                .clickable { onClose.close() }
        )
    }
}
