/*
 * Turns an API response into a call to the injected mapper. GenericSection and Reels responses
 * hand over their section's containers and actions plus their sectionName, using nulls when
 * section is null. Any other type is reported to the exception tracker and yields Unit.
 */
package app.sections3

import app.core2.BaseApplication
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import app.sections2.GenericSection
import app.sections2.Reels
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

class SectionResponseMapper(
        private val mapper: Function3<Any?, Any?, String?, Unit?>,
) : Function1<ApiResponseContent, Any?> {

        override fun invoke(response: ApiResponseContent): Any? =
                if (response is GenericSection) response.run {
                        // A null result from mapper also falls through the elvis, so mapper then
                        // runs a second time with null containers and actions.
                        section?.let { mapper(it.containers, it.actions, this.sectionName) }
                                ?: mapper(null, null, this.sectionName)
                }
                else if (response is Reels) response.run {
                        section?.let { mapper(it.containers, it.actions, this.sectionName) }
                                ?: mapper(null, null, this.sectionName)
                }
                else {
                        BaseApplication.instance.getSettings().exceptionTracker
                                .trackException(Exception("ApiResponseContent unknown type"), "DespegarSectionAdapterLegacyViewsWrapper")
                        Unit
                }

}
