/*
 * Tests CloudUtils backups. push zips a file, a folder or an array of files and uploads the zip.
 * pull lists the stored backups in a dialog and unpacks the chosen one into a new folder under the
 * target. backupData and restoreData do the same for the app's databases folder. Every call runs
 * in the background and reports through toasts and AlertDialogs, so the helpers here wait for a
 * given toast or for the list dialog's title.
 */
package com.dorderix.evrato;

import static com.dorderix.evrato.VipAndPaymentTest.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.callenia.fasting.tracker.AppFlow;
import com.callenia.fasting.tracker.activities.MainActivity;
import com.dorderix.evrato.utils.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.*;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import evrato.FileTransferTask;

/** Cloud backup. */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {

    @Before
    public void reset() {
        SdkState.reset();
    }

    /**
     * Resetting after a match stops a later wait from matching the same toast again.
     */
    private static void waitForToast(String text) throws Exception {
        AppFlow.waitFor(() -> text.equals(toast()));
        ShadowToast.reset();
    }

    /** The backup list dialog, once it shows. */
    private static AlertDialog listDialog() throws Exception {
        // Waits for the title prefix, not just any dialog, since another AlertDialog may be the
        // latest one while the list is still loading.
        AppFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).startsWith("云备份列表"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), text.getBytes("UTF-8")).toFile();
    }

    /**
     * Collects the entry paths stored in the zip, which shows whether relative paths or bare names
     * were written.
     */
    private static Set<String> entries(File zip) throws Exception {
        Set<String> names = new HashSet<>();
        try (ZipFile file = new ZipFile(zip)) {
            file.stream().forEach(entry -> names.add(entry.getName()));
        }
        return names;
    }

    @Test
    public void pushThenPullRestoresTheSameBytes() throws Exception {
        MainActivity main = AppFlow.toMain();
        File notes = write(new File(main.getFilesDir(), "notes.txt"), "16:8, day 3");
        File marker = write(new File(main.getDatabasePath("backup").getParentFile(), "marker.txt"), "m");

        // not logged in: log in first; then backupData uploads the app's databases folder, for VIP members only
        CloudUtils.push(main, notes, false);
        assertEquals("请先登录账号", toast());
        VipAndPaymentTest.login("13600136000");
        // Logging in resumes the pending push, which fails while the account has no VIP.
        waitForToast("云备份失败，请检查VIP权益或网络状态");
        VipAndPaymentTest.becomeVip(main);
        CloudUtils.backupData(main);
        waitForToast("云备份成功");
        // The databases zip is a temporary file in the cache folder and is removed after the
        // upload.
        assertFalse(new File(main.getCacheDir(), "databases.zip").exists());
        Thread.sleep(1000); // the backend stamps backup names to the second
        CloudUtils.push(main, notes, false);
        waitForToast("云备份成功");

        File target = new File(main.getCacheDir(), "restore");
        target.mkdirs();
        AtomicReference<Object> restored = new AtomicReference<>();
        CloudUtils.pull(main, target, true, restored::set);
        AlertDialog list = listDialog();
        CharSequence[] times = shadowOf(list).getItems();
        // Two backups are listed, newest first; labels in the yyyy-MM-dd HH:mm:ss form sort as
        // text in time order.
        assertTrue(times.length == 2 && times[0].toString().compareTo(times[1].toString()) > 0);
        // If no item is picked, OK takes the first entry, the newest one, which is the notes
        // backup.
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.waitFor(() -> restored.get() != null);
        File folder = (File) restored.get();
        // The restore is placed in a new folder inside target, which afterwards holds only that
        // folder, and the file inside has the same bytes that were uploaded.
        assertEquals(target, folder.getParentFile());
        assertArrayEquals(Files.readAllBytes(notes.toPath()), Files.readAllBytes(new File(folder, "notes.txt").toPath()));
        assertEquals(1, target.list().length);

        // restoreData puts the older backup (the databases) back into the databases folder
        marker.delete();
        ShadowAlertDialog.reset();
        CloudUtils.restoreData(main);
        list = listDialog();
        // Picking the second, older backup restores the databases, which brings the deleted marker
        // file back.
        shadowOf(list).clickOnItem(1);
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("已从云备份恢复");
        assertTrue(marker.exists());
    }

    @Test
    public void pushZipsFoldersAndArraysAndDeletesWhatItsFlagsSay() throws Exception {
        MainActivity main = AppFlow.toMain();
        // The next step needs a finished login, and the stored profile is what marks it as done.
        PayUtils.login(main, "", "", true, null); // registers
        AppFlow.waitFor(() -> !PayUtils.getPreference(main, "evrato.profile", "").isEmpty());
        VipAndPaymentTest.becomeVip(main);
        File dir = new File(main.getFilesDir(), "trip");
        File a = write(new File(dir, "a.txt"), "a");
        write(new File(dir, "sub/b.txt"), "b");
        File c = write(new File(main.getFilesDir(), "c.txt"), "c");
        File zip = new File(main.getCacheDir(), "trip.zip");
        // The folder is zipped with paths relative to it, and subfolders are kept.
        CloudUtils.push(main, dir, zip, false, false);
        waitForToast("云备份成功");
        assertEquals(new HashSet<>(Arrays.asList("a.txt", "sub/b.txt")), entries(zip));

        // an array: bare names, folders left out; the zip goes beside the first file
        CloudUtils.push(main, new File[]{a, new File(dir, "sub"), c}, null, false, false);
        waitForToast("云备份成功");
        assertEquals(new HashSet<>(Arrays.asList("a.txt", "c.txt")), entries(new File(dir, "backup.zip")));

        // With both flags true, a successful upload removes both the source folder and the zip.
        CloudUtils.push(main, dir, zip, true, true);
        AppFlow.waitFor(() -> !dir.exists() && !zip.exists());

        // a refused upload is told, and the file or files are kept (only the zip goes)
        PayUtils.putPreference(main, "evrato.token", "stale");
        CloudUtils.push(main, c, zip, true, true);
        waitForToast("云备份失败，请检查VIP权益或网络状态");
        AppFlow.waitFor(() -> !zip.exists());
        assertTrue(c.exists());
        CloudUtils.push(main, new File[]{c}, zip, true, true);
        waitForToast("云备份失败，请检查VIP权益或网络状态");
        AppFlow.waitFor(() -> !zip.exists());
        assertTrue(c.exists());
    }

    @Test
    public void emptyListUnstampedNamesAndEntriesLeavingTheFolderAreSkipped() throws Exception {
        MainActivity main = AppFlow.toMain();
        File target = main.getCacheDir();
        AtomicReference<Object> restored = new AtomicReference<>();

        // not logged in: pull asks for a login, then syncData lists the (no) backups
        CloudUtils.pull(main, target, true, restored::set);
        assertEquals("请先登录账号", toast());
        VipAndPaymentTest.login("13500135000");
        VipAndPaymentTest.becomeVip(main);
        CloudUtils.pull(main, target, true, restored::set);
        AlertDialog list = listDialog();
        assertEquals("云备份列表: (0)条", shadowOf(list).getTitle().toString());
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The test zip holds one entry whose name uses ../ to point outside the folder, plus one
        // plain entry.
        File slip = new File(target, "slip.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(slip))) {
            for (String name : new String[]{"../evil.txt", "ok.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(1);
            }
        }
        // Running FileTransferTask directly on the zip gives the following pull a backup to
        // restore.
        new FileTransferTask(main, slip, null).run();
        ShadowAlertDialog.reset();
        CloudUtils.pull(main, target, true, restored::set);
        listDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.waitFor(() -> restored.get() != null);
        // Only the plain entry is written, and nothing lands beside the restore folder in target.
        assertTrue(new File((File) restored.get(), "ok.txt").exists());
        assertFalse(new File(target, "evil.txt").exists());

        // only non-empty backups whose names start with a time stamp are listed; once VIP is over, the
        // enjoy-VIP popup shows instead of a download
        PayUtils.putPreference(main, "evrato.vipinfo", "");
        // onBackupListLoaded is private, so it is reached by reflection and given a list directly.
        Method loaded = CloudUtils.class.getDeclaredMethod("onBackupListLoaded", Activity.class, File.class, boolean.class,
                PayUtils.RunnableObject.class, Object.class);
        loaded.setAccessible(true);
        ShadowAlertDialog.reset();
        // The entry with no leading time stamp and the one with size 0 are dropped; the remaining
        // name's fourteen-digit prefix is shown as yyyy-MM-dd HH:mm:ss.
        loaded.invoke(null, main, target, true, null, new JSONArray("[{file_name:'notes.zip',file_size:9},"
                + "{file_name:'20240102030405_a.zip',file_size:0},{file_name:'20240102030406_b.zip',file_size:9}]"));
        assertArrayEquals(new CharSequence[]{"2024-01-02 03:04:06"}, shadowOf(listDialog()).getItems());
        // With the VIP info cleared, OK opens the popup holding view 2131362506 instead of
        // downloading.
        listDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertNotNull(AppFlow.latestDialog().findViewById(2131362506));
    }
}
