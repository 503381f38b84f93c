/*
 * Runs School under Robolectric and prints a readable trace: start() maps each name in the taps
 * system property to a button id by its position in two parallel lists, clicks that button and
 * drains the main looper, then print() reports the shown drawable, any toast, new Ads log lines
 * and any started chooser. The adLines field is shared across print calls so each Ads line is
 * printed once.
 */
package com.EvvoLia.jokes.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The host's part of a start (see README): Robolectric creates School through its lifecycle, then
 * the buttons named in -Dtaps (prev, next, save, share) are pressed in order, and what a user would
 * see is printed after each. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private School school;
    private int adLines;

    @Test
    public void start() {
        school = Robolectric.setupActivity(School.class);
        print("open");
        int[] buttons = {R.id.btnPrvsc, R.id.btnNxtsc, R.id.btnSavesc, R.id.btnSharesc};
        List<String> names = List.of("prev", "next", "save", "share");
        // An unset property splits to one empty token, which is skipped below; an unknown name
        // gives index -1 and so an ArrayIndexOutOfBoundsException.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            // Cleared before each tap so that a toast from an earlier tap is not printed again.
            ShadowToast.reset();
            school.findViewById(buttons[names.indexOf(tap)]).performClick();
            // Runs posted work, such as the stub interstitial's load callback, before the state is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            print(tap);
        }
    }

    private void print(String tap) {
        ImageView image = school.findViewById(R.id.imageViewsc);
        int shown = shadowOf(image.getDrawable()).getCreatedFromResId();
        System.out.println(tap + ": showing " + school.getResources().getResourceEntryName(shown));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("Ads");
        for (; adLines < ads.size(); adLines++) {
            System.out.println("  ads: " + ads.get(adLines).msg);
        }
        // Robolectric removes the intent it returns, so each chooser is printed only once.
        Intent started = shadowOf(school).getNextStartedActivity();
        if (started != null) {
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("  started: " + started.getAction() + " \"" + started.getCharSequenceExtra(Intent.EXTRA_TITLE)
                    + "\" for " + inner.getAction() + " " + inner.getType() + " " + inner.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
