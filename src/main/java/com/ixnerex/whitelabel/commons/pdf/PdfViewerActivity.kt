/*
 * Shows the first page of a PDF in an image view under a toolbar, rendered to a bitmap. The PDF
 * comes as a URI string in the intent extras. innerOnCreate binds the layout and opens the file
 * into a PdfRenderer, which stays open until onDestroy. Drawing waits, via post, until the image
 * view has a size. The URI string is kept in a field so the share menu item can send the file
 * through a chooser. A missing URI, a file that can't be opened or a failed share closes the
 * screen.
 */
package com.ixnerex.whitelabel.commons.pdf

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import bindings.MergedViewBinding
import app.core2.BaseActivity
import com.gm.despegar.R
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import androidx.viewbinding.ViewBindings
import java.io.File

@Instrumented
class PdfViewerActivity : BaseActivity() {

    /**
     * Owns the open file descriptor once built; set in innerOnCreate and closed in onDestroy.
     */
    private var pdfRenderer: PdfRenderer? = null
    private lateinit var binding: MergedViewBinding
    private val initialStatusBarColor = Color.WHITE

    /**
     * Gives the base class white as the starting status bar color.
     */
    override fun getStatusBarInitialColor(): Int? {
        return initialStatusBarColor
    }


    /**
     * Raw URI string from the intent, kept for sharing; null means there is nothing to show or
     * share.
     */
    private var fileUri: String? = null
    override fun innerOnCreate(savedInstanceState: Bundle?) {
        // binding del layout: raíz LinearLayout, visor de la página y toolbar
        val view = layoutInflater.inflate(R.layout.wl_activity_pdf_viewer, null, false)
        // Fails fast, naming the resource, if the layout lacks the page view or the toolbar.
        val pdfView = ViewBindings.findChildViewById(view, R.id.pdfView) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.pdfView))
        val toolBar = ViewBindings.findChildViewById(view, R.id.toolBar) as Toolbar?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolBar))
        binding = MergedViewBinding(view as LinearLayout, pdfView, toolBar, 2)
        super.innerOnCreate(savedInstanceState)
        setContentView(binding.root as LinearLayout)
        (binding.secondaryView as Toolbar).title = intent.extras?.getString("title")

        setSupportActionBar(binding.secondaryView as Toolbar)
        (binding.secondaryView as Toolbar).setNavigationOnClickListener { finish() }
        fileUri = intent?.extras?.getString("FILE_URI")
        fileUri?.let { rawUri ->
            val uri = Uri.parse(rawUri)
            runCatching {
                val fd: ParcelFileDescriptor? = when (uri.scheme) {
                    "content" -> {
                        // intenta tomar permiso persistente; si no se puede, se sigue igual
                        try {
                            // Throws SecurityException when the grant can't be persisted; that
                            // failure is only logged and the open below is still tried.
                            contentResolver.takePersistableUriPermission(
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            )
                        } catch (se: SecurityException) {
                            LogInstrumentation.w("PdfActivity", "No se pudo tomar permiso persistente para $uri", se)
                        }
                        contentResolver.openFileDescriptor(uri, "r")
                    }
                    "file" -> {
                        // construir File y abrir
                        val path = uri.path ?: throw IllegalArgumentException("File URI sin path")
                        val f = File(path)
                        if (!f.exists()) throw IllegalArgumentException("El archivo no existe: ${f.absolutePath}")
                        ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY)
                    }
                    // sin esquema: la URI se interpreta como ruta de archivo
                    null -> {
                        // A plain path such as /sdcard/doc.pdf parses with no scheme, so the whole
                        // string is used as the file path.
                        val f = File(uri.toString())
                        if (!f.exists()) throw IllegalArgumentException("El archivo no existe: ${f.absolutePath}")
                        ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY)
                    }
                    else -> {
                        throw IllegalArgumentException("Esquema de URI no soportado: ${uri.scheme}")
                    }
                }

                // openFileDescriptor can return null; this and any exception above end up in
                // onFailure.
                requireNotNull(fd) { "No se pudo abrir descriptor para $uri" }
                pdfRenderer = try {
                    PdfRenderer(fd)
                } catch (t: Throwable) {
                    // The renderer takes ownership of the descriptor only once it is constructed,
                    // so a failed construction must close it here.
                    fd.close()
                    throw t
                }
            }.onFailure { t ->
                LogInstrumentation.e("PdfActivity", "openRenderer falló para $uri", t)
                // finish only schedules closing, so the posted render below still runs and returns
                // early because pdfRenderer is null.
                finish()
            }

            (binding.primaryView as ImageView).post {
                // renderiza la primera página ajustada al tamaño del visor
                val renderer = pdfRenderer ?: return@post
                // Page 0 is opened next, so the document must have at least one page.
                require(renderer.pageCount > 0) { "Invalid page index" }

                val page = renderer.openPage(0)
                val imageView = binding.primaryView as ImageView
                // Read inside post, by which time the view has normally been laid out, so these
                // sizes are known.
                val maxWidth = imageView.width
                val maxHeight = imageView.height
                val aspect = page.width.toFloat() / page.height.toFloat()

                val renderWidth: Int
                val renderHeight: Int

                // Fits the page inside the view and keeps its aspect. A 600x800 page (0.75) in a
                // 1080x1920 view (0.5625) is the narrower case, so width is 1080 and height 1440.
                // In a 1080x1200 view (0.9) height is 1200 and width 900.
                if (maxWidth.toFloat() / maxHeight > aspect) {
                    renderHeight = maxHeight
                    renderWidth = (aspect * renderHeight).toInt()
                } else {
                    renderWidth = maxWidth
                    renderHeight = (renderWidth / aspect).toInt()
                }

                val bitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                // Closed right after rendering, since the renderer allows only one open page at a
                // time.
                page.close()
                imageView.setImageBitmap(bitmap)
            }

        } ?: run {
            // No FILE_URI extra means there is nothing to display, so the screen closes.
            finish()
        }
    }

    override fun onDestroy() {
        // Closing the renderer also closes its descriptor; nulling the field prevents later use.
        pdfRenderer?.close()
        pdfRenderer = null
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        // Cleared first so repeated calls don't stack duplicate items.
        menu?.clear()

        menuInflater.inflate(R.menu.wl_webview_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.share) {
            fileUri?.let { path ->
                try {
                    val parsed = Uri.parse(path)
                    // Content URIs are shared as they are. File URIs and bare paths go through the
                    // app's FileProvider authority so the receiver gets a content URI it can read.
                    val uri = when (parsed.scheme) {
                        "content" -> parsed
                        "file" -> FileProvider.getUriForFile(this, "$packageName.commons.fileprovider", File(parsed.path ?: path))
                        else -> FileProvider.getUriForFile(this, "$packageName.commons.fileprovider", File(path))
                    }
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    // Assigning flags replaces any others; the read grant lets the chosen app open
                    // the shared URI.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.type = "application/pdf"
                    startActivity(Intent.createChooser(intent, null))
                } catch (e: Exception) {
                    // A FileProvider failure, such as a path outside its configured roots, is
                    // logged and closes the screen.
                    LogInstrumentation.e("PdfActivity", "No se pudo compartir $path", e)
                    finish()
                }
            } ?: finish()
        }

        // The base result is returned even after share has been handled.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val NO_FLAGS = 0
    }
}
