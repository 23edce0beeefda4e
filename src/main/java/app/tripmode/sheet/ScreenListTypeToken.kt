/*
 * Gson TypeToken carrying List<DespegarScreen> so the list's element type survives erasure.
 */
package app.tripmode.sheet

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.google.gson.reflect.TypeToken

class ScreenListTypeToken : TypeToken<List<DespegarScreen>>()
