/*
 * Renders a carousel as a horizontally scrolling Compose row of 120dp-wide cards, with 16dp side
 * padding and 8dp gaps. Each card hosts a classic ImageView through AndroidView so that
 * GlideImageLoader can fill it. Card taps go to the ActionDispatcher with the whole action list of
 * that product.
 */
package ui.products

import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import actions.ActionDispatcher
import app.support3.GlideImageLoader
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * The products of a carousel component (its child components, in order) in a horizontal row:
 * image and text per product; a tap runs that product's actions.
 */
@Composable
fun ProductCarousel(component: DespegarComponent, invoker: ActionDispatcher) {
    // The products are the values of the component's child map, in that map's iteration order. A
    // component with no child map gives an empty list, so the row renders with no items instead of
    // failing.
    val products = component.components?.values?.toList().orEmpty()
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(products) { product ->
            Column(
                modifier = Modifier
                    .width(120.dp)
                    .clickable { invoker.dispatchAll(product.actions) }
            ) {
                // The factory builds the ImageView once per card. The update block runs again on
                // recomposition and reloads the url into it. A product with no image url gets no
                // image slot at all, so its text sits at the top of the card.
                product.img?.let { url ->
                    AndroidView(
                        factory = { context -> ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
                        update = { imageView -> GlideImageLoader.loadImage(imageView, url) },
                        modifier = Modifier.width(120.dp).height(80.dp)
                    )
                }
                product.text?.let { Text(text = it, modifier = Modifier.padding(top = 4.dp)) }
            }
        }
    }
}
