/*
 * Serves two data kinds chosen by the type code: code 0 maps ByteBuffer inputs to an r0 fetcher,
 * and codes other than 0 and 1 map ParcelFileDescriptor inputs to an h_2 fetcher.
 */
package io.fetch;

import android.os.ParcelFileDescriptor;

import androidx.lifecycle.r0;

import com.bumptech.glide.load.data.f_2;
import com.bumptech.glide.load.data.g_2;
import com.bumptech.glide.load.data.h_2;

import java.nio.ByteBuffer;

public final class ByteAndFdFetcherFactory implements f_2 {
    /**
     * Fixed at construction; both methods branch on it, and any value other than 0 or 1 takes the
     * descriptor path.
     */
    public final int type;

    public ByteAndFdFetcherFactory(int type) {
        this.type = type;
    }

    @Override
    public final Class a() {
        switch (this.type) {
            case 0:
                return ByteBuffer.class;
            case 1:
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override
    public final g_2 b(Object obj) {
        switch (this.type) {
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                return new r0(byteBuffer, 2);
            case 1:
                return new h_2(obj);
            default:
                // The input is cast first, so a non-descriptor object fails here with a
                // ClassCastException.
                return new h_2((ParcelFileDescriptor) obj);
        }
    }
}
