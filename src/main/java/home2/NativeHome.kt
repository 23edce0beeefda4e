/*
 * Gets the home's view model from the hosting fragment, starts its load once and redraws the
 * header from its state flow each time it emits. The web part lives in the fragment's child
 * fragment manager, inside a container that Compose hosts, so it is added or re-attached in the
 * view's update step rather than composed. Nothing is drawn when the fragment's arguments have no
 * URI.
 */
package home2

import actions.ActionDispatcher
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import app.errors.handling.HomeViewModel
import app.errors.handling.ViewModelFactory
import com.gm.despegar.R
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
 * The native home: the header the home service describes (background, profile greeting, search
 * button, cart, "more" entry; taps run their actions through [dispatcher]) over the web part of the
 * home, a [WebViewFragment] of the fragment's own arguments (URI and web view id).
 */
@Composable
internal fun NativeHome(fragment: Fragment, dispatcher: ActionDispatcher) {
    if (fragment.arguments?.getParcelable<Uri>("com.ixnerex.whitelabel.fragment.argument.URI") == null) {
        // Without a URI there is no home to show.
        LogInstrumentation.d("HomeFragment", "HomeFragment :: No found url for native home")
        // Returning here also skips the view model, so no home load starts.
        return
    }
    // Keyed on the fragment, so recompositions reuse the lookup; the provider scopes the model to
    // the fragment, so it outlives configuration changes.
    val viewModel = remember(fragment) {
        ViewModelProvider(fragment, ViewModelFactory(fragment.requireActivity()))[HomeViewModel::class.java]
    }
    // Runs load when this enters composition and again only for a different view model, not on
    // each recomposition.
    LaunchedEffect(viewModel) { viewModel.load() }
    // The flow's current value is drawn first, so the header shows the earlier state until load
    // emits.
    val home by viewModel.stateFlow.collectAsState()
    Column(Modifier.fillMaxSize()) {
        NativeHomeHeader(home, dispatcher)
        // The factory gives the container a fixed id for the child fragment manager to find;
        // update runs after it and on recomposition, and the weight gives the web part all the
        // height left under the header.
        AndroidView(
            modifier = Modifier.fillMaxWidth().weight(1f),
            factory = { context -> FragmentContainerView(context).apply { id = R.id.wh2_home_web_container } },
            update = { container ->
                val fragments = fragment.childFragmentManager
                val web = fragments.findFragmentById(container.id)
                if (web == null) {
                    // The web fragment gets the host's own arguments bundle, so it opens the same
                    // URI.
                    fragments.beginTransaction()
                        .replace(container.id, WebViewFragment().apply { arguments = fragment.arguments })
                        .commit()
                } else if (web.view?.parent == null) {
                    // Restored with the fragment (e.g. after rotation) before this container existed: re-attach it.
                    fragments.beginTransaction().detach(web).attach(web).commit()
                }
            },
        )
    }
}

/**
 * Each section is drawn only when its part of the home is present, and each tap dispatches the
 * actions of the part tapped.
 */
@Composable
private fun NativeHomeHeader(home: HomeDto, dispatcher: ActionDispatcher) {
    // An unparseable colour leaves the header without a background.
    val color = home.background?.color?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
    Column(Modifier.fillMaxWidth().background(color ?: Color.Transparent).padding(16.dp)) {
        home.profileUser?.let { profile ->
            Text(profile.greeting.orEmpty(), Modifier.clickable { dispatcher.dispatchAll(profile.actions) })
            // E.g. prefix "Hi" and suffix null give "Hi"; both null give an empty string, so no
            // subtitle line is drawn.
            val subtitle = listOfNotNull(profile.subtitlePrefix, profile.subtitleSuffix).joinToString(" ")
            if (subtitle.isNotBlank()) Text(subtitle)
        }
        // The label comes from the app's strings, not from the home data.
        home.searchButton?.let { button ->
            Button(onClick = { dispatcher.dispatchAll(button.actions) }) { Text(stringResource(R.string.wh2_home_search)) }
        }
        home.cart?.let { cart ->
            TextButton(onClick = { dispatcher.dispatchAll(cart.actions) }) { Text(cart.text.orEmpty()) }
        }
        home.contentView?.let { more ->
            Text(more.text.orEmpty(), Modifier.clickable { dispatcher.dispatchAll(more.actions) })
        }
    }
}
