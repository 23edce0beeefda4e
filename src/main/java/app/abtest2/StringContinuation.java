/*
 * Saves refreshIfExpired's progress between suspensions, including a String and a pending
 * repository; each resume stores the result and re-enters refreshIfExpired with this object.
 */
package app.abtest2;

// 관련 메소드: AbTestRepository.refreshIfExpired
public final class StringContinuation extends continuation.ContinuationBase {
    public final AbTestRepository owner;
    public int state;
    public Object result;
    public AbTestRepository pending;
    public String text;

    public StringContinuation(AbTestRepository owner, continuation.ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set on resume, while the lower bits keep the state value.
        this.state |= Integer.MIN_VALUE;
        return owner.refreshIfExpired(null, this);
    }
}
