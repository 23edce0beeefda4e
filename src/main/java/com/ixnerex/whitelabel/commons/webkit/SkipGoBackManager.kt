/*
 * Works out which back/forward history entry a back navigation should land on. It returns that
 * entry's index, or a negative number when there is none. It first steps past entries equal to the
 * current URL, ignoring one trailing '#'. Then it walks backwards: each run of neighbouring equal
 * URLs collapses to its oldest entry, and an entry is skipped whenever its URL matches
 * skipGoBackRegex.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.net.Uri
import android.webkit.WebBackForwardList

object SkipGoBackManager {

    fun indexOfGoBackItem(
        webBackForwardList: WebBackForwardList,
        skipGoBackRegex: Regex?
    ): Int {

        var index = webBackForwardList.currentIndex

        // An empty list has currentIndex -1, and that value is returned unchanged.
        if (index < 0) return index

        // Example: entries A, B, B#, C, C# with current 4. Index 3 ("C") equals the current URL,
        // so stepping stops at 2. skipDuplicateUrls then moves to 1 ("B"). If B matches the regex,
        // the walk goes on to 0 ("A").
        index = skipCurrentUrl(webBackForwardList)

        while (index >= 0) {
            index = skipDuplicateUrls(index, webBackForwardList)
            val url = webBackForwardList.getItemAtIndex(index).url
            if (!matchesUriComponent(skipGoBackRegex, url)) {
                break
            }
            // Once the index drops below 0, the loop ends and -1 is returned, meaning no entry
            // qualifies.
            index--
        }

        return index
    }

    private fun skipCurrentUrl(
        webBackForwardList: WebBackForwardList
    ): Int {
        var index: Int
        val currentIndex = webBackForwardList.currentIndex

        index = currentIndex - 1
        // When the current entry is the only one, -1 is returned at once. It is also -1 when every
        // earlier entry equals the current URL.
        if (index >= 0) {
            val currentUrl = webBackForwardList.getItemAtIndex(currentIndex).url
            val currentUrlWithoutHash = removeTrailingHash(currentUrl)

            while (index >= 0) {
                val url = webBackForwardList.getItemAtIndex(index).url
                if (currentUrlWithoutHash != removeTrailingHash(url)) break
                index--
            }
        }

        return index
    }

    private fun skipDuplicateUrls(
        startAt: Int,
        webBackForwardList: WebBackForwardList
    ): Int {
        var currentIndex = startAt
        val currentList = webBackForwardList

        // Stops at index 0, because there is no earlier entry to compare with.
        while (currentIndex > 0) {
            val currentUrl = currentList.getItemAtIndex(currentIndex).url
            val previousUrl = currentList.getItemAtIndex(currentIndex - 1).url
            if (!equalsIgnoreTrailingHash(currentUrl, previousUrl)) break
            currentIndex--
        }

        return currentIndex
    }

    private fun matchesUriComponent(
        pathRegex: Regex?,
        url: String
    ): Boolean {
        // A null regex matches nothing, so no entries are skipped.
        if (pathRegex != null) {
            val regex = pathRegex.toPattern()
            val uri = Uri.parse(url)
            val query = uri.query
            // The query and the fragment need only contain a match, but the path must match as a
            // whole. For example, the regex login matches the query next=login but not the path
            // /login.
            if (query == null || !regex.matcher(query).find()) {
                val fragment = uri.fragment
                if (fragment == null || !regex.matcher(fragment).find()) {
                    val uriPath = uri.path
                    if (uriPath == null || !pathRegex.matches(uriPath)) {
                        return false
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Removes at most one '#', and only at the very end: "a##" becomes "a#", while "a#b" stays as
     * it is.
     */
    private fun removeTrailingHash(url: String) = url.removeSuffix("#")

    private fun equalsIgnoreTrailingHash(url: String, anotherUrl: String): Boolean {
        return (removeTrailingHash(url) == removeTrailingHash(anotherUrl))
    }

    private fun logWebBackForwardList(webBackForwardList: WebBackForwardList) {
        var i = webBackForwardList.currentIndex
        while (i > -1) {
            val item = webBackForwardList.getItemAtIndex(i)
            i--
        }
    }
}
