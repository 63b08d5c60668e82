package com.zenrolix.easytranslate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrolix.easytranslate.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import webservices.WebServices;

/**
 * Base of the tests: the web services stand-in on this machine as the JVM's http proxy, and the
 * app's launcher started as Android starts it.
 */
public abstract class AppTest {
    protected static WebServices services;

    @BeforeClass
    public static void startServices() throws Exception {
        services = new WebServices(0, "YOUR_BAIDU_KEY").start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(services.port()));
    }

    @AfterClass
    public static void stopServices() {
        services.stop();
    }

    /** ButterKnife's click debouncing is static: let its re-enabling run before the next test. */
    @After
    public void settle() {
        idle();
    }

    protected static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for replies that come on other threads. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
