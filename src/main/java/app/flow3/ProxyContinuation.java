/*
 * Continuation keeping a suspended h0_2.g call's state; each resume records the value and calls g
 * again with this object.
 */
package app.flow3;

import com.google.common.reflect.h0_2;

import app.result.ApiErrors;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProxyContinuation extends ContinuationImpl {
   public ApiErrors result;
   public Object value;
   public int state;
   public final h0_2 source;

   public ProxyContinuation(h0_2 source, ContinuationImpl completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      // The sign bit of state flags that g is being re-entered from this continuation.
      this.state |= Integer.MIN_VALUE;
      return h0_2.g(this.source, this);
   }
}
