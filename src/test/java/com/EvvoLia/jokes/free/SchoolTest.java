/*
 * Checks what School does under Robolectric: the first image and the banner on start, and next and
 * previous wrapping over the image array with interstitials on odd positions from five. It also
 * checks the saved and shared JPEG files, with their toast, media scan broadcast and chooser
 * intent. The tap helper clicks a button and drains the main looper, then uses the lines the ad
 * stubs log under the Ads tag to decide whether an interstitial was shown. The shown helper reads
 * back which drawable resource the image view holds.
 */
package com.EvvoLia.jokes.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchoolTest {
    /**
     * Built fresh for each test, since JUnit makes a new instance per test method, so every test
     * starts from a newly created activity.
     */
    private final School school = Robolectric.setupActivity(School.class);
    private final File storage = Environment.getExternalStorageDirectory();

    /** Taps the button and lets the main thread run; true when an interstitial was shown. */
    private boolean tap(int button) {
        // Only lines logged after this count come from the tap, and the last of them must start
        // with interstitial shown.
        int before = ShadowLog.getLogsForTag("Ads").size();
        school.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        return logs.size() > before && logs.get(logs.size() - 1).msg.startsWith("interstitial shown");
    }

    private int shown() {
        return shadowOf(((ImageView) school.findViewById(R.id.imageViewsc)).getDrawable()).getCreatedFromResId();
    }

    private static void assertJpeg(File file) throws Exception {
        try (InputStream jpeg = new FileInputStream(file)) {
            // Every JPEG file starts with the start-of-image marker FF D8.
            assertEquals(0xFF, jpeg.read());
            assertEquals(0xD8, jpeg.read());
        }
    }

    @Test
    public void opensOnFirstImageWithBannerAndButtons() {
        assertEquals(R.drawable.sc1, shown());
        // Index 1 requires the banner request to be the second Ads line logged during start-up.
        assertEquals("banner requested", ShadowLog.getLogsForTag("Ads").get(1).msg);
        for (int button : new int[] {R.id.btnPrvsc, R.id.btnNxtsc, R.id.btnSavesc, R.id.btnSharesc}) {
            assertTrue(school.findViewById(button).hasOnClickListeners());
        }
    }

    @Test
    public void nextWrapsFromLastToFirstWithAdsOnOddIndicesFromFive() {
        List<Integer> ads = new ArrayList<>(), expected = new ArrayList<>();
        for (int i = 1; i <= 100; i++) {
            if (tap(R.id.btnNxtsc)) ads.add(i);
            // i % 100 brings tap 100 back to index 0, so the array is taken to hold 100 images and
            // next wraps after the last one.
            assertEquals(school.imageIds[i % 100], shown());
            // The expected ads are on taps 5, 7, …, 99, which is 48 in all; tap 100 is even, so it
            // never counts.
            if (i >= 5 && i % 2 == 1) expected.add(i);
        }
        assertEquals(R.drawable.sc1, shown());
        assertEquals(expected, ads);
    }

    @Test
    public void previousWrapsFromFirstToLastWithTheSameAdRule() {
        List<Integer> ads = new ArrayList<>(), expected = new ArrayList<>();
        // Starting from index 0, the first tap wraps to 99, so i is both the expected index and
        // the value the ad rule is tested on.
        for (int i = 99; i >= 0; i--) {
            if (tap(R.id.btnPrvsc)) ads.add(i);
            assertEquals(school.imageIds[i], shown());
            if (i >= 5 && i % 2 == 1) expected.add(i);
            if (i == 99) assertEquals(R.drawable.sc100, shown());
        }
        assertEquals(expected, ads);
    }

    @Test
    public void saveWritesJpegTellsItsNameAndScansIt() throws Exception {
        tap(R.id.btnSavesc);
        // listFiles gives null if the folder was not made, and the test then fails here with a
        // NullPointerException.
        File[] saved = new File(storage, "Urdu Jokes").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("image\\d+\\.jpg"));
        assertJpeg(saved[0]);
        assertEquals("Image Saved ://Urdu Jokes/" + saved[0].getName(), ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(school.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void saveThatCannotWriteIsCaughtWithoutToast() throws Exception {
        // A plain file under the folder's name leaves no directory to write into, so the save
        // fails and School must catch the error.
        new File(storage, "Urdu Jokes").createNewFile();
        tap(R.id.btnSavesc);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shareWritesTempJpegAndOffersItThroughTheProvider() throws Exception {
        tap(R.id.btnSharesc);
        assertJpeg(new File(storage, "Temp12.jpg"));
        Intent chooser = shadowOf(school).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.EvvoLia.jokes.free.provider/external/Temp12.jpg", stream.toString());
    }
}
