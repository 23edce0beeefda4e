package inflater

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * A view-binding inflate function: `invoke(layoutInflater, parent, attachToParent)` returns the
 * binding (implementers call `XBinding.inflate(...)`), so it can be passed wherever an inflate
 * function `(LayoutInflater, ViewGroup?, Boolean) -> T` is expected.
 */
interface InflaterFactory<T> : (LayoutInflater, ViewGroup?, Boolean) -> T
