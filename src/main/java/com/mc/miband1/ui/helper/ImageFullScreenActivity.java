/*
 * Shows one image, loaded with Glide from a URL passed in the launching Intent, and closes when
 * the image is tapped.
 */
package com.mc.miband1.ui.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mc.mibandlite1.R;

public class ImageFullScreenActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_screen);

        ImageView imageView = findViewById(R.id.imageView);

        if (getIntent() != null) {

            // A missing extra leaves the ImageView empty, but tapping it still closes the
            // activity.
            String imageURL = getIntent().getStringExtra("imageURL");

            if (imageURL != null) {

                // Glide loads the image asynchronously and ties the request to this activity's
                // lifecycle.
                Glide.with(this).load(imageURL).into(imageView);
            }
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }
}
