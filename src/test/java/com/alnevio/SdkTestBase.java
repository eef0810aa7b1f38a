/*
 * Sets up Robolectric tests of the SDK. Before each test it nulls the SDK's singletons and clears
 * its static caches, starts a local social HTTP server on a free port and points the storage paths
 * at it. It then creates a fresh chat server holding the world room and initialises the core
 * against the test application. Tests call createService or startService to log a user in, open
 * screens with open or next, and drive them with findText, click, find and waitFor, all of which
 * pump the main looper. After each test the service is destroyed, the HTTP server is stopped and
 * the previous default uncaught-exception handler is restored.
 */
package com.alnevio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.server.ChatServer;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.InitFragment;
import com.alnevio.online.storage.AppStorage;
import com.alnevio.online.util.GameInfoLoader;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.MusicPlayer;
import com.alnevio.online.util.SettingsStore;
import com.alnevio.online.util.SoundPlayer;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.TimeUtils;
import com.alnevio.online.util.UserInfoCache;
import com.alnevio.online.util.WordFilter;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.service.ServiceBinder;
import com.alnevio.service.SocialService;
import com.alnevio.standin.SocialHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Each test gets fresh stand-ins (the chat server with the product's world room 1001, the social
 * HTTP server on 127.0.0.1) and none of the SDK's process-wide state of an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SdkTestBase {
    /**
     * Id of the world room every test starts with; a test that replaces the chat server must
     * create the room again under this id.
     */
    protected static final long WORLD = 1001;
    protected Application app;
    protected SocialHttpServer http;
    protected ChatServer chat;
    /**
     * Set only by createService, so it stays null in tests that never start the service, which
     * stopStandIns checks.
     */
    protected ServiceController<SocialService> service;
    /**
     * Saved before each test because the SDK can install its own default handler (SessionRulesTest
     * expects a CrashHandler), which would otherwise carry over into later tests.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Before
    public void startStandIns() throws Exception {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Each listed class keeps its singleton in a static field named instance, and nulling it
        // makes the next getInstance build a new object. A class without that field makes
        // getDeclaredField throw, which fails the setup.
        for (Class<?> c : new Class<?>[] { SocialCore.class, ConnectManager.class, ChatServer.class, SettingsStore.class,
                ImageLoader.class, StringResources.class, WordFilter.class, SoundPlayer.class, MusicPlayer.class }) {
            set(c, "instance", null);
        }
        set(InitFragment.class, "loadThread", null);
        set(TimeUtils.class, "lastThrottleTime", 0L);
        // These two classes keep caches in static Map fields, and every static field whose type is
        // a Map is cleared in place. f.get(null) only works on static fields, and a null map would
        // throw here.
        for (Class<?> c : new Class<?>[] { UserInfoCache.class, GameInfoLoader.class }) {
            for (Field f : c.getDeclaredFields()) {
                if (Map.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    ((Map<?, ?>) f.get(null)).clear();
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        // Port 0 makes the server pick a free port. Its root serves both as the SDK's storage
        // paths and as the prefix of the URLs the tests expect.
        http = SocialHttpServer.start(0);
        AppStorage.rootPath = AppStorage.lbsPath = http.root;
        // The instance field was nulled above, so this builds a new chat server, and the world
        // room exists before any user logs in.
        chat = ChatServer.getInstance();
        chat.createGroup(WORLD, "世界", 0, 500);
        // The core is initialised last, once the storage paths and both servers are in place.
        SocialCore.getInstance().init(app);
    }

    @After
    public void stopStandIns() {
        if (service != null) {
            service.destroy();
        }
        http.stop();
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    /**
     * Writes a static field by reflection regardless of its access modifier; the field must be
     * declared on c itself, not inherited.
     */
    protected static void set(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * The host starts the SDK service for a user, as a game does; Android's part (creating the
     * service and binding it) is done here. Returns when the user's profile is loaded.
     */
    protected SocialService startService(final long userId, final String nick) throws Exception {
        createService(userId, nick);
        // The login counts as finished once the core has a profile whose display name has the same
        // characters as nick.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SocialCore.getInstance().getUserInfo() != null
                        && nick.contentEquals(SocialCore.getInstance().getUserInfo().getDisplayName());
            }
        });
        return service.get();
    }

    /** The host starts the SDK service for a user; returns once it is created, before the login ends. */
    protected void createService(long userId, String nick) {
        // The user must exist on the chat server before the SDK tries to log in as it.
        chat.addUser(userId, nick);
        service = Robolectric.buildService(SocialService.class);
        // Robolectric does not create bound services on its own. This routes bindService for
        // SocialService to a ServiceBinder around the controller's instance, so the SDK binds to
        // the same object the test creates below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocialService.class),
                new ServiceBinder(service.get()));
        SocialManager.startSocialService(app, (int) userId, nick);
        // onCreate runs here, after the start request and the binder are in place.
        service.create();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 100 rounds of idle, check and a 100 ms sleep make up the 10 s limit; the sleep gives the
        // SDK's other threads time between idles of the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        // One last check after the final sleep; if it is still false, the assertion fails with the
        // timeout message.
        assertTrue("condition not met in 10 s", condition.call());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen in SocialActivity the way BaseFragment.startBaseFragment does. */
    @SuppressWarnings("unchecked")
    protected <T extends BaseFragment> T open(Class<T> fragment, Bundle args) {
        // Uses the same extras as BaseFragment.startBaseFragment: the fragment's class name, plus
        // the arguments under "bundle" only when they are given.
        Intent intent = new Intent(app, SocialActivity.class);
        intent.putExtra("fragment", fragment.getName());
        if (args != null) {
            intent.putExtra("bundle", args);
        }
        // setup creates, starts, resumes and shows the activity. The idle then lets posted work
        // finish before the fragment is looked up in android.R.id.content.
        SocialActivity activity = Robolectric.buildActivity(SocialActivity.class, intent).setup().get();
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Makes the fragment's view anew, as a return from the back stack does. */
    protected static void remakeView(BaseFragment fragment) {
        // Detaching destroys the fragment's view and attaching makes it again, so the view setup
        // runs once more. Executing pending transactions after each commit applies them now
        // instead of on a later pass of the looper.
        fragment.getFragmentManager().beginTransaction().detach(fragment).commit();
        fragment.getFragmentManager().executePendingTransactions();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commit();
        fragment.getFragmentManager().executePendingTransactions();
    }

    /** Builds the activity that the given one started last. */
    protected static Activity next(Activity from) {
        // Only the last started intent is used, and it must name a component class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A class that cannot be found fails the test as an AssertionError instead of as a
            // checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible view whose text contains the given text, or null. */
    protected static TextView findText(View view, String text) {
        // An invisible view hides its whole subtree. The search is depth first in child order and
        // matches by substring, so "ab" finds a view that shows "xabc".
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing the text, or its nearest clickable parent. */
    protected static void click(View root, String text) {
        View view = findText(root, text);
        assertTrue("no view shows " + text, view != null);
        // Climbs parents until it reaches a clickable view or the root; if none is clickable, the
        // topmost view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The first visible view of the type, depth first, or null. */
    @SuppressWarnings("unchecked")
    protected static <T> T find(View view, Class<T> type) {
        // Follows the same rules as findText, and the view itself is tested before its children,
        // so a matching ViewGroup wins over any child.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Another user's own chat client, logged in; what it receives goes to items (may be null). */
    protected static ChatManager otherClient(final long userId, List<ChatManager.Item> items) throws Exception {
        // A separate ChatManager that logs in on its own. Its login callbacks do nothing, so
        // success is detected through getUserId instead.
        final ChatManager client = new ChatManager();
        if (items != null) {
            // Callers such as SessionRulesTest.login pass a CopyOnWriteArrayList, since items may
            // arrive while the test reads the list.
            client.setOnItemListener(items::add);
        }
        client.login(userId, new OnLoginListener() {
            public void onLoginSuccessed() {
            }

            public void onLoginFailed(String reason, boolean autoLogin) {
            }
        });
        waitFor(() -> client.getUserId() == userId);
        return client;
    }

    /**
     * Looks up text in the SDK's string resources by key, so assertions follow whatever wording
     * the resources hold.
     */
    protected static String str(String key) {
        return StringResources.getString(key);
    }
}
