package ui

import android.view.ViewGroup
import android.widget.FrameLayout

import app.core2.BaseActivity

import flow.ContentOwner

// Providers for the owner's content frame and its activity's decor view.
fun ContentOwner.rootContentProvider(): () -> FrameLayout =
    { rootView.value.findViewById<FrameLayout>(android.R.id.content) }

/**
 * Resolved on every call; the cast throws if the activity is not a BaseActivity.
 */
fun ContentOwner.decorViewProvider(): () -> ViewGroup =
    { (activity as BaseActivity).window.decorView as ViewGroup }
