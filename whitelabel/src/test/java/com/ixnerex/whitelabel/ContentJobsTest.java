package com.ixnerex.whitelabel;

import static com.ixnerex.whitelabel.onboarding.OnboardingStepsTest.click;
import static com.ixnerex.whitelabel.onboarding.OnboardingStepsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.core2.BaseApplication;
import app.errors.handling.HomeViewModel;
import app.fragment.FragmentInfo;
import app.home.nav.HomeIntentFactory;
import app.inappmessage.InAppMessageCenterDialog;

import backend.Backend;

import com.gm.despegar.R;
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType;
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment;
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto;
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.worker.NavigationBarWorker;
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;
import com.ixnerex.whitelabel.app.ui.ShortLinkDispatchTest;
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity;

import home2.ComposeHomeFragment;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.ixnerex.whitelabel.onboarding.OnboardingActivity;

import androidx.viewpager2.widget.ViewPager2;

import app.home.nav.UriHandlerManager;
import app.reels.ReelsAdapter;

import com.ixnerex.whitelabel.reels.model.ReelsDto;
import com.ixnerex.whitelabel.reels.view.ReelsActivity;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.work.SilentLoginWorker;
import com.ixnerex.whitelabel.upa.tracker.data.EventStore;
import com.ixnerex.whitelabel.upa.tracker.work.UpaTopicSendEventsWorker;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import work.WorkScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pk.InAppMessageTask;
import taldezo.AppServices;

