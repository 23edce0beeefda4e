package account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.AccountViewModelFactory
import app.core2.BaseApplication
import app.core2.BaseScreenFragment
import com.gm.despegar.R
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import kotlinx.coroutines.launch
import myaccount.MyAccountFetchAction
import session.UserEligibility

/**
 * The my-account screen, opened by app.deeplink2.MyAccountHandler through the fragment host. It shows the site's
 * account config (header title, the header item of the login state and the sections of the "MyAccount" screen) as
 * MyAccountFetchAction delivers it, and again each time the view model queues a new one (site country changed).
 */
class MyAccountFragment : BaseScreenFragment() {

    private lateinit var viewModel: AccountViewModel

    private val commandInvoker by lazy { CommandInvoker(BaseCommandManager(requireContext())) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.wa_fragment_my_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = AccountViewModelFactory(requireContext())
        viewModel = ViewModelProvider(this, factory)[AccountViewModel::class.java]
        viewLifecycleOwner.lifecycleScope.launch {
            show(view, MyAccountFetchAction(factory.accountRepository).fetchMyAccount())
            for (event in viewModel.eventChannel) {
                show(view, event as? MyAccountModel)
            }
        }
    }

    /** A null config (the fetch failed and nothing is stored) shows the unavailable message instead of items. */
    private fun show(view: View, account: MyAccountModel?) {
        val navigationTitle = arguments?.getString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE")
        view.findViewById<TextView>(R.id.wa_account_title)!!.text =
            navigationTitle?.let { BaseApplication.instance.settings.stringResources.resolve(it) } ?: account?.header?.title
        view.findViewById<View>(R.id.wa_account_message)!!.visibility = if (account == null) View.VISIBLE else View.GONE
        val items = view.findViewById<LinearLayout>(R.id.wa_account_items)!!
        items.removeAllViews()
        val header = account?.header
        val userItem = if (UserEligibility.isLoggedIn()) header?.loggedInItem else header?.loggedOutItem
        userItem?.let { addItem(items, it.title, it.subtitle) }
        // The "MyAccount" screen as the sheets show theirs: its sections' rows run their actions
        // (navigate, the logout through LogoutNavigation), then the screen's own actions run.
        val sections = view.findViewById<RecyclerView>(R.id.wa_account_sections)!!
        sections.adapter = DespegarSectionAdapter(account?.bodyContent?.sections.orEmpty(), commandInvoker)
        commandInvoker.execute(account?.bodyContent?.actions)
    }

    private fun addItem(items: LinearLayout, title: String?, subtitle: String?) {
        val text = listOfNotNull(title, subtitle).joinToString("\n")
        if (text.isNotEmpty()) {
            items.addView(TextView(items.context).apply {
                this.text = text
                setPadding(0, 24, 0, 24)
            })
        }
    }
}
