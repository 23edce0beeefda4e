/*
 * ViewModel that holds a DebugHeaderStore, the charset name utf-8, and a state flow of a map that
 * starts empty.
 */
package app.ui3;

import androidx.lifecycle.ViewModel;

import app.debug.webview.DebugHeaderStore;

import kotlin.collections.MapsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class CookieViewModel extends ViewModel {
    public final DebugHeaderStore handler;
    public final String charset;
    public final MutableStateFlow mutableState;
    public final MutableStateFlow state;

    public CookieViewModel(DebugHeaderStore multiTypeHandler) {
        this.handler = multiTypeHandler;
        this.charset = "utf-8";
        this.mutableState = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
        // state is the same MutableStateFlow as mutableState, so a write through either one is
        // seen through both.
        this.state = this.mutableState;
    }
}
