package com.ixnerex.whitelabel.uicommon.extentions

import android.content.res.Resources
import com.ixnerex.whitelabel.auth.api.AuthApi

/** This many dp in pixels of the device's screen (e.g. 16.toDp() for a 16dp margin). */
fun Int.toDp(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/** Whether a user is logged in (false while the auth module is not initialised). */
fun isUserLoggedIn(): Boolean = AuthApi.isInitialized() && AuthApi.get().isUserLoggedIn() == true
