/*
 * Turns a FragmentInfo into a live Fragment by loading its class reflectively, creating it with
 * the no-argument constructor and attaching merged arguments. Every failure path is reported to
 * the application's exception tracker and yields null instead of throwing.
 */
package app.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.core2.BaseApplication

object FragmentInstantiator {

    fun instantiate(fragmentInfo: FragmentInfo, extrasBundle: Bundle?): Fragment? {
        return try {
            var fragmentArguments = fragmentInfo.arguments;
            if (fragmentInfo.fragmentClassName != null) {
                // Extras go in first so the fragment's own arguments win on conflicting keys
                if (extrasBundle != null) {
                    // Copying the extras leaves the caller's bundle unchanged; without extras, the
                    // fragment receives the FragmentInfo's own Bundle instance.
                    fragmentArguments = Bundle(extrasBundle)
                    fragmentArguments.putAll(fragmentInfo.arguments)
                }
                // An unknown class name throws here and is caught by the outer handler, which logs
                // it as Exception creating fragment.
                val fragmentClass = Class.forName(fragmentInfo.fragmentClassName)
                try {
                    return (fragmentClass.newInstance() as Fragment).apply {
                        if (fragmentArguments != null) {
                            arguments = fragmentArguments
                        }
                    }
                } catch (ex: Exception) {
                    BaseApplication.instance.getSettings().exceptionTracker.trackException(ex, message = "Error creating fragment")
                }
                return null
            }
            BaseApplication.instance.getSettings().exceptionTracker.trackException(Exception("Unexpected null fragmentClassName in FragmentInfo"))
            return null
        } catch (ex2: Exception) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(ex2, message = "Exception creating fragment")
            return null;
        }
    }
}
