/*
 * Base for bottom sheet dialogs that use view binding: subclasses supply the binding and finish
 * their setup in innerInitView, which runs right after binding is set in onCreateView. The dialog
 * gets a custom theme and window animation, and in onStart the sheet behavior is set to open fully
 * expanded and to hide on dismiss without a collapsed step.
 */
package io

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.gm.despegar.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment<B : ViewBinding> : BottomSheetDialogFragment() {

    lateinit var binding: B
    lateinit var behavior: BottomSheetBehavior<*>
    lateinit var bottomSheetDialog: BottomSheetDialog

    override fun getTheme(): Int = R.style.BottomSheetBackgroundDialogTheme

    abstract fun getViewBinding(): B

    abstract fun innerInitView()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheetDialog.window?.setWindowAnimations(R.style.ThemeDialogBottomAnimation)
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // binding must be set before innerInitView, since subclasses read it there.
        binding = getViewBinding()
        innerInitView()
        val root = binding.root
        root.setBackgroundResource(R.drawable.rounded_background)
        return root
    }

    override fun onStart() {
        super.onStart()
        // Takes the behavior from the sheet container that holds the root view.
        behavior = BottomSheetBehavior.from(requireView().parent as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isHideable = true
        behavior.skipCollapsed = true
        behavior.setPeekHeight(2, true)
    }
}