/**
 * Content jobs on a fresh install against the backend's local replacement: W3 the native home's header, W32 the
 * in-app campaigns of the site, W30 onboarding steps, W31 reels, W42 the logged-in work chain, W47 open-app events sent to the tracker,
 * W21 a page's navigation bar, W8 a page's share.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    private static final String INFO = "com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO";
    private final Context app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        }
        // A fresh install's start: the splash runs the start-up steps (auth, countries and link handlers from the shipped defaults).
        ShortLinkDispatchTest.throughTheSplash();
    }

    /** W3: the site's link opens the native home with the backend's header (in the home tab too); another domain's link a web screen. */
    @Test
    public void nativeHomeShowsTheSitesHeader() throws Exception {
        BaseApplication.getInstance().getSettings().selectCountry("AR");
        HomeIntentFactory links = new HomeIntentFactory(app, 1);
        Intent intent = links.createIntent(Uri.parse("https://www.travel.example/"), NavigationType.MODAL, null, null, null);
        GenericFragmentActivity screen = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        assertEquals(ComposeHomeFragment.class, shown.getClass());
        HomeViewModel home = new ViewModelProvider(shown).get(HomeViewModel.class);
        for (int i = 0; i < 300 && home.getStateFlow().getValue().getProfileUser() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        HomeDto header = home.getStateFlow().getValue();
        assertEquals("Hola", header.getProfileUser().getGreeting());
        assertEquals("Carrito", header.getCart().getText());
        assertEquals("#0B4FBF", header.getBackground().getColor());
        assertTrue(backend.whitelabel.log.stream().anyMatch(l -> l.startsWith("GET /backend-mobile/v1/resource/shifu")));

        Intent tab = links.createIntent(Uri.parse("https://www.travel.example/"), NavigationType.PUSH, "home", null, null);
        assertEquals(HomeActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(ComposeHomeFragment.class.getName(), ((FragmentInfo) tab.getParcelableExtra(INFO)).getFragmentClassName());
        Intent other = links.createIntent(Uri.parse("https://other.example/"), NavigationType.PUSH, "home", null, null);
        assertEquals(WebViewFragment.class.getName(), ((FragmentInfo) other.getParcelableExtra(INFO)).getFragmentClassName());
    }

    /** W32: the open-app trigger shows the site's campaign once within its frequency; another event its own. */
    @Test
    public void inAppCampaignOfTheSite() throws Exception {
        BaseApplication.getInstance().getSettings().selectCountry("AR");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppServices.INSTANCE.setEventType("OPENAPP");
        new InAppMessageTask(BaseApplication.getInstance().getSettings().getCachePool(), 0).run();
        InAppMessageCenterDialog dialog = awaitDialog(home);
        assertNotNull("no in-app dialog shown", dialog);
        assertEquals("welcome", dialog.campaign.getId());
        assertTrue(backend.whitelabel.log.stream().anyMatch(l -> l.startsWith("GET /kauai/in-app/campaigns/AR/1/")));

        // Closed, it counts as shown: the next trigger within its 7 days shows nothing.
        dialog.requireDialog().findViewById(R.id.ivb_dialog_center_close_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        new InAppMessageTask(BaseApplication.getInstance().getSettings().getCachePool(), 0).run();
        assertNull(awaitDialog(home));

        // Another event shows its own campaign.
        AppServices.INSTANCE.setEventType("LOGIN");
        new InAppMessageTask(BaseApplication.getInstance().getSettings().getCachePool(), 0).run();
        assertEquals("login_reminder", awaitDialog(home).campaign.getId());
    }

    /** W47: the open-app events of the start and of a link are queued and sent to their topic; sent events are not sent again. */
    @Test
    public void openAppEventsReachTheTracker() throws Exception {
        Robolectric.buildActivity(DeepLinkDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.travel.example/hotels?from=mail"))).setup();
        EventStore events = EventStore.Companion.getInstance();
        await("two queued events", () -> count(events) >= 2);
        // Events of the start may still be on their way: send once nothing more comes.
        for (int last = -1, now = count(events); now != last; last = now, now = count(events)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(500);
        }
        run(UpaTopicSendEventsWorker.class);
        String sent = backend.store.items("upa", "events").toString();
        assertTrue(sent, sent.contains("www.travel.example/hotels?from=mail") && sent.contains("\"topic\":\"mobile_interactions\"")
                && backend.store.items("upa", "events").size() >= 2);
        // The topic events left the queue (the batch sender's events, without a topic, stay for it).
        try (Cursor left = events.getDao().getDatabase().query("SELECT COUNT(*) FROM EventEntry WHERE topic IS NOT NULL", null)) {
            assertTrue(left.moveToFirst());
            assertEquals(0, left.getInt(0));
        }
        int before = backend.store.items("upa", "events").size();
        run(UpaTopicSendEventsWorker.class);
        assertEquals(before, backend.store.items("upa", "events").size());
    }

    /**
     * W42: logged out only the chain without login is queued; signed in, the logged-in chain from the silent login on, sharing
     * no work with the other; asked again, it is kept.
     */
    @Test
    public void loggedInChainIsQueued() throws Exception {
        WorkManager work = WorkManager.getInstance(app);
        WorkScheduler.INSTANCE.enqueueAll(app);
        assertTrue(work.getWorkInfosForUniqueWork("AsyncWorks").get().isEmpty());
        assertEquals(2, work.getWorkInfosForUniqueWork("AsyncWithOutLoginWorks").get().size());

        ObjectNode user = backend.store.register("olga@mail.example", "Secret12!");
        User signed = new User();
        signed.id = user.path("id").asText();
        signed.email = "olga@mail.example";
        UserSessionApi.get().saveUserSessionSync(new UserSession(backend.store.issueToken(user), backend.store.issueToken(user),
                "device", signed, null, new Date()), "test");
        WorkScheduler.INSTANCE.enqueueAll(app);
        List<WorkInfo> chain = work.getWorkInfosForUniqueWork("AsyncWorks").get();
        assertEquals(String.valueOf(chain), 6, chain.size());
        List<WorkInfo> withoutLogin = work.getWorkInfosForUniqueWork("AsyncWithOutLoginWorks").get();
        assertTrue(String.valueOf(withoutLogin), chain.stream().noneMatch(i -> withoutLogin.stream().anyMatch(o -> o.getId().equals(i.getId()))));
        WorkInfo first = chain.stream().filter(i -> i.getState() != WorkInfo.State.BLOCKED).findFirst().get();
        assertTrue(first.getTags().toString(), first.getTags().contains(SilentLoginWorker.class.getName()));
        WorkScheduler.INSTANCE.enqueueAll(app);
        assertEquals(first.getId(), work.getWorkInfosForUniqueWork("AsyncWorks").get().stream()
                .filter(i -> i.getState() != WorkInfo.State.BLOCKED).findFirst().get().getId());
    }

    /** W31: the travel-videos link opens its reels and the reels service adds the topic's others; a link without reels closes. */
    @Test
    public void reelsOfTheLinkAndTheService() throws Exception {
        assertEquals(List.of("r1", "r2", "r3"), reels("{\"selectedId\":\"r1\",\"apiServiceUrl\":\"/reels/more\","
                + "\"videos\":[{\"id\":\"r1\",\"title\":\"Miami Beach\"}]}", 3));
        assertEquals(List.of("r5", "r2"), reels("{\"apiServiceUrl\":\"/reels/MAD\",\"videos\":[{\"id\":\"r5\",\"title\":\"NY\"}]}", 2));
        ReelsActivity empty = Robolectric.buildActivity(ReelsActivity.class, reelsLink("{\"videos\":[]}")).setup().get();
        await("the empty screen closed", empty::isFinishing);
    }

    /** W30: each site's onboarding steps from the backend, in its language, one by one to the end; a site without one finishes at once. */
    @Test
    public void onboardingStepsOfTheSite() throws Exception {
        BaseApplication.getInstance().getSettings().selectCountry("BR");
        OnboardingActivity brazil = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        await("the first step", () -> texts(brazil).contains("Bem-vindo"));
        click(brazil, "Próximo");
        await("the last step", () -> texts(brazil).contains("Ofertas para você"));
        click(brazil, "Começar");
        await("the end", brazil::isFinishing);

        BaseApplication.getInstance().getSettings().selectCountry("AR");
        OnboardingActivity argentina = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        await("the first step", () -> texts(argentina).contains("Bienvenido"));

        BaseApplication.getInstance().getSettings().selectCountry("PY");
        OnboardingActivity none = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        await("no steps", none::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
    }

    /**
     * W21: a page in the modal host shows the backend's navigation bar: the cart item, and the title the page names; the cart
     * item's tap takes another page to the site's cart (a script the page runs) and leaves it open.
     */
    @Test
    public void aPageShowsTheSitesNavigationBar() throws Exception {
        // The navigation bar's download, as the app queues it on each start.
        run(NavigationBarWorker.class);
        WebViewFragment page = webPage("https://www.travel.example/ofertas/rio");
        WlToolbar toolbar = page.requireView().findViewById(R.id.toolbar);
        ViewGroup secondary = toolbar.findViewById(R.id.secondaryItems);
        await("the cart item", () -> secondary.getChildCount() > 0);
        postFromPage(page, "{\"name\":\"app.navbar\",\"parameters\":{\"main_view\":{\"title\":\"Voos para o Rio\"}}}");
        await("the page's title", () -> viewTexts(toolbar).contains("Voos para o Rio"));

        WebViewFragment other = webPage("https://www.travel.example/paquetes/cancun");
        ViewGroup items = other.requireView().findViewById(R.id.toolbar).findViewById(R.id.secondaryItems);
        await("the cart item", () -> items.getChildCount() > 0);
        ((View) items.findViewById(R.id.secondaryItem).getParent()).performClick();
        await("the cart", () -> String.valueOf(shadowOf(other.getWebView()).getLastEvaluatedJavascript())
                .equals("window.location.href = 'https://www.travel.example/cart'"));
        assertFalse(other.requireActivity().isFinishing());
    }

    /** W8: a page's share goes out as the short-link service's link, and the app picked in the chooser is tracked. */
    @Test
    public void aSharedPageTracksTheAppPicked() throws Exception {
        WebViewFragment page = webPage("https://www.travel.example/ofertas/rio");
        postFromPage(page, "{\"name\":\"share\",\"parameters\":{\"link\":\"https://www.travel.example/ofertas/rio\","
                + "\"title\":\"Rio\",\"image\":\"https://www.travel.example/img/rio.png\"}}");
        Intent[] chooser = new Intent[1];
        await("the chooser", () -> {
            Intent next = shadowOf(page.requireActivity()).getNextStartedActivity();
            chooser[0] = next != null && Intent.ACTION_CHOOSER.equals(next.getAction()) ? next : chooser[0];
            return chooser[0] != null;
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.wh5_short_link_url)));

        // The chooser reports the app the user picked through the app's broadcast it was given.
        PendingIntent picked = PendingIntent.getBroadcast(app, 0, new Intent("com.ixnerex.whitelabel.action.SHARE_ACTION")
                .setPackage(app.getPackageName()).setData(Uri.parse("https://www.travel.example/ofertas/rio")),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull(picked);
        picked.send(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.mail", "com.example.mail.Compose")));
        await("the app picked tracked", () -> {
            try (Cursor click = EventStore.Companion.getInstance().getDao().getDatabase()
                    .query("SELECT eventJson FROM EventEntry WHERE eventJson LIKE '%com.example.mail%'", null)) {
                return click.moveToFirst();
            }
        });
    }

    /** The site's page in the modal host, as a link of another screen opens it. */
    public static WebViewFragment webPage(String link) throws InterruptedException {
        UriHandlerManager router = BaseApplication.getInstance().settings().getUriHandlerManager();
        Intent intent = router.resolveIntent2(Uri.parse(link), Set.of(NavigationType.MODAL)).getIntent();
        assertEquals(GenericFragmentActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        GenericFragmentActivity screen = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        WebViewFragment page = (WebViewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        await("the page", () -> page.getWebView().getUrl() != null);
        return page;
    }

    /** An event the page posts to the app (its post-message bridge). */
    public static void postFromPage(WebViewFragment page, String message) throws Exception {
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface("PostMessageListenerWebInterface");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message);
    }

    public static List<String> viewTexts(View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(viewTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static Intent reelsLink(String reels) {
        UriHandlerManager router = BaseApplication.getInstance().settings().getUriHandlerManager();
        Uri link = Uri.parse("https://www.travel.example/app/videos-de-viaje").buildUpon().appendQueryParameter("reels", reels).build();
        Intent intent = router.resolveIntent2(link, null).getIntent();
        assertEquals(ReelsActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static List<String> reels(String reels, int count) throws InterruptedException {
        ViewPager2 pager = Robolectric.buildActivity(ReelsActivity.class, reelsLink(reels)).setup().get().findViewById(R.id.reels_view_pager);
        await(count + " reels", () -> ids(pager).size() == count);
        return ids(pager);
    }

    private static List<String> ids(ViewPager2 pager) {
        ReelsAdapter adapter = (ReelsAdapter) pager.getAdapter();
        return adapter == null ? List.of() : adapter.getItems().stream().map(ReelsDto::getId).collect(Collectors.toList());
    }

    private static int count(EventStore events) {
        try {
            return (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> events.countEvents(c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the work as WorkManager does (the app's network constraint left out: Robolectric never sees it met). */
    private void run(Class<? extends ListenableWorker> worker) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).build();
        WorkManager work = WorkManager.getInstance(app);
        work.enqueue(request);
        await(worker.getSimpleName(), () -> {
            try {
                WorkInfo info = work.getWorkInfoById(request.getId()).get();
                return info != null && info.getState().isFinished();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not within 15 s: " + what);
    }

    private static InAppMessageCenterDialog awaitDialog(HomeActivity home) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof InAppMessageCenterDialog && f.isAdded()) {
                    return (InAppMessageCenterDialog) f;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
