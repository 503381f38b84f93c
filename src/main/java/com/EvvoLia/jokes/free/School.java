/*
 * Activity that pages through a fixed list of drawable images with previous and next buttons,
 * wrapping at both ends, and lets the user save or share whatever the image view currently shows.
 * onCreate inflates the layout, loads a banner ad, shows the first image and binds the four button
 * listeners. All four listeners read the shared imageView field, so none can run before onCreate
 * has set it. Saving renders the view into a JPEG in external storage and asks the media scanner
 * to index it. Sharing writes a JPEG to one fixed file and offers it to a chooser through a
 * FileProvider URI.
 */
package com.EvvoLia.jokes.free;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

public class School extends AppCompatActivity {
    private ImageView imageView;
    /**
     * Starts at 0 to match the image onCreate shows; the navigation listeners wrap it so it stays
     * within 0 to imageIds.length - 1.
     */
    private int currentIndex = 0;


    /**
     * Array order is the viewing order, and its length sets where both navigation listeners wrap.
     */
    int[] imageIds = {

            R.drawable.sc1,R.drawable.sc2,R.drawable.sc3,R.drawable.sc4,R.drawable.sc5,R.drawable.sc6,
            R.drawable.sc7,R.drawable.sc8,R.drawable.sc9,R.drawable.sc10,R.drawable.sc11,R.drawable.sc12,
                R.drawable.sc13,R.drawable.sc14,R.drawable.sc15,R.drawable.sc16,R.drawable.sc17,R.drawable.sc18,
                R.drawable.sc19,R.drawable.sc20,R.drawable.sc21,R.drawable.sc22,R.drawable.sc23,R.drawable.sc24,R.drawable.sc25,


            R.drawable.sc26,R.drawable.sc27,R.drawable.sc28,R.drawable.sc29,R.drawable.sc30,R.drawable.sc31,
                R.drawable.sc32,R.drawable.sc33,R.drawable.sc34,R.drawable.sc35,R.drawable.sc36,R.drawable.sc37,
                R.drawable.sc38,R.drawable.sc39,R.drawable.sc40,R.drawable.sc41,R.drawable.sc42,R.drawable.sc43,
            R.drawable.sc44,R.drawable.sc45,R.drawable.sc46,R.drawable.sc47,R.drawable.sc48,R.drawable.sc49,R.drawable.sc50,

            R.drawable.sc51, R.drawable.sc52, R.drawable.sc53, R.drawable.sc54, R.drawable.sc55, R.drawable.sc56,
            R.drawable.sc57, R.drawable.sc58, R.drawable.sc59, R.drawable.sc60, R.drawable.sc61, R.drawable.sc62,
            R.drawable.sc63, R.drawable.sc64, R.drawable.sc65, R.drawable.sc66, R.drawable.sc67, R.drawable.sc68,
            R.drawable.sc69, R.drawable.sc70, R.drawable.sc71, R.drawable.sc72, R.drawable.sc73, R.drawable.sc74,
            R.drawable.sc75,
            R.drawable.sc76, R.drawable.sc77, R.drawable.sc78, R.drawable.sc79, R.drawable.sc80, R.drawable.sc81,
            R.drawable.sc82, R.drawable.sc83, R.drawable.sc84, R.drawable.sc85, R.drawable.sc86, R.drawable.sc87,
            R.drawable.sc88, R.drawable.sc89, R.drawable.sc90, R.drawable.sc91, R.drawable.sc92, R.drawable.sc93,
            R.drawable.sc94, R.drawable.sc95, R.drawable.sc96, R.drawable.sc97, R.drawable.sc98, R.drawable.sc99,
            R.drawable.sc100
            };

    View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentIndex++;
            // Wraps past the last entry back to the first: with 100 entries, index 99 plus one
            // gives 100, and 100 % 100 is 0.
            currentIndex = currentIndex % imageIds.length;
            imageView.setImageResource(imageIds[currentIndex]);


