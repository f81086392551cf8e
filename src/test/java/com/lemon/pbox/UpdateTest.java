/*
 * The tests start MainUI against a loopback HTTP server that serves an update config and an apk
 * from a temporary folder, found through the "update.server" system property, then check what the
 * update path leaves behind: the downloaded file, the download table, the dialog text and the
 * saved check date. Each test calls startWithServerVersion, which sets both server and the
 * property that stopServer later restores.
 */
package com.lemon.pbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.FolderServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    static final Uri TABLE = Uri.parse("content://tqtuixiangzidownload/tqtuixiangzidownload");
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    FolderServer server;
    /**
     * Read when JUnit creates the test instance, so it holds the property as it was before this
     * test changed it.
     */
    String noServer = System.getProperty("update.server");

    MainUI startWithServerVersion(int version) throws Exception {
        // The server serves the folder root, so these files answer paths under /update;
        // MyUpdateChecker keeps baseUrl's path and swaps only scheme, host and port.
        File dir = folder.newFolder("update");
        // Only versionCode is needed, as serverVersion reads nothing else; version 2 gives
        // "<update><versionCode>2</versionCode></update>".
        Files.write(new File(dir, "up_tuixiangzi.xml").toPath(),
                ("<update><versionCode>" + version + "</versionCode></update>").getBytes());
        Files.write(new File(dir, "tuixiangzi.apk").toPath(), ("package " + version).getBytes());
        // With an empty index, a path ending in '/' maps to a folder, which is not a file, so it
        // gets 404.
        server = new FolderServer(folder.getRoot(), "");
        System.setProperty("update.server", server.address());
        MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
        Start.settle();
        return ui;
    }

    @After
    public void stopServer() {
        server.stop();
        System.setProperty("update.server", noServer);
    }

    static int rows(ContentResolver resolver) {
        Cursor cursor = resolver.query(TABLE, null, null, null, null);
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    @Test
    public void newerVersionIsDownloadedAndThePlayerTold() throws Exception {
        MainUI ui = startWithServerVersion(2);
        File apk = new File(ui.getFilesDir(), "tuixiangzi.apk");
        assertEquals("package 2", new String(Files.readAllBytes(apk.toPath())));
        // downloadUpdate inserts a progress row, updates it per 4096-byte chunk and deletes it
        // once the file is whole, so none remain.
        assertEquals(0, rows(ui.getContentResolver()));
        assertEquals("A new version has been downloaded to " + apk + ".", Start.dialogMessage());
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), ui.settings.getSoftUpdate());
    }

    @Test
    public void sameVersionDownloadsNothing() throws Exception {
        MainUI ui = startWithServerVersion(1);
        assertFalse(new File(ui.getFilesDir(), "tuixiangzi.apk").exists());
        assertNull(Start.dialogMessage());
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), ui.settings.getSoftUpdate());
    }

    @Test
    public void withoutNetworkADialogSaysSo() throws Exception {
        MainUI ui = startWithServerVersion(1);
        // A null active network makes hasNetwork return false; the expected text is what
        // buildMessage returns.
        shadowOf((ConnectivityManager) ui.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ui.handler.sendEmptyMessage(0);
        Start.idle();
        assertEquals("No network connection: updates can't be checked.", Start.dialogMessage());
    }

    @Test
    public void downloadTableKeepsProgressRows() throws Exception {
        MainUI ui = startWithServerVersion(1);
        ContentResolver resolver = ui.getContentResolver();
        ContentValues row = new ContentValues();
        row.put("path", "a.apk");
        row.put("threadid", 0);
        row.put("downloadlength", 10);
        resolver.insert(TABLE, row);
        row.put("downloadlength", 20);
        resolver.update(TABLE, row, "path=?", new String[] {"a.apk"});
        Cursor cursor = resolver.query(TABLE, new String[] {"downloadlength"}, "path=?", new String[] {"a.apk"}, null);
        cursor.moveToFirst();
        assertEquals(20, cursor.getInt(0));
        cursor.close();
        // Version 1 downloads nothing, so this was the table's only row and the count drops to
        // zero.
        resolver.delete(TABLE, "path=?", new String[] {"a.apk"});
        assertEquals(0, rows(resolver));
    }
}
