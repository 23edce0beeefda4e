/*
 * Makes the request manager hand out AppGlideRequestBuilder instances and keep request options in
 * GlideRequestOptions form. m constructs builders directly and passes this manager to them; the
 * other factory methods cast what the superclass or m returns. v converts any options object of
 * another type before handing it on to the superclass.
 */
package app.codec;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.l_2;
import com.bumptech.glide.n_2;

import app.shared2.o_2;

import ja.g_2;

import lx.h_2;

public final class AppGlideRequestManager extends n_2 {
    @Override
    public final n_2 l(h_2 listener) {
        // Appends the listener to the inherited collection y and returns this manager for
        // chaining; duplicates are not filtered here.
        this.y.add(listener);
        return this;
    }

    @Override
    public final l_2 m(Class cls) {
        return new AppGlideRequestBuilder(this.a, this, cls, this.b);
    }

    @Override
    public final l_2 n() {
        return (AppGlideRequestBuilder) super.n();
    }

    @Override
    public final l_2 o() {
        return (AppGlideRequestBuilder) m(Drawable.class);
    }

    @Override
    public final l_2 q(Integer num) {
        return (AppGlideRequestBuilder) super.q(num);
    }

    @Override
    public final l_2 r(Object obj) {
        return (AppGlideRequestBuilder) super.r(obj);
    }

    @Override
    public final l_2 s(String str) {
        return (AppGlideRequestBuilder) super.s(str);
    }

    @Override
    public final void v(g_2 requestOptions) {
        // Options already of type GlideRequestOptions pass straight through; any other options are
        // merged into a fresh GlideRequestOptions by applyOptions, so the superclass only ever
        // receives this type.
        if (requestOptions instanceof GlideRequestOptions) {
            super.v(requestOptions);
        } else {
            super.v(new GlideRequestOptions().applyOptions(requestOptions));
        }
    }

    public AppGlideRequestManager(com.bumptech.glide.b_2 glide, ga.g_2 lifecycle, o_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