            // Show an interstitial on every odd index from 4 on
            if (currentIndex >= 4 && currentIndex % 2 != 0) {
                showInterstitialAd();
            }
        }
    };

    View.OnClickListener prevListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentIndex--;
            // Adding the length before the modulo keeps the index non-negative, because Java's %
            // keeps the sign of the dividend: from 0, (-1 + 100) % 100 gives 99.
            currentIndex = (currentIndex + imageIds.length) % imageIds.length;
            imageView.setImageResource(imageIds[currentIndex]);


            // Same rule as moving forward, so stepping back to 5, 7 and so on also shows an ad, as
            // does wrapping from 0 to 99.
            if (currentIndex >= 4 && currentIndex % 2 != 0) {
                showInterstitialAd();
            }

        }
    };

    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareImage();
        }
    };

    View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveImage();
        }
    };


    /**
     * Draws the view's current rendering onto a new ARGB bitmap of the given size;
     * Bitmap.createBitmap throws if either size is 0, as it is before the view is laid out.
     */
    private Bitmap captureView(ImageView view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    //Invalidate Gallery
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    private File getTempDir() {
        File dir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return new File(dir, "Temp");
    }


    /**
     * Renders the view into a bitmap, writes it as a quality-100 JPEG into an "Urdu Jokes" folder
     * at the external storage root, then asks the media scanner to index it. Returns the file
     * name, or null if writing fails.
     */
    private String saveImage() {

        Calendar c = Calendar.getInstance();
        String filename;
        Bitmap bitmap =  Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
        // The target size equals the source size, so the bitmap keeps the view's dimensions.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, imageView.getWidth(), imageView.getHeight());
        imageView.draw(new Canvas(bitmap));

        File root = Environment.getExternalStorageDirectory();
        File createFolder = new File(root,"Urdu Jokes");
        // mkdirs also returns false when the folder already exists, so its result is not checked;
        // a real failure shows up when the stream below is opened, and the catch then returns
        // null.
        createFolder.mkdirs();
        // The name is "image" plus the current time in milliseconds, so two saves in the same
        // millisecond would write to the same file.
        File file = new File(createFolder, (filename = "image" + c.getTimeInMillis()+ ".jpg"));
        try (OutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // The toast appears once compress returns, before the flush and close.
            Toast.makeText(this, "Image Saved" +" ://"+"Urdu Jokes/" + filename, Toast.LENGTH_SHORT).show();
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Reached only after the write succeeded.
        scanMediaFile(file);

        // A failed write returns null above, so filename names a written file.
        return filename;
    }


    /*************************************************************
     * share the current image through a chooser
     *
     * */
    public void shareImage() {
        getTempDir();

        Bitmap bitmap = captureView(imageView, imageView.getWidth(), imageView.getHeight());

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Every share writes to this same file, replacing the previous image.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "Temp12.jpg");


        try {
            // createNewFile returns false if the file exists; the stream below truncates and
            // rewrites it either way.
            f.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
            }

        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure no chooser is shown.
            return;
        }


        // FileProvider.getUriForFile throws unless the authority matches a declared provider whose
        // paths cover f.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.EvvoLia.jokes.free.provider", f));


        startActivity(Intent.createChooser(share, "Share Image"));

    }


    /**
     * Builds a new ad and request on each call and shows the ad only from the onAdLoaded callback,
     * so it can appear a moment after the navigation that triggered it.
     */
    void showInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
              @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);

        // The SDK is initialised with the application context before the banner below loads.
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        imageView= findViewById(R.id.imageViewsc);
        imageView.setImageResource(imageIds[0]);
        Button btnPrv = findViewById(R.id.btnPrvsc);
        Button btnNext = findViewById(R.id.btnNxtsc);
        Button btnSave = findViewById(R.id.btnSavesc);
        Button btnShare = findViewById(R.id.btnSharesc);

        // The listeners are fields, so they exist before onCreate runs; here they are bound to
        // their buttons.
        btnNext.setOnClickListener(nextListener);
        btnPrv.setOnClickListener(prevListener);
        btnShare.setOnClickListener(shareListener);
        btnSave.setOnClickListener(saveListener);
    }

}
