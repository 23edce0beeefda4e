/*
 * Recognises links whose whole path is one product section name, optionally followed by a slash,
 * and opens a view intent for them. The section names cover hotels, flights, packages, rentals,
 * activities, cars, insurance and transfers, each in several languages. The intent is started
 * through the navigator's safeStartActivity.
 */
package app.deeplink.handlers

import app.core2.BaseApplication

import android.content.Context
import android.net.Uri
import app.util4.UtilBase

class ProductPathLinkHandler : DeepLinkHandler {

    override fun handle(context: Context, link: String?) {
        // The navigator is looked up on every call rather than held in a field.
        val navigator = BaseApplication.instance.getSettings().intentHelper
        val nativeUri = Uri.parse(link)
        UtilBase.createViewIntent(context, nativeUri, navigator)?.let {
            navigator.safeStartActivity(context, it)
        }
    }

    override fun canHandle(context: Context, uri: String?): Boolean {
        if(uri == null)  return false
        // Only the path is tested; host and query do not matter. For example, "/vuelos" and
        // "/vuelos/" match, while "/vuelos/abc" and "/es/vuelos" do not.
        val nativeUri = Uri.parse(uri) ?: return false
        val path = nativeUri.path ?: return false
        return pattern.matches(path)
    }

    companion object {
        @JvmField
        val pattern = Regex("^/(hoteles|hoteis|hotels|vuelos|passagens-aereas|flights|paquetes|pacotes|packages|alquileres-temporarios|alugueis-por-temporada|alquileres-vacacionales|rentas-vacacionales|actividades|atracoes-turisticas|autos|carros|cars|asistencia-al-viajero|seguro-viagem|seguro-de-viaje|traslados|transfer)/?$")
    }
}
