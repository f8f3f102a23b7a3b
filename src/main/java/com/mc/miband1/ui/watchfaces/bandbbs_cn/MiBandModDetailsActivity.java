package com.mc.miband1.ui.watchfaces.bandbbs_cn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.bbs.BbsItem;
import app.bbs.ImageRef;
import locale.LocaleHelper;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.helper.ImageFullScreenActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import java.util.List;

public class MiBandModDetailsActivity extends AppCompatActivity {

    public BbsItem item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_mi_band_mod_details);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int colorPrimaryDark = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorPrimaryDark);
        toolbar.setBackgroundColor(colorPrimaryDark);

        if (getIntent() == null) {
            finish();
            return;
        }

        //Watchface
        item = (BbsItem) UserPreferences.getInstance(getApplicationContext()).getTransientObj(getIntent().getStringExtra("bandbbs_item"));
        if (item == null) {
            finish();
            return;
        }

        getSupportActionBar().setTitle(item.getDisplayName());

        List<ImageRef> imageRefs = item.getInfo().getImages();

        ImageView imageViewPreview1 = findViewById(R.id.imageViewPreview1);
        ImageView imageViewPreview2 = findViewById(R.id.imageViewPreview2);
        ImageView imageViewPreview3 = findViewById(R.id.imageViewPreview3);

        if (imageRefs.size() > 0) {
            com.bumptech.glide.Glide.with(this).load(imageRefs.get(0).getFullUrl()).into(imageViewPreview1);
        }

        if (imageRefs.size() > 1) {
            com.bumptech.glide.Glide.with(this).load(imageRefs.get(1).getFullUrl()).into(imageViewPreview2);
        }

        if (imageRefs.size() > 2) {
            com.bumptech.glide.Glide.with(this).load(imageRefs.get(2).getFullUrl()).into(imageViewPreview3);
        }

        imageViewPreview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageRefs.size() > 0) {
                    Intent intent = new Intent(MiBandModDetailsActivity.this, ImageFullScreenActivity.class);
                    intent.putExtra("imageURL", imageRefs.get(0).getFullUrl());
                    startActivity(intent);
                }
            }
        });
        imageViewPreview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageRefs.size() > 1) {
                    Intent intent = new Intent(MiBandModDetailsActivity.this, ImageFullScreenActivity.class);
                    intent.putExtra("imageURL", imageRefs.get(1).getFullUrl());
                    startActivity(intent);
                }
            }
        });
        imageViewPreview3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageRefs.size() > 2) {
                    Intent intent = new Intent(MiBandModDetailsActivity.this, ImageFullScreenActivity.class);
                    intent.putExtra("imageURL", imageRefs.get(2).getFullUrl());
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.buttonUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MiBandModDetailsActivity.this, UpdateFirmwareActivity.class);
                intent.putExtra("firmwareType", 1);
                intent.putExtra("installFromURL", item.getResourceUrl());
                startActivity(intent);
            }
        });

        TextView textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setText("@" + item.getInfo().getAuthor());
        textViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getInfo().getFirstWebsite()));
                try {
                    startActivity(intent);
                } catch (Exception ae) {
                    Toast.makeText(MiBandModDetailsActivity.this, "Browser not found", Toast.LENGTH_LONG).show();
                }
            }
        });

        TextView textViewDescription = findViewById(R.id.textViewDescription);
        textViewDescription.setText(item.getDescription());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
