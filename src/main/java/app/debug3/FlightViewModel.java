package app.debug3;

import androidx.fragment.app.g0_2;
import androidx.lifecycle.k1_2;

import com.ixnerex.whitelabel.debug.domain.FlightInput;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class FlightViewModel extends k1_2 {
   public FlightInput flightInput;
   public final StateFlow uiState;
   public final MutableStateFlow stateFlow;

   public FlightViewModel() {
      // Starts idle; uiState is a read-only view of the same flow.
      MutableStateFlow flow = StateFlowKt.MutableStateFlow(IdleState.INSTANCE);
      this.stateFlow = flow;
      this.uiState = FlowKt.asStateFlow(flow);
   }

   /**
    * From ResultState returns to InputState with the saved input, or to idle if none is saved.
    * InputState and IdleState reset to idle; any other state throws.
    */
   public final void refreshState() {
      MutableStateFlow flow = this.stateFlow;
      FlightUiState current = (FlightUiState) flow.getValue();
      FlightUiState next = IdleState.INSTANCE;
      if (current instanceof ResultState) {
         FlightInput input = this.flightInput;
         if (input != null) {
            next = new InputState(input);
         }
      } else if (!(current instanceof InputState) && !(current instanceof IdleState)) {
         // no other state is expected here
         throw new g0_2(0);
      }
      flow.setValue(next);
   }
}
