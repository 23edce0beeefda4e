/*
 * Forwards each value a flow emits to one target's setValue, with kind choosing the cast: 0 treats
 * values as List, 1 as Boolean, any other kind as String.
 */
package app.debug3;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import x0.u0_2;

public final class StateCollector implements FlowCollector {
   public final int kind;
   public final u0_2 target;

   public StateCollector(u0_2 target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      // A value whose type doesn't match the kind throws ClassCastException out of emit.
      switch (this.kind) {
         case 0:
            this.target.setValue((List) value);
            return Unit.INSTANCE;
         case 1:
            this.target.setValue((Boolean) value);
            return Unit.INSTANCE;
         default:
            this.target.setValue((String) value);
            return Unit.INSTANCE;
      }
   }
}
