/*
 * Shows a list of image URLs as a swipeable full-screen gallery, with an optional shared-element
 * transition in and out. A caller configures ImageViewerBuilder, whose start() packs the URLs,
 * titles, start index, page-index flag and transition settings into the intent. initView reads
 * them back into ViewerData, attaches pagerAdapter to the ViewPager and finishes at once when
 * there are no URLs. Each page loads its image with Picasso and tags its PhotoView with its URL.
 * currentPosition is changed by the page listener and read by updateTitle, sharedElementCallback
 * and finishAfterTransition. When a transition is active, the enter animation is postponed until
 * the starting page's image load succeeds or fails.
 */
package com.prirorix.app.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.ui.view.TitleX;
import uk.co.senab.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageViewerActivity extends BaseActivity {
    /**
     * Result-intent keys set in finishAfterTransition: the page the viewer opened on and the page
     * showing when it closes.
     */
    private final static String EXTRA_STARTING_IMAGE_POSITION = "EXTRA_STARTING_VIEWING_POSITION";
    private final static String EXTRA_CURRENT_IMAGE_POSITION = "EXTRA_CURRENT_VIEWING_POSITION";

    private final static String ARG_URLS = "ARG_URLS";
    private final static String ARG_TITLES = "ARG_TITLES";
    private final static String ARG_INDEX = "ARG_INDEX";
    private final static String ARG_TRANSITION_NAME = "ARG_TRANSITION_NAME";
    private final static String ARG_ACTIVATE_ANIMATION = "ARG_ACTIVATE_ANIMATION";
    private final static String ARG_SHOWING_PAGE_INDEX = "ARG_SHOWING_PAGE_INDEX";

    /**
     * Built in initView from the intent extras; it stays null when the intent carries no URLs, and
     * initView then finishes.
     */
    private ViewerData viewerData;
    /**
     * Index of the page on screen; it starts at viewerData.position and is replaced in
     * onPageSelected.
     */
    private int currentPosition;
    /**
     * True only when the builder had a shared view and an Activity context, and it decides whether
     * back runs the return transition or a plain finish.
     */
    private boolean activateAnimation;
    /**
     * Given only to the PhotoView of the starting page, so that page is the one the enter
     * transition animates.
     */
    private String transitionName;
    private boolean showPageIndex = true;

    @BindView(R.id.vp_image_viewer)
    ViewPager viewPager;

    //region builder

    public static class ImageViewerBuilder {
        /**
         * Must be an Activity for start() to use a scene transition; any other context gets a
         * plain start.
         */
        private Context context;

        private ArrayList<String> urls;

        private ArrayList<String> titles;

        /**
         * Defaults to 0, so the first page opens when setIndex is never called.
         */
        private int index;

        private String transitionName;
        private View sharedView;

        private boolean showPageIndex = true;

        private ImageViewerBuilder(Context context) {
            this.context = context;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void start() {
            Intent intent = new Intent(context, ImageViewerActivity.class);
            intent.putExtra(ARG_INDEX, index);
            intent.putExtra(ARG_URLS, urls);
            intent.putExtra(ARG_SHOWING_PAGE_INDEX, showPageIndex);
            // Titles are optional; without this extra initView reads null and every page gets an
            // empty title.
            if (titles != null){
                intent.putExtra(ARG_TITLES, titles);
            }
            // A scene transition needs both a shared view and an Activity; otherwise
            // ARG_ACTIVATE_ANIMATION is left out and the viewer reads it as false.
            if (sharedView != null && (context instanceof Activity)) {
                intent.putExtra(ARG_ACTIVATE_ANIMATION, true);

                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                        (Activity) context,
                        sharedView,
                        transitionName);

                // The name is only passed when non-null, and initView only postpones the enter
                // transition when it is non-empty.
                if (transitionName != null){
                    intent.putExtra(ARG_TRANSITION_NAME, transitionName);
                }
                context.startActivity(intent, options.toBundle());
            }
            else {
                context.startActivity(intent);
            }
        }

        public ImageViewerBuilder setUrls(ArrayList<String> urls){
            this.urls = urls;
            return this;
        }

        public ImageViewerBuilder setTitles(ArrayList<String> titles){
            this.titles = titles;
            return this;
        }

        public ImageViewerBuilder setShowPageIndex(boolean showPageIndex) {
            this.showPageIndex = showPageIndex;
            return this;
        }

        public ImageViewerBuilder setIndex(int index){
            this.index = index;
            return this;
        }

        public ImageViewerBuilder setSharedElement(View sharedView, String transitionName){
            this.sharedView = sharedView;
            this.transitionName = transitionName;
            return this;
        }
    }

    //endregion

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_viewer;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.BLACK;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        if (getIntent() != null && getIntent().getSerializableExtra(ARG_URLS) != null) {

            // Unchecked casts: the builder put these in as ArrayList<String>, which is
            // Serializable.
            ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra(ARG_URLS);
            ArrayList<String> titles = (ArrayList<String>) getIntent().getSerializableExtra(ARG_TITLES);
            int position = getIntent().getIntExtra(ARG_INDEX, 0);
            transitionName = getIntent().getStringExtra(ARG_TRANSITION_NAME);

            activateAnimation = getIntent().getBooleanExtra(ARG_ACTIVATE_ANIMATION, false);
            showPageIndex = getIntent().getBooleanExtra(ARG_SHOWING_PAGE_INDEX, true);

            // Holds the enter transition until the starting page's image is in place;
            // instantiateItem releases it from the Picasso callback on the page whose position
            // equals the start index.
            if (activateAnimation && !TextUtils.isEmpty(transitionName)){
                supportPostponeEnterTransition();
            }

            viewerData = new ViewerData()
                      .setPosition(position)
                          .setTitles(titles)
                      .setUrls(urls);

            // Remapping shared elements on return only matters when there is more than one page to
            // swipe to.
            if (activateAnimation && urls != null && urls.size() > 1) {
                ActivityCompat.setEnterSharedElementCallback(activity, sharedElementCallback);
            }

            updateTitle(viewerData, position);
        }

        // This also covers an intent without URLs, where viewerData was never created.
        if (viewerData == null || viewerData.getUrls() == null || viewerData.getUrls().size() <= 0) {
            finish();
            return;
        }

        viewPager.setAdapter(pagerAdapter);
        currentPosition = viewerData.position;
        // false jumps straight to the start page instead of scrolling there from page 0.
        viewPager.setCurrentItem(currentPosition, false);
        // A limit equal to the page count keeps all pages attached, so findViewWithTag in
        // sharedElementCallback can find whichever page the user swiped to.
        viewPager.setOffscreenPageLimit(viewerData.urls.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int newPosition) {
                currentPosition = newPosition;
                updateTitle(viewerData, currentPosition);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static ImageViewerBuilder createBuilder (Context context){
        return new ImageViewerBuilder(context);
    }

    @Override
    public void finishAfterTransition() {
        // A result is only set for galleries of more than one page; e.g. opened on page 2 and
        // closed on page 4 gives start 2 and current 4.
        if (viewerData.getUrls() != null && viewerData.getUrls().size() > 1){
            Intent intent = new Intent();
            intent.putExtra(EXTRA_STARTING_IMAGE_POSITION, viewerData.position);
            intent.putExtra(EXTRA_CURRENT_IMAGE_POSITION, currentPosition);
            setResult(RESULT_OK, intent);
        }
        super.finishAfterTransition();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed() {
        // The return transition is only used when the viewer was entered with one.
        if (activateAnimation){
            finishAfterTransition();
        }
        else {
            finish();
        }
    }

    private final SharedElementCallback sharedElementCallback = new SharedElementCallback() {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {

            //When the user swiped to another picture, map the shared element to the one that is displayed
            if (currentPosition != viewerData.position) {
                names.clear();
                sharedElements.clear();

                String newTransition = viewerData.getUrls().get(currentPosition);
                names.add(newTransition);
                sharedElements.put(newTransition, viewPager.findViewWithTag(newTransition));
            }
        }
    };

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override public int getCount() {
            return viewerData.urls.size();
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the inflated layout itself.
            return view == object;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View layout = inflater.inflate(R.layout.item_image_viewer, container, false);
            // instantiateItem has to add the page to the container itself; inflating with
            // attachToRoot false does not.
            container.addView(layout);

            PhotoView photoView = layout.findViewById(R.id.pv_photo);

            // The URL tag is how sharedElementCallback locates this page's view later.
            photoView.setTag(viewerData.urls.get(position));

            // Only the starting page gets the transition name, and both success and error start
            // the postponed transition so a failed load does not leave the screen waiting.
            if (!TextUtils.isEmpty(transitionName) && position == viewerData.position){
                ViewCompat.setTransitionName(photoView, transitionName);
                if (!TextUtils.isEmpty(viewerData.urls.get(position))) {
                    // NO_CACHE makes Picasso neither read from nor store into its memory cache for
                    // these loads.
                    Picasso.get()
                            .load(viewerData.urls.get(position))
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(photoView, new Callback(){
                                @Override
                                public void onSuccess() {
                                    supportStartPostponedEnterTransition();
                                }

                                @Override
                                public void onError(Exception e){
                                    supportStartPostponedEnterTransition();
                                }
                            });
                }
            }
            else if (!TextUtils.isEmpty(viewerData.urls.get(position))) {
                Picasso.get()
                        .load(viewerData.urls.get(position))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(photoView);
            }

            // A tap on the photo behaves like the back key, closing the viewer with or without the
            // return transition.
            photoView.setOnViewTapListener((view, x, y) -> onPhotoTap(view, x, y));
            return layout;
        }

        private void onPhotoTap(View view, float x, float y) {
            onBackPressed();
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * Redraws the title bar for the given page: the right text counts pages from one, e.g.
     * position 2 of 5 URLs shows "3 / 5", and is hidden when showPageIndex is false.
     */
    private void updateTitle(ViewerData data, int currentPosition){
        TitleX.Builder builder = TitleX.newBuilder()
                .backgroundColor(Color.TRANSPARENT)
                .rightTextColor(Color.WHITE)
                .rightTextStr((currentPosition + 1) + " / " + data.getUrls().size())
                .hideRight(!showPageIndex)
                .middleTextColor(Color.WHITE);
        CharSequence title;
        if (data.getTitles() != null) {
            int size = data.getTitles().size();
            List<String> titles = data.getTitles();
            // a single title is shown for every page
            title = size == 1 ? titles.get(0) : titles.get(currentPosition);
        } else {
            title = "";
        }
        builder.middleTextStr(title)
                .build(this)
                .applyOnMainThread();
    }

    /**
     * Holds the intent data for the pager; position is the start index and is not changed after
     * initView, while currentPosition tracks swipes.
     */
    private static class ViewerData {
        int position;

        List<String> titles;
        List<String> urls;

        List<String> getTitles() {
            return titles;
        }

        ViewerData setTitles(List<String> titles) {
            this.titles = titles;
            return this;
        }

        ViewerData setPosition(int position) {
            this.position = position;
            return this;
        }

        List<String> getUrls() {
            return urls;
        }

        ViewerData setUrls(List<String> urls) {
            this.urls = urls;
            return this;
        }
    }
}
