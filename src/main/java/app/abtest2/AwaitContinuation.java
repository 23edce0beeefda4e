/*
 * Saves fetchAbTests' progress between suspensions; each resume stores the result and re-enters
 * fetchAbTests with this object as its continuation.
 */
package app.abtest2;

// 관련 메소드: AbTestRepository.fetchAbTests
public final class AwaitContinuation extends continuation.ContinuationBase {
    public final AbTestRepository owner;
    public int state;
    public Object result;
    public AbTestRepository fallback;

    public AwaitContinuation(AbTestRepository owner, continuation.ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in the sign bit flags the resume while keeping the lower state bits intact.
        this.state |= Integer.MIN_VALUE;
        return owner.fetchAbTests(null, this);
    }
}
