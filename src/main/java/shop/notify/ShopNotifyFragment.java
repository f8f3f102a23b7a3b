/*
 * Shows a single shop product in a fragment and links each store button to an external page.
 * onCreateView finds the views and hides every product section, and fetchNotifyData then fills
 * them from a ShopInfo held in the static ApplicationMC.shopInfo field, or from a server response
 * that it parses with Gson and stores in that field. bindProduct uses only the first item: it sets
 * up an image slider, a title and feature text, up to five store buttons that open a link in a
 * browser and log an analytics event, and a bottom bar that copies the first visible store button.
 * Views must exist before bindProduct runs, so fetchNotifyData has to come after onCreateView.
 */
package shop.notify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.text2.AnalyticsEvents;
import app.text2.StringConstants;
import app.tables45.BaseListFragment;
import app.tables45.FragmentCallback;
import app.tables45.ViewCallback;
import app.tables36.ActivityLauncher;
import app.text.StringTable;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import androidx.core.content.ContextCompat;

import cz.msebera.android.httpclient.Header;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

import java.util.List;
import java.util.Locale;

import app.model5.ShopInfo;
import app.model5.ShopProduct;

/**
 * The host activity must implement FragmentCallback, which onAttach enforces; the class also takes
 * the ViewCallback and ActivityLauncher roles that its base classes expect.
 */
