/*
 * Shows a list of downloadable items fetched from a cloud config. prepareView calls
 * loadBandbbsList, which makes the title open an external page, clears the row container and
 * starts a background thread that calls CloudSync.fetchConfig. The callback moves to the main
 * looper and inflates one row per BbsItem, each with a title, a get button and up to three
 * previews, then hides the loading label. A title or get-button tap hands the item to
 * MiBandModDetailsActivity through a transient-object key, and a preview tap opens that image full
 * screen. The host activity must implement BandbbsListener, or onAttach throws.
 */
package app.data4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.helper.ImageFullScreenActivity;
import com.mc.miband1.ui.watchfaces.bandbbs_cn.MiBandModDetailsActivity;
import com.mc.mibandlite1.R;

import java.util.List;

import app.bbs.BbsItem;
import app.bbs.ImageRef;
import app.bbs.ItemDetails;
import app.bbs.ResourceList;
import app.provider.CloudSync;
import app.tables36.ValueCallback2;
import app.tables45.BaseListFragment;
import app.tables45.MessageSink;

public class BandbbsFragment extends BaseListFragment {

    /**
     * Set in onAttach from the host context; nothing else in this class reads it.
     */
    public BandbbsListener listener;

    public final void loadBandbbsList() {

        // Opens the page in whatever app handles ACTION_VIEW. startActivity throws when no such
        // app exists, and the catch turns that into a toast instead of a crash.
        contentView.findViewById(R.id.containerBandbbsTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.watchface-forum.example/about.html"));
                try {
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Browser not found", Toast.LENGTH_LONG).show();
                }
            }
        });

        final ViewGroup container = contentView.findViewById(R.id.containerBandbbs);
        // Clearing first means a second call to loadBandbbsList replaces the rows instead of
        // appending duplicates. The container stays empty until the fetch returns.
        container.removeAllViews();

        // The fetch runs off the main thread. Nothing here joins or cancels the thread, so its
        // callback can arrive after the fragment has gone away, which is why the checks below
        // exist.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                CloudSync.obtainInstance(true).fetchConfig(getContext(), new ValueCallback2<ResourceList>() {
                    @Override
                    public void accept(final ResourceList resources) {
                        // Skips all UI work once the fragment is detached or being removed. This
                        // check runs on the callback's thread, so the posted runnable checks the
                        // activity and view again.
                        if (!isDetached() && !isRemoving()) {
                            // Views may only be touched on the main thread, so row building is
                            // posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    final Activity activity = getActivity();
                                    View view = getView();
                                    // Between post and run the fragment can lose its activity or
                                    // view. Returning here leaves the loading label visible.
                                    if (activity == null || view == null) return;
                                    final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                    for (final BbsItem item : resources.getItems()) {

                                        final ItemDetails details = item.getInfo();
                                        // The row is inflated with a null parent, so its root
                                        // layout params from XML are not resolved against the
                                        // container.
                                        View row = inflater.inflate(R.layout.row_miband_mod, null);

                                        View.OnClickListener miBandClickListener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent intent = new Intent(getContext(), MiBandModDetailsActivity.class);
                                                // The item itself is stored in UserPreferences, and
                                                // only the returned key travels as the
                                                // "bandbbs_item" extra for the details screen to
                                                // look up.
                                                intent.putExtra("bandbbs_item", UserPreferences.getInstance(getContext()).putTransientObject(item));

                                                startActivity(intent);
                                            }
                                        };

                                        TextView textViewTitle = (TextView) row.findViewById(R.id.textViewTitle);
                                        // Shows name, version in parentheses and the author on a
                                        // second line, for example "Foo (1.2)\n@bar". The author
                                        // comes from getInfo(), the same source as details.
                                        textViewTitle.setText(item.getDisplayName() + " (" + item.getVersion() + ")\n@" + item.getInfo().getAuthor());
                                        textViewTitle.setOnClickListener(miBandClickListener);
                                        Button buttonGet = (Button) row.findViewById(R.id.buttonGet);
                                        buttonGet.setOnClickListener(miBandClickListener);

                                        final List<ImageRef> images = details.getImages();

                                        ImageView imageViewPreview1 = (ImageView) row.findViewById(R.id.imageViewPreview1);
                                        ImageView imageViewPreview2 = (ImageView) row.findViewById(R.id.imageViewPreview2);
                                        ImageView imageViewPreview3 = (ImageView) row.findViewById(R.id.imageViewPreview3);

                                        // Only as many previews are loaded as there are images.
                                        // With two images, the third ImageView keeps whatever its
                                        // layout shows.
                                        if(images.size() > 0) Glide.with(activity).load(images.get(0).getFullUrl()).into(imageViewPreview1);
                                        if(images.size() > 1) Glide.with(activity).load(images.get(1).getFullUrl()).into(imageViewPreview2);
                                        if(images.size() > 2) Glide.with(activity).load(images.get(2).getFullUrl()).into(imageViewPreview3);

                                        // Each click handler repeats its size guard, so tapping an
                                        // empty preview slot does nothing.
                                        imageViewPreview1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if(images.size() > 0) {
                                                    Intent intent = new Intent(getContext(), ImageFullScreenActivity.class);
                                                    intent.putExtra("imageURL", images.get(0).getFullUrl());
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                        imageViewPreview2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if(images.size() > 1) {
                                                    Intent intent = new Intent(getContext(), ImageFullScreenActivity.class);
                                                    intent.putExtra("imageURL", images.get(1).getFullUrl());
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                        imageViewPreview3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if(images.size() > 2) {
                                                    Intent intent = new Intent(getContext(), ImageFullScreenActivity.class);
                                                    intent.putExtra("imageURL", images.get(2).getFullUrl());
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                        container.addView(row);
                                    }

                                    // Reached only after every row has been added. If the fetch
                                    // never calls back, the loading label stays visible.
                                    view.findViewById(R.id.textViewLoading).setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * The arguments bundle is empty; onCreate reads it but uses nothing from it.
     */
    public static BandbbsFragment newInstance() {
        BandbbsFragment fragment = new BandbbsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public BandbbsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Enforces the host contract: a host that does not implement BandbbsListener fails at
        // attach time rather than later.
        if (context instanceof BandbbsListener) {
            listener = (BandbbsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + BandbbsListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is discarded.
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mi_band_mods, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Starts the load and then hides views through hideUnwantedViews. loadBandbbsList looks up the
     * title and container in contentView, so that field must already point at the fragment layout
     * when prepareView runs.
     */
    @Override
    public View prepareView(View view) {
        loadBandbbsList();
        hideUnwantedViews();
        return view;
    }

    /**
     * Adds no methods, so a host only has to satisfy MessageSink.
     */
    public interface BandbbsListener extends MessageSink {
    }

}
