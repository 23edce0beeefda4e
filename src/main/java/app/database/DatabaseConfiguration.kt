/*
 * Immutable settings bundle: context, optional database name, callback and in-memory flag, exposed
 * as plain Java fields.
 */
package app.database

import android.content.Context
import androidx.room.u_2

class DatabaseConfiguration(@JvmField val context: Context,
                            @JvmField val name: String?,
                            @JvmField val callback: u_2,
                            @JvmField val inMemory: Boolean)
