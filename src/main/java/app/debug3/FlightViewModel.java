package app.debug3;

import androidx.lifecycle.ViewModel;

import com.ixnerex.whitelabel.debug.domain.FlightInput;

import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class FlightViewModel extends ViewModel {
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
    * From an item's detail returns to the result list of the saved input, or to idle if none is
    * saved. The result list and IdleState reset to idle; any other state throws.
    */
   public final void refreshState() {
      MutableStateFlow flow = this.stateFlow;
      FlightUiState current = (FlightUiState) flow.getValue();
      FlightUiState next = IdleState.INSTANCE;
      if (current instanceof FlightItemDetail) {
         FlightInput input = this.flightInput;
         if (input != null) {
            next = new FlightListResults(input);
         }
      } else if (!(current instanceof FlightListResults) && !(current instanceof IdleState)) {
         // no other state is expected here
         throw new NoWhenBranchMatchedException();
      }
      flow.setValue(next);
   }
}
