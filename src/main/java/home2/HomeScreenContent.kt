/*
 * Composes the home screen. Mode 0 builds a column: first an optional colored strip, then
 * HomeLayout. HomeLayout gets the home background, the scroll progress, the enabled flag and four
 * composable slots: the banner header, a0.i0_2, the search header and f1.d_2 with the navigation
 * inputs. Any other mode draws a white Surface and composes a new mode-0 instance inside it with
 * the same arguments. That way both modes share one layout.
 */
package home2

import actions.ActionDispatcher
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import app.home.layout.HomeLayout
import com.ixnerex.whitelabel.home.newHome.domain.Background
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto

class HomeScreenContent(
    private val colorState: State<Color?>,
    private val height: Float,
    private val homeDtoState: MutableState<HomeDto>,
    private val scrollState: MutableFloatState,
    private val enabledState: MutableState<Boolean>,
    private val searchState: MutableState<Int>,
    private val listener: ActionDispatcher,
    private val fragmentManager: FragmentManager,
    private val uri: Uri,
    private val title: String,
    private val index: Int,
    private val kind: Int,
) {
    @Composable
    fun Content() {
        if (kind == 0) {
            Column(Modifier.fillMaxWidth()) {
                val color = colorState.value
                // The strip appears only while colorState holds a color, and its height is the
                // height field read as dp. For example, 24f gives a 24.dp band painted with that
                // color.
                if (color != null) {
                    Spacer(Modifier.fillMaxWidth().height(height.dp).background(color, RectangleShape))
                }
                val background: Background? = homeDtoState.value.background
                // The progress and enabled values are read from state here, so HomeLayout
                // recomposes with fresh values whenever either one changes.
                val progress = scrollState.floatValue
                val enabled = enabledState.value
                HomeLayout(
                    background,
                    { HomeHeaderContent(homeDtoState, searchState, listener).Content() },
                    { a0.i0_2(14, homeDtoState, listener).invoke(currentComposer, 0) },
                    { HomeHeaderContent(homeDtoState, listener, searchState).Content() },
                    {
                        // The fragment manager, uri, title, index, enabled and scroll states and
                        // the home state are all forwarded unchanged.
                        f1.d_2(fragmentManager, uri, title, enabledState, scrollState, index, homeDtoState)
                            .invoke(currentComposer, 0)
                    },
                    progress,
                    enabled,
                )
            }
        } else {
            Surface(color = Color.White) {
                // The nested instance always passes 0 as kind, so this recursion stops after one
                // level.
                HomeScreenContent(
                    colorState,
                    height,
                    homeDtoState,
                    scrollState,
                    enabledState,
                    searchState,
                    listener,
                    fragmentManager,
                    uri,
                    title,
                    index,
                    0,
                ).Content()
            }
        }
    }
}
