/*
 * Runs the ad code under Robolectric against a FolderServer that serves a config folder. connectTo
 * builds MainUI, points AdManager's updateUrl at that server and sends the connectivity broadcast
 * through Start.connect, which waits until the config is applied. Each test then checks what the
 * config left behind: the saved preferences, the static per-network ratios and fail counts, the
 * banner view in mainContainer and the chosen AdType. Static state is reset before each test, and
 * the server is stopped after it.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.lemon.pbox.MainUI;
import com.lemon.pbox.Start;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.FolderServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    FolderServer server;
    MainUI ui;
    AdManager ads;

    @Before
    public void freshProcess() {
        // Statics outlive a single test in the same JVM, so the connect count and the AdManager
        // singleton are cleared here and every test starts from a new AdManager.
        MainUI.connectCount = 0;
        AdManager.instance = null;
    }

    @After
    public void stopServer() {
        // server is set in connectTo, which each of the four tests reaches directly or through
        // connectWithConfig.
        server.stop();
    }

    /**
     * Builds one ad entry with OPEN 1. The ratio is a decimal fraction as text, such as "0.25". An
     * empty appId or placeId can be passed to see how a network with a missing id is handled.
     */
    static String ad(String name, String appId, String placeId, String ratio) {
        return "<ad><ADNAME>" + name + "</ADNAME><APPID>" + appId + "</APPID><PLACEID>" + placeId
                + "</PLACEID><RATIO>" + ratio + "</RATIO><OPEN>1</OPEN></ad>";
    }

    /** Starts the game with a config server serving root, and tells it the network is up. */
    void connectTo(File root) throws Exception {
        server = new FolderServer(root, "configAD.xml");
        ui = Robolectric.buildActivity(MainUI.class).setup().get();
        ads = AdManager.getInstance();
        // This is set before connect, so the fetch that the broadcast starts goes to the local
        // server.
        ads.updateUrl = server.address() + "/update/";
        Start.connect(ui);
    }

    void connectWithConfig(String... items) throws Exception {
        // The config file is placed under update/com.lemon.pbox below the served root, and
        // updateUrl ends in /update/.
        File dir = new File(folder.getRoot(), "update/com.lemon.pbox");
        dir.mkdirs();
        // The interval is 60000 ms. rotationFollowsTheRatios idles 62 s of looper time to get just
        // past one interval.
        Files.write(new File(dir, "configAD.xml").toPath(), ("<config><updatetime>2026-12-01 10:00:00</updatetime>"
                + "<adstate>1</adstate><interval>60000</interval>" + String.join("", items) + "</config>").getBytes());
        connectTo(folder.getRoot());
    }

    @Test
    public void connectedBroadcastFetchesConfigAndShowsABannerThatCloses() throws Exception {
        connectTo(new File("stubs/ad-config-server"));
        Start.idle();
        SharedPreferences saved = ui.getSharedPreferences("com.lemon.pbox", 0);
        // configsave and the per-network keys, made of the network name plus the field, such as
        // gdtPLACEID, show that the fetched config was stored.
        assertTrue(saved.getBoolean("configsave", false));
        assertEquals("gdt-place", saved.getString("gdtPLACEID", ""));
        assertEquals("0.25", saved.getString("inmobiRATIO", ""));
        View banner = ads.mainContainer.getChildAt(0);
        // The banner's class must come from one of the four networks' packages; on failure the
        // assertion message names the class.
        assertTrue(banner.getClass().getName(), banner.getClass().getPackage().getName().matches("com\\.(baidu|qq|sixth|inmobi)\\..*"));
        assertTrue(banner.isShown());
        assertSame(ads.mainContainer, ads.closeButton.getParent());

        // Closing hides the banner and sets MainUI.adDismissed, which handleAdLoaded reads to keep
        // mainContainer gone when a later ad loads.
        ads.closeButton.performClick();
        assertTrue(!banner.isShown());
        assertTrue(ui.adDismissed);
    }

    @Test
    public void rotationFollowsTheRatios() throws Exception {
        connectWithConfig(ad("baidu", "b", "b1", "0"), ad("gdt", "g", "g1", "0"),
                ad("anwo", "a", "", "1"), ad("inmobi", "i", "1001", "0"));
        Start.idle();
        // Only anwo has a nonzero ratio, so the first banner shown is its AdwoAdView, even though
        // its PLACEID is empty.
        assertEquals(com.sixth.adwoad.AdwoAdView.class, ads.mainContainer.getChildAt(0).getClass());
        // The static ratios are changed in place. The 62 s of looper time then pass the 60000 ms
        // interval, so the next rotation picks gdt.
        AdManager.anwoRatio = 0;
        AdManager.gdtRatio = 1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals(com.qq.e.ads.banner.BannerView.class, ads.mainContainer.getChildAt(0).getClass());
        assertEquals(AdType.gdt, ads.getAdType());
    }

    @Test
    public void networkThatCannotStartIsZeroedAndTheOthersRenormalized() throws Exception {
        connectWithConfig(ad("baidu", "b", "b1", "0.25"), ad("gdt", "g", "g1", "0.25"),
                ad("anwo", "a", "", "0.25"), ad("inmobi", "", "1001", "0.25"));
        // inmobi has an empty APPID and is zeroed, while anwo, whose PLACEID is empty, still
        // counts. The other three share inmobi's quarter: 0.25 / 0.75 = 0.333…, stored as 0.33 and
        // compared with zero tolerance.
        assertEquals(0, AdManager.inmobiRatio, 0);
        assertEquals(0.33, AdManager.baiduRatio, 0);
        assertEquals(0.33, AdManager.gdtRatio, 0);
        assertEquals(0.33, AdManager.anwoRatio, 0);
    }

    @Test
    public void networkWithNoAdIsRetriedAtOnce() throws Exception {
        connectWithConfig(ad("baidu", "b", "", "1"), ad("gdt", "g", "g1", "0"),
                ad("anwo", "a", "", "0"), ad("inmobi", "i", "1001", "0"));
        // baidu is the one network with a ratio and it has an empty PLACEID. tries is its fail
        // count once connecting is done.
        int tries = AdManager.baiduFailCount;
        long start = SystemClock.uptimeMillis();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs twenty queued main-looper tasks one by one, rather than idling forward to the next
        // 60000 ms interval.
        for (int i = 0; i < 20; i++) {
            looper.runOneTask();
        }
        // Three or more extra failures within less than 60 s of clock mean that each retry was
        // queued at once, not after the interval. With no ad loaded, the type stays none.
        assertTrue(AdManager.baiduFailCount - tries >= 3);
        assertTrue(SystemClock.uptimeMillis() - start < 60000);
        assertEquals(AdType.none, ads.getAdType());
    }
}
