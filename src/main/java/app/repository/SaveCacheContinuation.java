/*
 * Continuation for unsubscribeTopic: on resume it stores the value, sets the sign bit of state,
 * then re-enters unsubscribeTopic with null strings and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveCacheContinuation extends ContinuationImpl {
   /**
    * repository, key and tag are slots for the suspended call's locals; nothing in this class sets
    * them.
    */
   public TopicSubscriptionManager repository;
   public String key;
   public String tag;
   public Object value;
   public int state;
   public final TopicSubscriptionManager owner;

   public SaveCacheContinuation(TopicSubscriptionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.state |= Integer.MIN_VALUE;
      return this.owner.unsubscribeTopic((String)null, (String)null, this);
   }
}
