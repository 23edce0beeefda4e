package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import actions.ActionListener
import app.adapters.AdapterFactory
import app.adapters.ViewModelFactory
import app.core2.BaseApplication
import app.di.bindings.ContextBinding
import app.di.bindings.ModuleBinding
import app.di.graph.AppGraph
import app.di.graph.ProviderTag
import app.di.graph.ServiceFactory
import app.di.graph.SharedModule
import app.di.repository.RepositoryFactory
import app.di3.DoubleCheckProvider
import app.di3.InstanceFactory
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.gm.despegar.R

class ClipboardActionHandler: ActionListener {
    var context: Context? = null

    /**
     * Arma el grafo de dependencias a partir del [context] configurado.
     */
    fun buildGraph(): AppGraph {
        // The context must be set before building, or this throws with the Context class name in
        // the message.
        val graphContext = context
            ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        val graph = AppGraph()
        graph.sharedProvider = DoubleCheckProvider.of(SharedModule.INSTANCE)
        val contextFactory = InstanceFactory(graphContext)
        // This must be assigned before graph.contextFactory is read back below to build the other
        // bindings.
        graph.contextFactory = contextFactory
        val contextBinding = ContextBinding(contextFactory, 2)
        graph.moduleProvider = DoubleCheckProvider.of(ModuleBinding(contextFactory, contextBinding, 1))
        val bindingContext = graph.contextFactory
        val primaryBinding = ContextBinding(bindingContext, 1)
        val secondaryBinding = ContextBinding(bindingContext, 0)
        // This one provider is passed into several parameters of the factories below, so they all
        // share it.
        val bindingProvider = DoubleCheckProvider.of(ModuleBinding(primaryBinding, secondaryBinding, 0))
        graph.bindingProvider = bindingProvider
        val providerTag = ProviderTag(1)
        val tagContext = graph.contextFactory
        val contextService = ServiceFactory(tagContext, bindingProvider, providerTag, 1)
        val sharedProvider = graph.sharedProvider
        val moduleProvider = graph.moduleProvider
        val repositoryFactory = RepositoryFactory(
            sharedProvider, moduleProvider, contextService, bindingProvider, bindingProvider
        )
        val viewModelFactory = ViewModelFactory(
            tagContext, moduleProvider, bindingProvider, contextService,
            sharedProvider, bindingProvider, bindingProvider
        )
        val adapterFactory = AdapterFactory(sharedProvider, bindingProvider, contextService, bindingProvider)
        // The service provider is built last because it needs the repository, view model and
        // adapter factories created above.
        graph.serviceProvider = DoubleCheckProvider.of(
            ServiceFactory(repositoryFactory, viewModelFactory, adapterFactory, 0)
        )
        return graph
    }

    override fun onAction(action: Action) {
        // With no context, nothing is copied and no toast is shown.
        val copiedContext = context ?: return
        when(action.link){
            "upaId" -> {
                // The "upaId" link copies the upa value from the shared settings instead of the
                // link text.
                val upa = BaseApplication.instance
                    .let { BaseApplication.instance.getSettings() }.upa
                copyToClipboard(upa)
            }
            else -> action.link?.let {
                copyToClipboard(it)
            }
        }
        Toast.makeText(copiedContext, copiedContext.getString(R.string.toast_upa_copied), Toast.LENGTH_LONG).show()
    }

    fun copyToClipboard(text: String) {
        // If the context is null or the service is not a ClipboardManager, the copy is silently
        // skipped.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // "data" is only the clip label; the copied content is the text.
        val clip = ClipData.newPlainText("data", text)
        clipboard?.setPrimaryClip(clip)
    }
}
