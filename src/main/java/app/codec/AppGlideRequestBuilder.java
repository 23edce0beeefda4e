/*
 * Narrows the return type of the inherited fluent builder so that chained calls keep yielding
 * AppGlideRequestBuilder. Most overrides forward to the superclass method of the same name and
 * cast the result back to this class. A few take another route: the options and copy calls reuse
 * G_2 and I_2, and the model setters share S. Each cast depends on the superclass handing back an
 * instance of this class; any other type throws ClassCastException.
 */
package app.codec;

import app.bridge.f_2;
import app.bridge.p_2;

import android.content.Context;
import android.content.res.Resources;

import com.bumptech.glide.l_2;
import com.bumptech.glide.n_2;

import ja.a_2;

import r9.g_2;
import r9.i_2;

public final class AppGlideRequestBuilder extends l_2 {
    @Override
    public final a_2 A(f_2 transformation) {
        // Calls D with true as its second argument instead of forwarding to super.A, then casts
        // the result back to this builder type.
        return (AppGlideRequestBuilder) D(transformation, true);
    }

    @Override
    public final a_2 E() {
        return (AppGlideRequestBuilder) super.E();
    }

    @Override
    public final l_2 F(ja.f_2 listener) {
        return (AppGlideRequestBuilder) super.F(listener);
    }

    @Override
    public final l_2 G_2(a_2 requestOptions) {
        return (AppGlideRequestBuilder) super.G_2(requestOptions);
    }

    @Override
    public final l_2 I_2() {
        return (AppGlideRequestBuilder) super.I_2();
    }

    @Override
    public final l_2 J(l_2 requestBuilder) {
        return (AppGlideRequestBuilder) super.J(requestBuilder);
    }

    @Override
    public final l_2 K(Object obj) {
        return (AppGlideRequestBuilder) super.K(obj);
    }

    @Override
    public final l_2 L() {
        // Works on a new builder made from this one by the copy constructor, so this builder is
        // not the one changed; l_2.V is then applied to the copy through G_2.
        return (AppGlideRequestBuilder) new AppGlideRequestBuilder((l_2) this).G_2(l_2.V);
    }

    @Override
    public final l_2 O(ja.f_2 listener) {
        return (AppGlideRequestBuilder) super.O(listener);
    }

    @Override
    public final l_2 P(Integer num) {
        return (AppGlideRequestBuilder) super.P(num);
    }

    @Override
    public final l_2 Q(Object obj) {
        // Q and R both delegate to S, so an Object model and a String model take the same path.
        return (AppGlideRequestBuilder) S(obj);
    }

    @Override
    public final l_2 R(String str) {
        return (AppGlideRequestBuilder) S(str);
    }

    @Override
    public final l_2 T() {
        return (AppGlideRequestBuilder) super.T();
    }

    @Override
    public final a_2 a(a_2 options) {
        // Goes through the superclass G_2, the same path the G_2 override takes, so both entry
        // points behave alike.
        return (AppGlideRequestBuilder) super.G_2(options);
    }

    @Override
    public final a_2 c_4() {
        return (AppGlideRequestBuilder) super.I_2();
    }

    @Override
    public final Object clone() {
        // Clones through the superclass I_2 rather than super.clone, so clone and c_4 produce the
        // same kind of copy.
        return (AppGlideRequestBuilder) super.I_2();
    }

    @Override
    public final a_2 d(Class cls) {
        return (AppGlideRequestBuilder) super.d(cls);
    }

    @Override
    public final a_2 e(t9.l_2 cacheStrategy) {
        return (AppGlideRequestBuilder) super.e(cacheStrategy);
    }

    @Override
    public final a_2 f(p_2 strategy) {
        // Stores the strategy as the value for option key p_2.g through this class's own w
        // override, which keeps the cast to this type.
        return (AppGlideRequestBuilder) w(p_2.g, strategy);
    }

    @Override
    public final a_2 g(int i) {
        return (AppGlideRequestBuilder) super.g(i);
    }

    @Override
    public final a_2 h() {
        return (AppGlideRequestBuilder) super.h();
    }

    @Override
    public final a_2 i() {
        return (AppGlideRequestBuilder) super.i();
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
        return (AppGlideRequestBuilder) super.l();
    }

    @Override
    public final a_2 m() {
        return (AppGlideRequestBuilder) super.m();
    }

    @Override
    public final a_2 n() {
        return (AppGlideRequestBuilder) super.n();
    }

    @Override
    public final a_2 p(int i, int i2) {
        return (AppGlideRequestBuilder) super.p(i, i2);
    }

    @Override
    public final void q() {
        // Passes Integer.MIN_VALUE for both arguments of super.p and returns nothing, so callers
        // cannot chain from this call.
        AppGlideRequestBuilder appGlideRequestBuilder = (AppGlideRequestBuilder) super.p(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public final a_2 r() {
        return (AppGlideRequestBuilder) super.r();
    }

    @Override
    public final a_2 s() {
        return (AppGlideRequestBuilder) super.s();
    }

    @Override
    public final a_2 w(i_2 option, Object obj) {
        return (AppGlideRequestBuilder) super.w(option, obj);
    }

    @Override
    public final a_2 x(g_2 key) {
        return (AppGlideRequestBuilder) super.x(key);
    }

    @Override
    public final a_2 y() {
        return (AppGlideRequestBuilder) super.y();
    }

    @Override
    public final a_2 z(Resources.Theme theme) {
        return (AppGlideRequestBuilder) super.z(theme);
    }

    /**
     * AppGlideRequestManager.m uses this form, passing itself as the request manager, so builders
     * created there are tied to that manager.
     */
    public AppGlideRequestBuilder(com.bumptech.glide.b_2 glide, n_2 requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    /**
     * L uses this to derive a new builder from an existing one before applying options to it.
     */
    public AppGlideRequestBuilder(l_2 other) {
        super(other);
    }
}
