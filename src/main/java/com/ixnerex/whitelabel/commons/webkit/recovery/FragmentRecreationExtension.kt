/*
 * Recreates a fragment by removing it and adding a fresh instance with the same arguments, tag and
 * container, posted to the main looper so it runs after the caller returns. The WebViewFragment
 * path takes its container from the fragment's id and removes it synchronously before queuing the
 * add. The generic path reads the container from the view's parent, reports and stops when there
 * is none, and swaps with replace using state-loss-tolerant commits.
 */
package com.ixnerex.whitelabel.commons.webkit.recovery

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

fun WebViewFragment.recreateSelf() {
    val handler = Handler(Looper.getMainLooper())
    handler.post { recreateSelfInPlace(this) }
}

private fun recreateSelfInPlace(fragment: WebViewFragment) {
    val parentFragmentManager = fragment.parentFragmentManager
    val fragmentTag = fragment.tag
    val arguments = fragment.arguments
    val containerId = fragment.id

    // commitNow carries out the removal at once, before the add transaction is queued.
    parentFragmentManager.commitNow {
        remove(fragment)
    }

    val newInstance = WebViewFragment().apply {
        this.arguments = arguments
    }

    parentFragmentManager.commit {
        add(containerId, newInstance, fragmentTag)
    }
}

fun Fragment.recreateSelfSafely(exceptionTracker: ExceptionTracker) {
    val parentFragmentManager = parentFragmentManager
    val fragmentTag = tag
    val arguments = arguments

    // This is read before posting: if the view is not created yet, view is null and recreation is
    // abandoned after the exception is tracked.
    val containerId = view?.parent?.let { (it as? View)?.id }

    if (containerId == null || containerId == View.NO_ID) {
        exceptionTracker.trackException(
            IllegalStateException("Cannot detect valid container ID for fragment recreation")
        )
        return
    }

    Handler(Looper.getMainLooper()).post {
        recreateSelfSafelyInContainer(
            parentFragmentManager,
            this@recreateSelfSafely,
            arguments,
            containerId,
            fragmentTag
        )
    }
}

private fun recreateSelfSafelyInContainer(
    parentFragmentManager: FragmentManager,
    fragment: Fragment,
    arguments: Bundle?,
    containerId: Int,
    fragmentTag: String?
) {
    parentFragmentManager.commit(allowStateLoss = true) {
        remove(fragment)
    }

    // New instance of the same fragment class through its no-argument constructor
    val newInstance = fragment::class.java.newInstance().apply {
        this.arguments = arguments
    }

    parentFragmentManager.commit(allowStateLoss = true) {
        // replace also removes any other fragment held in that container.
        replace(containerId, newInstance, fragmentTag)
    }
}