public class ShopNotifyFragment extends BaseListFragment implements ViewCallback,
        ActivityLauncher{

    /**
     * View references, all assigned in onCreateView and read later by bindProduct and the click
     * handlers; they stay null until the view is inflated.
     */
    public ScrollView scrollView;
    public TextView titleText;
    public SliderView picturesSlider;
    public TextView featuresTitle;
    public TextView featuresText;
    public View shopButtonsContainer;
    public Button amazonButton;
    public Button aliexpressButton;
    public Button banggoodButton;
    public Button store1Button;
    public Button store2Button;
    public View bottomBuyContainer;
    public Button storesMainButton;
    public Button buyMainButton;

    /**
     * Creates the fragment with an empty argument Bundle, so there is nothing to restore from the
     * arguments.
     */
    public static ShopNotifyFragment newInstance() {
        ShopNotifyFragment fragment = new ShopNotifyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ShopNotifyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        // Applies the stored locale to the context before any view is inflated, so the strings in
        // the inflated layout follow it.
        app.ui.UiUtils.applyStoredLocale(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is not attached here (attachToRoot is false) because the fragment manager adds
        // it to the container.
        View v = inflater.inflate(R.layout.main_fragment_shop_notify, container, false);

        scrollView = (ScrollView) v.findViewById(R.id.scrollViewMain);
        titleText = (TextView) v.findViewById(R.id.textViewTitle);
        picturesSlider = (SliderView) v.findViewById(R.id.picturesSlider);
        featuresTitle = (TextView) v.findViewById(R.id.textViewFeaturesTitle);
        featuresText = (TextView) v.findViewById(R.id.textViewFeatures);
        shopButtonsContainer = v.findViewById(R.id.containerShopButtons);
        amazonButton = (Button) v.findViewById(R.id.buttonBuyAmazon);
        aliexpressButton = (Button) v.findViewById(R.id.buttonBuyAliexpress);
        banggoodButton = (Button) v.findViewById(R.id.buttonBuyBanggood);
        store1Button = (Button) v.findViewById(R.id.buttonBuyStore1);
        store2Button = (Button) v.findViewById(R.id.buttonBuyStore2);
        bottomBuyContainer = v.findViewById(R.id.containerBottomBuy);
        storesMainButton = (Button) v.findViewById(R.id.buttonStoresMainBottom);
        buyMainButton = (Button) v.findViewById(R.id.buttonBuyMainBottom);

        // All seven icons sit in one try block, so one failure (for example, a null context) skips
        // the icons that follow it and leaves those buttons with whatever the layout defines; the
        // stores button gets its arrow on the right, the others get a cart on the left.
        try{
            amazonButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_shopping_cart_24), null, null, null);
            aliexpressButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_shopping_cart_24), null, null, null);
            banggoodButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_shopping_cart_24), null, null, null);
            store1Button.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_shopping_cart_24), null, null, null);
            store2Button.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_shopping_cart_24), null, null, null);
            storesMainButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_keyboard_arrow_down_24_white), null);
            buyMainButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_shopping_cart_24), null, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Every product section starts hidden, and bindProduct reveals only the parts it has data
        // for; the title and the shop button container stay as the layout sets them until a
        // product is bound or the stores button is pressed.
        picturesSlider.setVisibility(View.GONE);
        featuresTitle.setVisibility(View.GONE);
        featuresText.setVisibility(View.GONE);
        shopButtonsContainer.setVisibility(View.GONE);
        amazonButton.setVisibility(View.GONE);
        aliexpressButton.setVisibility(View.GONE);
        banggoodButton.setVisibility(View.GONE);
        store1Button.setVisibility(View.GONE);
        store2Button.setVisibility(View.GONE);
        bottomBuyContainer.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onItemClick(View view) {

    }

    /**
     * Starts loading or binding the shop data for the given view and returns that same view
     * unchanged.
     */
    @Override
    public View prepareView(View v){
        fetchNotifyData(v);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The host activity, cast in onAttach; it is set only when the context implements
     * FragmentCallback.
     */
    public FragmentCallback listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other context fails at once with a RuntimeException whose message is
        // the context's toString, rather than failing later on a null listener.
        if (context instanceof FragmentCallback) {
            listener = (FragmentCallback)context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Uses the cached shop data if present, otherwise loads it from the server and caches it
    public final void fetchNotifyData(final View v){
        Context context = getContext();
        // A detached fragment has no context, so the method returns early and neither the request
        // nor the binding happens.
        if(context == null || v == null) return;
        // Once a response has been parsed, every later call binds from the static cache and sends
        // no request and logs no event, until something clears ApplicationMC.shopInfo.
        if(ApplicationMC.shopInfo!=null){
            bindProduct(ApplicationMC.shopInfo);
            return;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // The event is logged only on the network path, so it records fetch attempts and not the
        // times the screen was shown.
        AnalyticsEvents.logEventFor(getContext(), AnalyticsEvents.shopNotifyEventName());
        RequestParams params = new RequestParams();
        // Request form fields: "a" carries the value from StringConstants.shortText, "d" carries
        // the band source from the user preferences, and "l" carries the current locale.
        String appId = StringConstants.shortText();
        params.put("a", appId);
        params.put("d", userPreferences.getBandSource2());
        // On API 21 and up toLanguageTag gives a BCP 47 tag such as "en-US"; older devices fall
        // back to Locale.toString, which gives "en_US", so the server may receive either form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            params.put("l", Locale.getDefault().toLanguageTag());
        else
            params.put("l", Locale.getDefault().toString());
        AsyncHttpClient client = new AsyncHttpClient();
        // The URL is a prefix from StringTable followed by a segment that AppUtils decodes; the
        // response is handled only in onSuccess, and a failed request shows nothing and leaves the
        // cache empty, so the next call tries again.
        client.post(StringTable.buildAlphaSuffix() + AppUtils.decodeBase64Segment("NjJiODUwZjktNzZjNi00Nzk3LWJhNmUtZDU2ODA1OWJhNzY1X3Nob3Avbm90aWZ5"), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if(response != null) {
                    try {
                        // The body is decoded with the platform default charset, and any parse
                        // error is caught below, which leaves the cache unset.
                        String s = new String(response);
                        Gson gson = new Gson();
                        ShopInfo shopInfo = gson.fromJson(s, ShopInfo.class);
                        // Gson returns null for an empty body, so only a real object is cached and
                        // bound.
                        if(shopInfo != null) {
                            // The cache is written before the UI is touched, so the data stays for
                            // later calls even if the fragment is gone when the runnable would
                            // run.
                            ApplicationMC.shopInfo = shopInfo;
                            // Binding goes through UiUtils.runOnFragmentActivityThread rather than
                            // directly, because bindProduct changes views and sets adapters.
                            app.ui.UiUtils.runOnFragmentActivityThread(ShopNotifyFragment.this, new Runnable() {
                                @Override
                                public void run() {
                                    bindProduct(ApplicationMC.shopInfo);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }

    /**
     * Finds the first view tagged "buttonBuy" under containerMainContent (in the order
     * findViewsByTag returns) that is both VISIBLE and a Button; it returns null when no store
     * button is shown, and callers check for that.
     */
    public final Button findVisibleBuyButton(){
        List<View> views = AppUtils.findViewsByTag(contentView.findViewById(R.id.containerMainContent), "buttonBuy");
        for(View view : views){
            if(view.getVisibility() == View.VISIBLE){
                if(view instanceof Button)
                    return (Button) view;
            }
        }
        return null;
    }

    /**
     * Binds only the first product; a null ShopInfo or an empty item list leaves every section
     * hidden, as onCreateView set it.
     */
    public final void bindProduct(ShopInfo shopInfo){
        if(shopInfo != null && shopInfo.getItems().size() > 0) {
            final ShopProduct product = shopInfo.getItems().get(0);

            // The product's extra texts are used as the image URLs, one slider page per entry, so
            // a list of three strings gives three pages.
            final List<String> images = product.getExtraTexts();

            picturesSlider.setVisibility(View.VISIBLE);
            // The adapter captures the images list, and its getCount and onBindViewHolder both
            // read from it, so page i always shows images.get(i).
            picturesSlider.setSliderAdapter(new SliderViewAdapter<SliderItemHolder>() {

                @Override
                public SliderItemHolder onCreateViewHolder(ViewGroup viewGroup) {
                    // Inflated without a parent; the slider adds the item view itself.
                    View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.picture_slider_item, null);
                    return new SliderItemHolder(inflate);
                }

                @Override
                public void onBindViewHolder(SliderItemHolder imageSliderItemHolder, final int i) {
                    imageSliderItemHolder.sliderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    try{
                        // Glide.with(View) ties the load to the lifecycle of the view's host, and
                        // a failure on one image is logged without affecting the other pages.
                        Glide.with(imageSliderItemHolder.rootView)
                                .load(images.get(i))
                                .into(imageSliderItemHolder.sliderImage);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Tapping a picture acts like a press on the first visible store button, which
                    // is looked up again at tap time; if no store button is visible, the tap does
                    // nothing.
                    imageSliderItemHolder.sliderImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Button buttonBuy = findVisibleBuyButton();
                            if(buttonBuy!=null)
                                buttonBuy.performClick();
                        }
                    });
                }

                @Override
                public int getCount() {
                    // An empty list gives zero pages, and the slider is still made visible.
                    return images.size();
                }
            });

            // The animation and auto-cycle settings are guarded on their own, so an error here
            // does not stop the title and buttons from being bound.
            try{
                picturesSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                picturesSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
                picturesSlider.startAutoCycle();
            }catch (Exception e){
                e.printStackTrace();
            }

            titleText.setText(product.getTitle());

            featuresTitle.setVisibility(View.VISIBLE);
            // The product's link value is shown as the body under the features heading.
            featuresText.setText(product.getLink());
            featuresText.setVisibility(View.VISIBLE);

            // Each store button becomes visible only when its matching has-check passes, but its
            // text and listener are set in any case; a button that stays hidden is skipped by
            // findVisibleBuyButton.
            if(product.hasLabelLeft())
                amazonButton.setVisibility(View.VISIBLE);
            // The label is a fixed store name, " - ", and the price text, for example "Name -
            // 19.99" when the price text is "19.99".
            amazonButton.setText("Amazon" + " - " + product.getLeftPriceText());
            amazonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is logged under a fixed item id built by getAmazonLinkKey before
                    // the browser is opened, so it is logged even when no browser exists.
                    AnalyticsEvents.logItemIdEvent(getContext(), getAmazonLinkKey());
                    try{
                        // Opens the link with an ACTION_VIEW intent; when no app can handle it,
                        // startActivity throws and the catch below shows a toast instead of
                        // crashing.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getLabelLeft()));
                        startActivity(browserIntent);
                    }catch (Exception e){
                        Toast.makeText(getContext(), "Browser not found", Toast.LENGTH_LONG).show();
                    }
                }
            });
            if(product.hasLabelRight())
                aliexpressButton.setVisibility(View.VISIBLE);
            aliexpressButton.setText("Aliexpress" + " - " + product.getRightPriceText());
            aliexpressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsEvents.logItemIdEvent(getContext(), getAliexpressLinkKey());
                    try{
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getLabelRight()));
                        startActivity(browserIntent);
                    }catch (Exception e){
                        Toast.makeText(getContext(), "Browser not found", Toast.LENGTH_LONG).show();
                    }
                }
            });
            if(product.hasBottomLabel())
                banggoodButton.setVisibility(View.VISIBLE);
            banggoodButton.setText("Banggood" + " - " + product.getBottomPriceText());
            banggoodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsEvents.logItemIdEvent(getContext(), getBanggoodLinkKey());
                    try{
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getBottomLabel()));
                        startActivity(browserIntent);
                    }catch (Exception e){
                        Toast.makeText(getContext(), "Browser not found", Toast.LENGTH_LONG).show();
                    }
                }
            });
            if(product.hasSub1Link())
                store1Button.setVisibility(View.VISIBLE);
            // The two generic store buttons take both their name and their price from the product,
            // and their analytics event below also records that name as its value.
            store1Button.setText(product.getSub1Name() + " - " + product.getSub1PriceText());
            store1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsEvents.logItemIdEventWithValue(getContext(), getStore1LinkKey(), product.getSub1Name());
                    try{
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getSub1Link()));
                        startActivity(browserIntent);
                    }catch (Exception e){
                        Toast.makeText(getContext(), "Browser not found", Toast.LENGTH_LONG).show();
                    }
                }
            });
            if(product.hasSub2Link())
                store2Button.setVisibility(View.VISIBLE);
            store2Button.setText(product.getSub2Name() + " - " + product.getSub2PriceText());
            store2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsEvents.logItemIdEventWithValue(getContext(), getStore2LinkKey(), product.getSub2Name());
                    try{
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getSub2Link()));
                        startActivity(browserIntent);
                    }catch (Exception e){
                        Toast.makeText(getContext(), "Browser not found", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // The bottom bar appears only when at least one store button is visible, and its main
            // button copies that button's text at bind time.
            Button buttonBuy = findVisibleBuyButton();
            if(buttonBuy!=null) {
                bottomBuyContainer.setVisibility(View.VISIBLE);
                buyMainButton.setText(buttonBuy.getText());
                buyMainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The visible button is looked up again on each press instead of reusing
                        // the one found at bind time.
                        Button buttonBuy = findVisibleBuyButton();
                        if(buttonBuy!=null)
                            buttonBuy.performClick();
                    }
                });
                // The stores button swaps the bottom bar for the full list of store buttons, which
                // was hidden in onCreateView.
                storesMainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomBuyContainer.setVisibility(View.GONE);
                        shopButtonsContainer.setVisibility(View.VISIBLE);
                        // The scroll is posted so it runs after the container that was just made
                        // visible has been laid out; scrolling at once would use the old content
                        // height and stop short of the new buttons.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * View holder for a single slider page; rootView is kept so that Glide can be started from the
     * item view.
     */
    public static class SliderItemHolder extends SliderViewAdapter.ViewHolder {

        public ImageView sliderImage;
        public View rootView;

        public SliderItemHolder(View itemView) {
            super(itemView);
            // Assumes picture_slider_item contains an ImageView with id iv_auto_image_slider; if
            // it does not, sliderImage is null and binding fails.
            sliderImage = itemView.findViewById(R.id.iv_auto_image_slider);
            this.rootView = itemView;
        }
    }

    /**
     * Returns the analytics item id logged when the amazonButton is clicked; a new string is built
     * on each call.
     */
    public static String getAmazonLinkKey(){
        class FixedValue {

            int value;

            @Override
            public String toString() {
                // Each of the 16 bytes is the low 8 bits of an int constant shifted right without
                // sign by a fixed amount, since the (byte) cast drops the higher bits; the bytes
                // are then turned into a String with the platform default charset.
                byte[] res = new byte[16];
                value = 1928091278;
                res[0] = (byte) (value >>> 13);
                value = -265694153;
                res[1] = (byte) (value >>> 10);
                value = 568141147;
                res[2] = (byte) (value >>> 14);
                value = -1682869217;
                res[3] = (byte) (value >>> 8);
                value = 1863556101;
                res[4] = (byte) (value >>> 24);
                value = -306598897;
                res[5] = (byte) (value >>> 18);
                value = 1832691610;
                res[6] = (byte) (value >>> 9);
                value = 1370779678;
                res[7] = (byte) (value >>> 15);
                value = -1179139531;
                res[8] = (byte) (value >>> 15);
                value = -1855972335;
                res[9] = (byte) (value >>> 6);
                value = 2022722507;
                res[10] = (byte) (value >>> 14);
                value = 1845149496;
                res[11] = (byte) (value >>> 24);
                value = -1156691165;
                res[12] = (byte) (value >>> 19);
                value = 1379646744;
                res[13] = (byte) (value >>> 7);
                value = -1211643098;
                res[14] = (byte) (value >>> 23);
                value = 972142922;
                res[15] = (byte) (value >>> 10);
                return new String(res);
            }
        }
        // The local class is created and read at once; its value field is only scratch space
        // inside toString.
        return new FixedValue().toString();
    }

    /**
     * Builds the 20-character analytics item id for the aliexpressButton, byte by byte, in the
     * same way: shift without sign, keep the low 8 bits, decode with the default charset.
     */
    public static String getAliexpressLinkKey(){
        class FixedValue {

            int value;

            @Override
            public String toString() {
                byte[] res = new byte[20];
                value = 214220512;
                res[0] = (byte) (value >>> 17);
                value = -185915981;
                res[1] = (byte) (value >>> 17);
                value = 349878830;
                res[2] = (byte) (value >>> 7);
                value = 1671686606;
                res[3] = (byte) (value >>> 19);
                value = -605160562;
                res[4] = (byte) (value >>> 22);
                value = 1855070954;
                res[5] = (byte) (value >>> 24);
                value = 1549094821;
                res[6] = (byte) (value >>> 10);
                value = -1267188429;
                res[7] = (byte) (value >>> 23);
                value = 224147379;
                res[8] = (byte) (value >>> 7);
                value = 481845204;
                res[9] = (byte) (value >>> 15);
                value = 1093405864;
                res[10] = (byte) (value >>> 24);
                value = -1690315351;
                res[11] = (byte) (value >>> 22);
                value = -419476164;
                res[12] = (byte) (value >>> 5);
                value = -1964520263;
                res[13] = (byte) (value >>> 5);
                value = 1013103935;
                res[14] = (byte) (value >>> 23);
                value = -837442589;
                res[15] = (byte) (value >>> 21);
                value = 658074991;
                res[16] = (byte) (value >>> 15);
                value = 496250966;
                res[17] = (byte) (value >>> 18);
                value = 846095753;
                res[18] = (byte) (value >>> 13);
                value = 242925638;
                res[19] = (byte) (value >>> 21);
                return new String(res);
            }
        }
        return new FixedValue().toString();
    }

    /**
     * Builds the 18-byte analytics item id for the banggoodButton in the same way; a new string is
     * built on each call.
     */
    public static String getBanggoodLinkKey(){
        class FixedValue {

            int value;

            @Override
            public String toString() {
                byte[] res = new byte[18];
                value = 160072085;
                res[0] = (byte) (value >>> 18);
                value = -913629974;
                res[1] = (byte) (value >>> 1);
                value = -331683374;
                res[2] = (byte) (value >>> 2);
                value = 1039568526;
                res[3] = (byte) (value >>> 5);
                value = -229774087;
                res[4] = (byte) (value >>> 13);
                value = 1490788897;
                res[5] = (byte) (value >>> 14);
                value = 2024970931;
                res[6] = (byte) (value >>> 11);
                value = -315193724;
                res[7] = (byte) (value >>> 4);
                value = -1200672094;
                res[8] = (byte) (value >>> 16);
                value = -478737068;
                res[9] = (byte) (value >>> 12);
                value = -1555905603;
                res[10] = (byte) (value >>> 16);
                value = 700362911;
                res[11] = (byte) (value >>> 7);
                value = -462540434;
                res[12] = (byte) (value >>> 16);
                value = -249304370;
                res[13] = (byte) (value >>> 1);
                value = 1728063366;
                res[14] = (byte) (value >>> 24);
                value = 1503714970;
                res[15] = (byte) (value >>> 9);
                value = -1761638031;
                res[16] = (byte) (value >>> 20);
                value = 583658735;
                res[17] = (byte) (value >>> 17);
                return new String(res);
            }
        }
        return new FixedValue().toString();
    }

    /**
     * Builds the 16-byte analytics item id for store1Button; its click handler logs this id
     * together with the product's store name.
     */
    public static String getStore1LinkKey(){
        class FixedValue {

            int value;

            @Override
            public String toString() {
                byte[] res = new byte[16];
                value = 88281204;
                res[0] = (byte) (value >>> 11);
                value = 984419180;
                res[1] = (byte) (value >>> 23);
                value = -126554130;
                res[2] = (byte) (value >>> 16);
                value = 578036386;
                res[3] = (byte) (value >>> 16);
                value = -1216204062;
                res[4] = (byte) (value >>> 23);
                value = -1587318605;
                res[5] = (byte) (value >>> 11);
                value = 697337339;
                res[6] = (byte) (value >>> 23);
                value = 439156584;
                res[7] = (byte) (value >>> 22);
                value = 1866730404;
                res[8] = (byte) (value >>> 24);
                value = 131446843;
                res[9] = (byte) (value >>> 7);
                value = 219326449;
                res[10] = (byte) (value >>> 9);
                value = 2028422226;
                res[11] = (byte) (value >>> 12);
                value = -1323894081;
                res[12] = (byte) (value >>> 12);
                value = -1684894647;
                res[13] = (byte) (value >>> 19);
                value = 1703026201;
                res[14] = (byte) (value >>> 24);
                value = 160257588;
                res[15] = (byte) (value >>> 19);
                return new String(res);
            }
        }
        return new FixedValue().toString();
    }

    /**
     * Builds the 16-byte analytics item id for store2Button in the same shift-and-truncate way,
     * logged together with the product's second store name.
     */
    public static String getStore2LinkKey(){
        class FixedValue {

            int value;

            @Override
            public String toString() {
                byte[] res = new byte[16];
                value = 1489318030;
                res[0] = (byte) (value >>> 17);
                value = 2090964819;
                res[1] = (byte) (value >>> 4);
                value = -1751256622;
                res[2] = (byte) (value >>> 2);
                value = -1168976995;
                res[3] = (byte) (value >>> 23);
                value = -566758979;
                res[4] = (byte) (value >>> 2);
                value = 1073144022;
                res[5] = (byte) (value >>> 12);
                value = -1057577050;
                res[6] = (byte) (value >>> 9);
                value = 1744953341;
                res[7] = (byte) (value >>> 24);
                value = 1946869432;
                res[8] = (byte) (value >>> 9);
                value = -1562342709;
                res[9] = (byte) (value >>> 17);
                value = -615307654;
                res[10] = (byte) (value >>> 16);
                value = -1883618048;
                res[11] = (byte) (value >>> 15);
                value = -1629243507;
                res[12] = (byte) (value >>> 7);
                value = 1594789451;
                res[13] = (byte) (value >>> 5);
                value = -1449559993;
                res[14] = (byte) (value >>> 14);
                value = -797914770;
                res[15] = (byte) (value >>> 10);
                return new String(res);
            }
        }
        return new FixedValue().toString();
    }
}
