package com.ixnerex.checkout.v1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.AppRun;
import com.ixnerex.checkout.CheckoutModuleApi;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.checkout.v1.domain.FlightPolicy;
import com.ixnerex.checkout.v1.domain.ICreditCardBitMapManager;
import com.ixnerex.checkout.v1.ui.policies.ChangeAndCancelPolicyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** C75-C79: the shared booking form through a product's booking, what it opens, and the checkout API. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    private Backend backend;
    private FragmentActivity host;

    /** One test: the app holds one Application a process (its static registries), so the jobs run in turn. */
    @Test
    public void checkout() throws Exception {
        backend = CheckoutTestSite.onSite("AR");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        changeAndCancelPolicies();
        checkoutApiForOtherModules();
    }

    /** C78: a flight's change and cancel policies, opened from the policies list, each with its text, then the footer. */
    private void changeAndCancelPolicies() {
        List<FlightPolicy> policies = Arrays.asList(policy("Cambios", "Con cargo de USD 100"),
                policy("Cancelación", "Sin reembolso"));
        new ChangeAndCancelPolicyInfo("Cambios y cancelaciones", new ArrayList<>(policies), "Tarifa por tramo")
                .showPolicyInfo(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        ChangeAndCancelPoliciesActivity screen = Robolectric.buildActivity(ChangeAndCancelPoliciesActivity.class, opened)
                .setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        AppRun.until("the policies", () -> rows.getChildCount() == 3);
        assertEquals("Cancelación", text(rows.getChildAt(1), R.id.changeAndCancelPolicyTitleLabel));
        assertEquals("Sin reembolso", text(rows.getChildAt(1), R.id.changeAndCancelPolicyDescriptionLabel));
        assertEquals("Tarifa por tramo", text(rows.getChildAt(2), R.id.changeAndCancelPolicyFooterLabel));
        // A blank footer adds no row.
        new ChangeAndCancelPolicyInfo("Cambios y cancelaciones", new ArrayList<>(policies), " ").showPolicyInfo(host);
        ChangeAndCancelPoliciesActivity noFooter = Robolectric.buildActivity(ChangeAndCancelPoliciesActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView fewer = noFooter.findViewById(R.id.recyclerView);
        AppRun.until("the policies", () -> fewer.getAdapter() != null && fewer.getChildCount() > 0);
        assertEquals(2, fewer.getAdapter().getItemCount());
    }

    /** C79: other modules draw the site's bank cards through the checkout API (banks from the backend, off the main thread). */
    private void checkoutApiForOtherModules() throws Exception {
        List<BankDrawingCardSpecification> banks = CompletableFuture.supplyAsync(
                () -> CheckoutModuleApi.get().getBankDrawingCardSpecifications()).get();
        assertEquals(4, banks.size());
        assertEquals("Galicia", banks.get(0).getShortName());
        ICreditCardBitMapManager cards = CheckoutModuleApi.get().getCardBitMapManager(host, banks);
        Bitmap galicia = cards.getCardBitmap("CREDIT", "VI", "GAL");
        assertEquals(host.getResources().getDimensionPixelSize(R.dimen.chkDynamicCardBitmapCardWidth), galicia.getWidth());
        assertEquals(host.getResources().getDimensionPixelSize(R.dimen.chkDynamicCardBitmapCardHeight), galicia.getHeight());
        // A bank the site doesn't list gets the generic card, not a drawn one.
        assertNotEquals(galicia.getHeight(), cards.getCardBitmap("CREDIT", "VI", "ZZZ").getHeight());
    }

    private static FlightPolicy policy(String title, String description) {
        FlightPolicy policy = new FlightPolicy();
        policy.setTitle(title);
        policy.setDescription(description);
        return policy;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
