package app.support3;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SharedFlowHolder {
    /**
     * Static, so every user shares this one Lazy over ConfigSupplier.INSTANCE.
     */
    public static final Lazy<FlowContext> currentFlow = LazyKt.lazy(ConfigSupplier.INSTANCE);
}
