/*
 * Serves as a four-argument callback whose behaviour is picked by variant: 0 shows a card list
 * screen built from navigation arguments, 1 resolves a typeface through the captured text
 * settings, and any other value builds an SQLite cursor after binding the query. The captured
 * object is cast to a different type in each branch, so it must match the variant chosen at
 * construction, or the cast throws ClassCastException. Parameters that a branch does not need are
 * ignored.
 */
package app.navigation2

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface

import animation.ContentScope

import app.util2.AppUtils

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation

import database.BindableQuery

import font.FontFamilySpec
import font.FontResolver
import font.FontStyleSpec
import font.FontStyleValue
import font.FontWeightValue
import font.ImmutableResult

import kotlin.jvm.internal.Lambda

import navigation.ComponentLayoutMapping
import navigation.NavigationConfig

import routes.CardSelectLambda

import runtime.Composer

import sqlite.SQLiteQuery2

import text.TextIntrinsics

import typeface.BoardingPassDataSource

class CardRouteLambda(
    private val captured: Any,
    private val variant: Int,
) : Lambda<Any?>(4),
    Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
    ): Any? {
        when (variant) {
            0 -> {
                val contentScope = p1 as ContentScope
                val backStackEntry = p2 as ComponentLayoutMapping
                val composer = p3 as Composer
                val bundle = backStackEntry.arguments()
                // A missing bundle or a missing jsonCardList entry gives an empty string, and a
                // null parse result becomes an empty list below, so the screen gets no cards
                // instead of failing.
                val jsonItemList = bundle?.getString("jsonCardList") ?: ""
                val type = ItemListTypeToken().getType()
                val parsedItemList: List<*>? = GsonInstrumentation.fromJson(Gson(), jsonItemList, type)
                val itemList: List<*> = parsedItemList ?: emptyList<Any?>()
                val bundle2 = backStackEntry.arguments()
                // With no arguments the selection falls back to index 0, and selection changes go
                // through a CardSelectLambda on the captured NavigationConfig.
                val selectedIndex = bundle2?.getInt("selectedIndex") ?: 0
                val navigationConfig = captured as NavigationConfig
                AppUtils.showCardList(
                    itemList = itemList,
                    selectedIndex = selectedIndex,
                    onIndexChange = CardSelectLambda(navigationConfig, 1),
                    composer = composer,
                    changed = 8,
                )
                return Unit
            }

            1 -> {
                val fontFamily = p1 as FontFamilySpec
                val fontStyle = p2 as FontStyleSpec
                val weight = (p3 as FontWeightValue).value
                val style = (p4 as FontStyleValue).value
                val compositionLocalMap = captured as TextIntrinsics
                val firstResolveResult = (
                    (compositionLocalMap.fontResolver as FontResolver).resolve(
                        fontFamily,
                        fontStyle,
                        weight,
                        style,
                    )
                )
                // Immutable results are returned directly and leave resolvedTypefaces untouched.
                if (firstResolveResult is ImmutableResult) {
                    return firstResolveResult.value as Typeface
                }
                // Results that may still change are tracked so later updates can be detected
                val cacheKey = compositionLocalMap.resolvedTypefaces
                // The new data source is built from the previous resolvedTypefaces value and then
                // replaces it, so each mutable resolution is stored in place of the one before.
                val dataSource = BoardingPassDataSource(firstResolveResult, cacheKey).also { ds ->
                    compositionLocalMap.resolvedTypefaces =
                        ds
                }.typeface
                return dataSource as Typeface
            }

            else -> {
                val db = p1 as SQLiteDatabase
                val driver = p2 as SQLiteCursorDriver
                val editTable = p3 as String
                val query = p4 as SQLiteQuery
                val duration = captured as BindableQuery
                // Binding is applied to a wrapper around the same SQLiteQuery that the returned
                // cursor is given.
                duration.bind(SQLiteQuery2(query))
                return SQLiteCursor(driver, editTable, query)
            }
        }
    }
}
