/*
 * Holds a fixed fallback WidgetDto, built once when the object is first accessed, with two content
 * entries keyed "medium" and "small", each holding one navigate Action and one picture URL and
 * leaving the other WidgetContent arguments null.
 */
package com.ixnerex.whitelabel.widget.model

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * Both entries share the same navigate target and differ only in their picture URL.
 */
object DefaultWidgetDto {

    /**
     * Default widget model.
     */
    val model = WidgetDto(
            mapOf(
                    "medium" to WidgetContent(
                            listOf(Action("navigate", "https://www.travel.example/")),
                            null,
                            null,
                            listOf("https://media.content.example/media/pictures/98d7ff48-d8d2-4728-a93a-cfa16efadf4c"),
                            null
                    ),

                    "small" to WidgetContent(
                            listOf(Action("navigate", "https://www.travel.example/")),
                            null,
                            null,
                            listOf("https://media.content.example/media/pictures/408b04e3-45ca-4aa3-a4b8-5fc8984a919e"),
                            null
                    )
            )
    )
}
