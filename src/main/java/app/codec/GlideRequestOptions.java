/*
 * Narrows the return type of inherited option-setting calls so that chains keep producing
 * GlideRequestOptions, in the same way AppGlideRequestBuilder does for requests. Most methods
 * forward to the superclass method of the same name and cast the result; the cast throws
 * ClassCastException if the superclass returns another type. applyOptions is the typed entry point
 * that AppGlideRequestManager.v uses to fold an options object of another type into a new
 * instance.
 */
package app.codec;

import app.bridge.f_2;
import app.bridge.p_2;

import android.content.res.Resources;

import ja.a_2;
import ja.g_2;

import r9.i_2;

import app.helpers.l_2;

public final class GlideRequestOptions extends g_2 {
    @Override
    public final a_2 A(f_2 transformation) {
        // Calls D with true as its second argument instead of forwarding to super.A.
        return (GlideRequestOptions) D(transformation, true);
    }

    @Override
    public final a_2 E() {
        return (GlideRequestOptions) super.E();
    }

    public final GlideRequestOptions applyOptions(g_2 requestOptions) {
        // Follows the same path as a, but accepts g_2 and returns GlideRequestOptions directly, so
        // AppGlideRequestManager.v can wrap other options in a single call without a cast.
        return (GlideRequestOptions) super.a(requestOptions);
    }

    @Override
    public final a_2 a(a_2 options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public final a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public final a_2 c_4() {
        return (GlideRequestOptions) super.c_4();
    }

    @Override
    public final Object clone() {
        // Uses c_4 from the superclass rather than super.clone, so clone and c_4 yield the same
        // kind of copy.
        return (GlideRequestOptions) super.c_4();
    }

    @Override
    public final a_2 d(Class cls) {
        return (GlideRequestOptions) super.d(cls);
    }

    @Override
    public final a_2 e(l_2 cacheStrategy) {
        return (GlideRequestOptions) super.e(cacheStrategy);
    }

    @Override
    public final a_2 f(p_2 strategy) {
        // Stores the strategy under option key p_2.g through this class's w override, so the
        // result stays typed as GlideRequestOptions.
        return (GlideRequestOptions) w(p_2.g, strategy);
    }

    @Override
    public final a_2 g(int i) {
        return (GlideRequestOptions) super.g(i);
    }

    @Override
    public final a_2 k() {
        // Sets the inherited flag D directly and returns this same instance, without calling the
        // superclass method.
        this.D = true;
        return this;
    }

    @Override
    public final a_2 l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    public final a_2 m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public final a_2 n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    public final a_2 p(int i, int i2) {
        // Passes both arguments through unchanged; the builder's q calls its own p with
        // Integer.MIN_VALUE for both.
        return (GlideRequestOptions) super.p(i, i2);
    }

    @Override
    public final a_2 r() {
        return (GlideRequestOptions) super.r();
    }

    @Override
    public final a_2 s() {
        return (GlideRequestOptions) super.s();
    }

    @Override
    public final a_2 w(i_2 option, Object obj) {
        return (GlideRequestOptions) super.w(option, obj);
    }

    @Override
    public final a_2 x(r9.g_2 key) {
        return (GlideRequestOptions) super.x(key);
    }

    @Override
    public final a_2 y() {
        return (GlideRequestOptions) super.y();
    }

    @Override
    public final a_2 z(Resources.Theme theme) {
        return (GlideRequestOptions) super.z(theme);
    }
}
