package com.ixnerex.whitelabel.commons.webkit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import kotlin.text.Regex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** W17: "back" in a web screen skips the current page, its repeats and the pages the skip rule names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkipGoBackManagerTest {

    @Test
    public void backSkipsRepeatsAndSkippablePages() {
        String[] history = {"https://s.com/a", "https://s.com/b", "https://s.com/b#", "https://s.com/c", "https://s.com/c#"};
        // From c#: c is the same page, b#/b collapse to the first b.
        assertEquals(1, SkipGoBackManager.INSTANCE.indexOfGoBackItem(list(history), null));
        // b is skippable (path rule): back goes to a.
        assertEquals(0, SkipGoBackManager.INSTANCE.indexOfGoBackItem(list(history), new Regex("/b")));
        // a page matched by its query is skipped too; nothing left gives -1.
        String[] checkout = {"https://s.com/pay?step=2", "https://s.com/thanks"};
        assertEquals(-1, SkipGoBackManager.INSTANCE.indexOfGoBackItem(list(checkout), new Regex("step=\\d")));
    }

    private static WebBackForwardList list(String... urls) {
        return new WebBackForwardList() {
            @Override
            public WebHistoryItem getCurrentItem() {
                return getItemAtIndex(getCurrentIndex());
            }

            @Override
            public int getCurrentIndex() {
                return urls.length - 1;
            }

            @Override
            public WebHistoryItem getItemAtIndex(int index) {
                return item(urls[index]);
            }

            @Override
            public int getSize() {
                return urls.length;
            }

            @Override
            protected WebBackForwardList clone() {
                return this;
            }
        };
    }

    private static WebHistoryItem item(String url) {
        return new WebHistoryItem() {
            @Override
            public int getId() {
                return 0;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getOriginalUrl() {
                return url;
            }

            @Override
            public String getTitle() {
                return url;
            }

            @Override
            public Bitmap getFavicon() {
                return null;
            }

            @Override
            protected WebHistoryItem clone() {
                return this;
            }
        };
    }
}
