package in.pribetra.pincodesearch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app as a user starts it, and waits for its background work. */
public final class AppRun {

    private AppRun() {
    }

    /**
     * Starts the launcher activity that the manifest names and waits until it opens the next
     * screen, after copying the bundled database; returns the intent of that screen.
     */
    public static Intent start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final ShadowActivity splash = shadowOf(Robolectric.buildActivity(launcher, launch).setup().get());
        waitUntil(() -> splash.peekNextStartedActivity() != null);
        return splash.getNextStartedActivity();
    }

    /** Runs the main looper, a second of clock at a time, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
