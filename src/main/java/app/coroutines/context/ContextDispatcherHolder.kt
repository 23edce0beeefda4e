/*
 * Keeps a Context and returns Dispatchers.IO each time ioDispatcher is read.
 */
package app.coroutines.context

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ContextDispatcherHolder(context: Context) {

  val context = context

  val ioDispatcher: CoroutineDispatcher
    get() {
      return Dispatchers.IO
    }
}
