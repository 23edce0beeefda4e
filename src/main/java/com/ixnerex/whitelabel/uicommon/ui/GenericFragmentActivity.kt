/*
 * Hosts a single fragment, built from the launching intent, in one fragment container and closes
 * itself when there is nothing to show. On first creation it inflates the container and adds the
 * fragment that createFragment returns, or it logs an exception and finishes when that is null.
 * The toolbar home button is routed to onBackPressed, and onBack finishes the activity. On API 35
 * and later the root view is padded by the system bar insets.
 */
package com.ixnerex.whitelabel.uicommon.ui

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentContainerView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.core2.BaseActivity
import app.core2.BaseApplication
import com.gm.despegar.R
import contracts.BackHandler
import contracts.StatusBarColorProvider
import app.ui.binding.FragmentViewBinding

class GenericFragmentActivity : BaseActivity(), BackHandler, StatusBarColorProvider {

    override val handlesBackPress: Boolean = true
    private lateinit var binding: FragmentViewBinding

    override fun onBack(): Boolean {
        finish()
        return true
    }

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)

        binding = FragmentViewBinding(
            layoutInflater.inflate(R.layout.activity_generic_fragment, null) as FragmentContainerView
        )
        setContentView(binding.rootView)

        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment it already added, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            createFragment(intent)?.let {
                supportFragmentManager.beginTransaction().apply {
                    add(
                        R.id.fragment_container_view,
                        it,
                    )
                }.commit()
            } ?: run {
                // createFragment returned null, so the failure is reported and the activity closes
                // instead of showing an empty container.
                BaseApplication.instance.settings.exceptionTracker.trackException(
                    Exception(
                        "GenericFragmentActivity, could not create fragment from FragmentInfo, finishing Activity",
                    ),
                )
                finish()
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        edgeToEdgeAdjustment()
    }

    override fun getStatusBarInitialColor(): Int? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun edgeToEdgeAdjustment() {
        // Below API 35 the method returns without installing an insets listener, so no padding is
        // applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.rootView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Consuming the insets keeps child views from applying them too, which would double
            // the padding.
            WindowInsetsCompat.CONSUMED
        }
    }
}
