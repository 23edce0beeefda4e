/*
 * Shows an error snackbar whose look comes entirely from the ath_custom_snackbar layout. The stock
 * Snackbar is made with empty text and its layout is stripped of background, padding and
 * elevation. The inflated view, holding the message, error icon and close button, is then placed
 * inside it.
 */
package com.ixnerex.whitelabel.auth.ui.errors

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnerex.whitelabel.auth.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.Snackbar.SnackbarLayout

fun showSnackBarError(rootView: View, message: String) {
    // Duration 0 is Snackbar.LENGTH_LONG. The text is left empty because the message is shown in
    // the custom view.
    val snackbar = Snackbar.make(rootView, "", 0)
    val customView = LayoutInflater.from(rootView.context).inflate(R.layout.ath_custom_snackbar, null)

    // The !! makes a layout missing snackbar_message fail at once with NullPointerException.
    val tvMessage = customView.findViewById<TextView>(R.id.snackbar_message)!!
    tvMessage.text = message

    val ivIcon = customView.findViewById<ImageView>(R.id.snackbar_icon)!!
    ivIcon.setImageResource(R.drawable.ath_ic_error_circle_filled)

    val snackbarLayout = (snackbar.view as SnackbarLayout).apply {
        setBackgroundColor(Color.TRANSPARENT)
        setPadding(0, 0, 0, 0)
        elevation = 0f
    }

    // Index 0 places the custom view ahead of the layout's stock children.
    snackbarLayout.addView(customView, 0)

    val btnClose = customView.findViewById<ImageView>(R.id.snackbar_close)!!
    btnClose.setOnClickListener { dismissSnackBar(snackbar, it) }

    snackbar.show()
}

/**
 * Shared dismissal path: the close button here and ActionClickListener variant 0 both end in this
 * call.
 */
fun dismissSnackBar(snackbar: Snackbar, view: View) {
    snackbar.dismiss()
}
