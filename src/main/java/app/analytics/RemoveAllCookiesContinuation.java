/*
 * Resumption state for a suspending CookiesCleaner.removeAllCookies call. When resumed,
 * invokeSuspend stores the incoming result, sets the sign bit of stateFlags and calls
 * removeAllCookies again, passing itself.
 */
package app.analytics;

import com.ixnerex.whitelabel.services.CookiesCleaner;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoveAllCookiesContinuation extends ContinuationImpl {
    public final CookiesCleaner cleaner;
    public CookiesCleaner lastCleaner;
    public Object result;
    public int stateFlags;

    public RemoveAllCookiesContinuation(CookiesCleaner cookiesCleaner, Continuation continuation) {
        super(continuation);
        this.cleaner = cookiesCleaner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of
        // stateFlags as they were.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.cleaner.removeAllCookies(this);
    }
}
