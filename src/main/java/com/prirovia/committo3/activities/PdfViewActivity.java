/*
 * Renders every page of a PDF bundled in assets into bitmaps stacked in a vertical layout.
 * onCreate copies the asset to the cache directory and opens it read-only for PdfRenderer. For
 * each page it draws a screen-wide bitmap on white and adds it as an ImageView. Any IOException is
 * logged, which leaves the page list empty or only partly filled.
 */
package com.prirovia.committo3.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirovia.committo3.R;
import com.prirovia.committo3.helpers.CommitTo3Log;
import com.prirovia.committo3.helpers.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Shows the privacy policy PDF that ships in assets, each page drawn with PdfRenderer.
 */
public class PdfViewActivity extends CommitTo3AppCompatActivity {
    protected static String TAG = "PdfViewActivity";
    private static final String PDF_ASSET = "privacy_policy.pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);

        setUpToolbar("Privacy Policy", true);

        LinearLayout pagesLayout = (LinearLayout) findViewById(R.id.pdf_pages);
        try {
            // PdfRenderer needs a seekable file, so the asset is copied to the cache first.
            File pdfFile = new File(getCacheDir(), PDF_ASSET);
            Utils.copyToFile(getAssets().open(PDF_ASSET), pdfFile);

            PdfRenderer renderer = new PdfRenderer(
                    ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));
            // Each page is drawn at the full display width in pixels.
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The height keeps the page's aspect ratio in integer maths. For example, a 612 by
                // 792 page on a 1080-pixel screen gives 1080*792/612 = 1397 pixels.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(),
                        Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent and render draws only the page content, so the white
                // fill gives the page its paper colour.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close();
                ImageView pageView = new ImageView(this);
                pageView.setAdjustViewBounds(true);
                pageView.setImageBitmap(bitmap);
                pagesLayout.addView(pageView);
            }
            renderer.close();
        } catch (IOException e) {
            CommitTo3Log.e(TAG, "Cannot show the privacy policy: " + e);
        }
    }
}
