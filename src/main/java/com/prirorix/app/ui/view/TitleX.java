/*
 * Builds, caches and applies a chained configuration for a shared title bar layout. Builder
 * collects settings and records the name of each field it changes. build looks up a TitleX in a
 * static cache keyed by the root view's hash code plus an optional tag. On a miss it creates one
 * that owns the builder and finds the title views once; on a hit it copies only the recorded
 * fields into the cached builder by reflection. applyOnMainThread then hands the builder and views
 * to TitleBinder, which pushes every setting onto the views, and the clear methods remove cache
 * entries using the same key form.
 */
package com.prirorix.app.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.R;
import com.prirorix.app.utils.ViewLayoutHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;

/** 基于链式的 TitleBar. */
public class TitleX {

  /**
   * 清除绑定到Activity的缓存. 以Activity中的 decorView 的 hashcode + tag 作为key
   */
  public static void clearActivityCache(Activity activity) {

    // Passes the empty tag, which matches the default cacheAdditionalTag, so this removes the
    // entry made by a build that set no tag.
    clearActivityCacheTag(activity, "");
  }

  public static void clearActivityCacheTag(Activity activity, String cacheTag) {
    // The decor view is the same root that build(Activity) and build(FragmentActivity) key on, so
    // the keys line up.
    removeFromCache(activity.getWindow().getDecorView(), cacheTag);
  }

  /**
   * Each call returns a fresh builder with every value unset; nothing enters the cache until build
   * is called on it.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  public static void clearFragmentCache(Fragment fragment) {
    // Uses the same empty default tag as clearActivityCache, matching builds from a fragment that
    // set no tag.
    clearFragmentCacheTag(fragment, "");
  }

  public static void clearFragmentCacheTag(Fragment fragment, String cacheTag) {
    // getView must not return null here, since removeFromCache calls hashCode on it; a different
    // view instance gives a different key.
    removeFromCache(fragment.getView(), cacheTag);
  }

  /**
   * Rebuilds the key exactly as Builder.build does, root hash code followed by the tag, e.g. hash
   * 12345 with tag "home" gives "12345home"; a key that is not present makes this a no-op.
   */
  private static void removeFromCache(View rootView, String cacheTag) {
    // Locks the same map object as build, so a removal never interleaves with a lookup-and-insert.
    synchronized (instanceCache) {
      String cacheKey = rootView.hashCode() + cacheTag;
      if (instanceCache.containsKey(cacheKey)) {
        instanceCache.remove(cacheKey);
      }
    }
  }

  /** 在主线程上应用当前配置 */
  public void applyOnMainThread() {
    // Views may only be touched on the main thread. Off it, the bind is posted to the main
    // handler and runs later, reading the builder as it is at that time.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      // Binds straight away; bindAll reapplies every setting held by the builder, not only those
      // changed since the last bind.
      TitleBinder.bindAll(this.builder, views);
    } else {
      // applyBuilder performs the same bindAll as the main-thread branch, just from the posted
      // task.
      ThreadUtils.getMainHandler().post(() -> TitleX.this.applyBuilder());
    }
  }

  /**
   * Shared by every TitleX and guarded by synchronizing on the map itself; an entry stays, with
   * its builder and views, until a clear method removes it.
   */
  private static final Map<String, TitleX> instanceCache = new HashMap<>();
  /**
   * The builder passed to the first build for this key; later builds for the same key copy their
   * set fields into it rather than replacing it.
   */
  private Builder builder;
  /**
   * Looked up once in the constructor and reused by every bind.
   */
  private TitleViews views;

  /**
   * Reached only from Builder.build, which also registers the new instance in instanceCache.
   */
  private TitleX(View rootWindowView, Builder builder) {
    this.builder = builder;
    this.views = new TitleViews(rootWindowView);
  }

  /** posted by applyOnMainThread when called off the main thread. */
  private void applyBuilder() {
    // Same work as the main-thread branch of applyOnMainThread, reading the builder as it stands
    // when the task runs.
    TitleBinder.bindAll(builder, this.views);
  }

  /**
   * Holds the title bar's views, found by id under the root once per TitleX. TitleBinder calls
   * methods on every one of these fields, so the root view must contain all of these ids.
   */
  private static class TitleViews {
    View statusBarView;
    View rootLayout;

    View titleContainer;

    View leftFirstView;
    View leftSecondView;
    View middleView;
    View rightFirstView;
    View rightSecondView;

    TextView leftTextView;
    ImageView leftIconView;
    ImageView leftSecondIconView;
    ProgressBar leftProgressBar;
    TextView middleTextView;
    ImageView middleIconView;
    TextView rightTextView;
    ImageView rightIconView;
    ImageView rightSecondIconView;

    TitleViews(View rootWindowView) {
      this.statusBarView = rootWindowView.findViewById(R.id.title_status_bar);
      // Sizes the status bar view to the system status bar height once, at construction; later
      // binds only show, hide or color it.
      ViewLayoutHelper.getInstance().setHeight(statusBarView, BarUtils.getStatusBarHeight());
      this.rootLayout = rootWindowView.findViewById(R.id.title_root_layout);
      this.titleContainer = rootWindowView.findViewById(R.id.title_container);
      this.leftFirstView = rootWindowView.findViewById(R.id.title_left_first);
      this.leftSecondView = rootWindowView.findViewById(R.id.title_left_second);
      this.middleView = rootWindowView.findViewById(R.id.title_middle);
      this.rightFirstView = rootWindowView.findViewById(R.id.title_right_first);
      this.rightSecondView = rootWindowView.findViewById(R.id.title_right_second);

      this.leftTextView = rootWindowView.findViewById(R.id.title_left_first_text);
      this.leftIconView = rootWindowView.findViewById(R.id.title_left_first_icon);
      this.leftSecondIconView = rootWindowView.findViewById(R.id.title_left_second_icon);
      this.leftProgressBar = rootWindowView.findViewById(R.id.title_left_first_progress_bar);
      this.middleTextView = rootWindowView.findViewById(R.id.title_middle_text);
      this.middleIconView = rootWindowView.findViewById(R.id.title_middle_icon);
      this.rightTextView = rootWindowView.findViewById(R.id.title_right_first_text);
      this.rightIconView = rootWindowView.findViewById(R.id.title_right_first_icon);
      this.rightSecondIconView = rootWindowView.findViewById(R.id.title_right_second_icon);
    }
  }

  /**
   * Stateless helpers that copy Builder values onto TitleViews; their only entry is bindAll,
   * reached from applyOnMainThread on the main thread.
   */
  private static class TitleBinder {

    /**
     * Sets the title row and the status bar from two independent flags, then applies the status
     * bar color if one is set.
     */
    private static void applyStatusBar(Builder builder, TitleViews views) {
      if (builder.showOnlyStatusBar) {
        // if show status bar only, the title container is hidden
        setVisible(views.titleContainer, false);
      } else {
        setVisible(views.titleContainer, true);
      }
      // excludeStatusBar defaults to true, so the status bar view is hidden unless a builder turns
      // the flag off.
      if (builder.excludeStatusBar) {
        setVisible(views.statusBarView, false);
      } else {
        setVisible(views.statusBarView, true);
      }
      int tempStatusBarColor = builder.statusBarColor;
      // An unset color leaves the view's existing background, so a color applied by an earlier
      // bind stays through later ones.
      if (tempStatusBarColor != Builder.INT_RESOURCE_NONE) {
        views.statusBarView.setBackgroundColor(tempStatusBarColor);
      }
    }

    /** shows the text with an optional compound drawable, or hides the view when text is empty. */
    private static void bindTextView(
        TextView textView,
        CharSequence textValue,
        int compoundDrawable,
        String compoundDrawableURL,
        boolean isCompoundDrawableLeftToText) {
      // Null or empty text hides the text view and leaves its drawables as they were.
      if (!TextUtils.isEmpty(textValue)) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(textValue);
        // A resource drawable wins over a URL; each text setter stores one of the two and resets
        // the other.
        if (compoundDrawable != Builder.INT_RESOURCE_NONE) {
          textView.setCompoundDrawablePadding(Builder.COMPOUND_PADDING);
          // setCompoundDrawables draws at the drawable's bounds rather than its intrinsic size, so
          // scaleDrawable must set them before the drawable is placed.
          Drawable compoundDrawableObj =
              Utils.getApp().getResources().getDrawable(compoundDrawable);
          compoundDrawableObj = scaleDrawable(compoundDrawableObj);
          // The flag picks the left or right slot; the opposite slot and the top and bottom slots
          // are cleared.
          textView.setCompoundDrawables(
              isCompoundDrawableLeftToText ? compoundDrawableObj : null,
              null,
              isCompoundDrawableLeftToText ? null : compoundDrawableObj,
              null);
        } else {
          // The URL branch loads asynchronously with Picasso, so the text is visible before its
          // drawable arrives.
          if (!TextUtils.isEmpty(compoundDrawableURL)) {
            // The loaded bitmap is applied as onPrepareLoad applies the placeholder. There is no
            // placeholder (null), so the text shows no drawable until the bitmap arrives.
            Picasso.get()
                .load(compoundDrawableURL)
                .into(
                    new Target() {
                      @Override
                      public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Wraps the bitmap with the text view's resources so their density
                        // applies, then reuses onPrepareLoad to scale and place it the same way as
                        // a resource drawable.
                        onPrepareLoad(new BitmapDrawable(textView.getResources(), bitmap));
                      }

                      @Override
                      public void onPrepareLoad(Drawable prepareDrawable) {
                        textView.setCompoundDrawablePadding(Builder.COMPOUND_PADDING);
                        // Guards scaleDrawable, which reads the drawable's intrinsic size and
                        // cannot take null.
                        if (prepareDrawable != null) prepareDrawable = scaleDrawable(prepareDrawable);
                        textView.setCompoundDrawables(
                            isCompoundDrawableLeftToText ? prepareDrawable : null,
                            null,
                            isCompoundDrawableLeftToText ? null : prepareDrawable,
                            null);
                      }

                      // On failure the text keeps what onPrepareLoad set, which is no drawable.
                      @Override
                      public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        // do slience !
                      }
                    });
          } else {
            // With neither a resource nor a URL, any drawable and padding left by an earlier bind
            // are removed, since the same TextView is reused across binds.
            textView.setCompoundDrawablePadding(0);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
          }
        }
      } else {
        textView.setVisibility(View.GONE);
      }
    }

    /** do real binding works, thus can be continuously called with a Builder. */
    static void bindAll(Builder tempBuilder, TitleViews tempViews) {
      // Enabled state is set on each bind from the disable flags, which default to false, so a
      // slot is enabled unless explicitly disabled.
      tempViews.leftFirstView.setEnabled(!tempBuilder.isDisableLeftFirst);
      tempViews.leftSecondView.setEnabled(!tempBuilder.isDisableLeftSecond);
      tempViews.middleView.setEnabled(!tempBuilder.isDisableMiddle);
      tempViews.rightFirstView.setEnabled(!tempBuilder.isDisableRightFirst);
      tempViews.rightSecondView.setEnabled(!tempBuilder.isDisableRightSecond);

      // Icons are bound before texts; the icon and text setters reset each other per slot, so at
      // most one of bindImage and bindTextView shows its view for a slot.
      bindImage(
          tempViews.leftIconView,
          tempBuilder.leftIconResID,
          tempBuilder.leftIconUrl,
          tempBuilder.leftImageColorFilter);
      bindImage(
          tempViews.leftSecondIconView,
          tempBuilder.leftSecondIconResID,
          tempBuilder.leftSecondIconUrl,
          tempBuilder.leftSecondImageColorFilter);
      bindImage(
          tempViews.middleIconView,
          tempBuilder.middleIconResID,
          tempBuilder.middleIconUrl,
          tempBuilder.middleImageColorFilter);
      bindImage(
          tempViews.rightIconView,
          tempBuilder.rightIconResID,
          tempBuilder.rightIconUrl,
          tempBuilder.rightImageColorFilter);
      bindImage(
          tempViews.rightSecondIconView,
          tempBuilder.rightSecondIconResID,
          tempBuilder.rightSecondIconUrl,
          tempBuilder.rightSecondImageColorFilter);

      bindTextView(
          tempViews.leftTextView,
          tempBuilder.leftTextStr,
          tempBuilder.leftTextCompoundDrawableResID,
          tempBuilder.leftTextCompoundDrawableUrl,
          tempBuilder.isLeftCompoundDrawableLeftToText);
      bindTextView(
          tempViews.middleTextView,
          tempBuilder.middleTextStr,
          tempBuilder.middleTextCompoundDrawableResID,
          tempBuilder.middleTextCompoundDrawableUrl,
          tempBuilder.isMiddleCompoundDrawableLeftToText);
      bindTextView(
          tempViews.rightTextView,
          tempBuilder.rightTextStr,
          tempBuilder.rightTextCompoundDrawableResID,
          tempBuilder.rightTextCompoundDrawableUrl,
          tempBuilder.isRightCompoundDrawableLeftToText);

      // Size and color are applied after the text and skipped when unset, so a size or color from
      // an earlier bind stays on the view.
      setTextSizeSp(tempViews.leftTextView, tempBuilder.leftTextSpSize);
      setTextSizeSp(tempViews.middleTextView, tempBuilder.middleTextSpSize);
      setTextSizeSp(tempViews.rightTextView, tempBuilder.rightTextSpSize);

      setTextColor(tempViews.leftTextView, tempBuilder.leftTextColor);
      setTextColor(tempViews.middleTextView, tempBuilder.middleTextColor);
      setTextColor(tempViews.rightTextView, tempBuilder.rightTextColor);

      // A null listener is skipped, so clearing a click in the builder does not remove a listener
      // already on the view.
      setClick(tempViews.leftFirstView, tempBuilder.leftFirstClick);
      setClick(tempViews.leftSecondView, tempBuilder.leftSecondClick);
      setClick(tempViews.middleView, tempBuilder.middleClick);
      setClick(tempViews.rightFirstView, tempBuilder.rightFirstClick);
      setClick(tempViews.rightSecondView, tempBuilder.rightSecondClick);

      // Shown or removed on every bind; the flag defaults to false.
      tempViews.leftProgressBar.setVisibility(
          tempBuilder.showLeftProgressBar ? View.VISIBLE : View.GONE);

      // The background goes on the title container only; the status bar gets its own color in
      // applyStatusBar next.
      setBackgroundColorIfSet(tempViews.titleContainer, tempBuilder.backgroundColor);
      applyStatusBar(tempBuilder, tempViews);

      // Slot visibility is set after the inner icons and texts, so a hidden slot stays gone
      // whatever its content.
      setVisible(tempViews.rootLayout, !tempBuilder.isHideWholeLayout);
      setVisible(tempViews.leftFirstView, !tempBuilder.isHideLeftFirst);
      setVisible(tempViews.leftSecondView, !tempBuilder.isHideLeftSecond);
      setVisible(tempViews.middleView, !tempBuilder.isHideMiddle);
      setVisible(tempViews.rightFirstView, !tempBuilder.isHideRightFirst);
      setVisible(tempViews.rightSecondView, !tempBuilder.isHideRightSecond);

      // Alpha applies to the whole root layout and is the last step of the bind.
      setViewAlpha(tempViews.rootLayout, tempBuilder.alpha);
    }

    private static void setViewAlpha(View view, float alpha) {
      // For example 0.5 fades the layout to half, while 1.5 or -1 are ignored and the current
      // alpha stays.
      if (alpha >= 0 && alpha <= 1) {
        view.setAlpha(alpha);
      }
    }

    private static void setBackgroundColorIfSet(View target, int color) {
      if (color != Builder.INT_RESOURCE_NONE) {
        target.setBackgroundColor(color);
      }
    }

    /** shows the icon from a resource or an url, or hides it when neither is set. */
    private static void bindImage(ImageView imageView, int resID, String imageUrl, int colorFilter) {
      // Both sources are checked against their unset forms: INT_RESOURCE_NONE for the id, null or
      // empty for the URL.
      boolean hasRes = resID != Builder.INT_RESOURCE_NONE;
      boolean hasUrl = !TextUtils.isEmpty(imageUrl);
      // With neither source the icon is removed from layout.
      if (!hasRes && !hasUrl) {
        imageView.setVisibility(View.GONE);
        return;
      } else {
        imageView.setVisibility(View.VISIBLE);
        // An unset filter clears any tint from an earlier bind, unlike text color, which is kept
        // when unset.
        if (colorFilter != Builder.INT_RESOURCE_NONE) {
          imageView.setColorFilter(colorFilter);
        } else {
          imageView.clearColorFilter();
        }
        // A resource wins when both sources are set.
        if (hasRes) {
          imageView.setImageResource(resID);
        } else {
          // Clearing the old image first keeps a previous icon from showing while Picasso loads;
          // fit() sizes the decoded image to the view's bounds.
          imageView.setImageResource(0);
          Picasso.get().load(imageUrl).fit().into(imageView);
        }
      }
    }

    /**
     * Fits the drawable inside a COMPOUND_MAX_SIZE square, keeping its aspect ratio by pinning the
     * longer side. With a max of 51 px, a 40 by 20 source gives 51 by 25 (51 / 40 * 20 = 25.5,
     * truncated), and a 20 by 40 source gives 25 by 51.
     */
    private static Drawable scaleDrawable(Drawable source) {
      int sourceW = source.getIntrinsicWidth();
      int sourceH = source.getIntrinsicHeight();
      int maxSize = Builder.COMPOUND_MAX_SIZE;
      int finalW;
      int finalH;
      if (sourceW >= sourceH) {
        finalW = maxSize;
        finalH = (int) ((float) maxSize / sourceW * sourceH);
      } else {
        finalH = maxSize;
        finalW = (int) ((float) maxSize / sourceH * sourceW);
      }
      // Mutates and returns the same drawable; these bounds are the size setCompoundDrawables
      // draws at.
      source.setBounds(0, 0, finalW, finalH);
      return source;
    }

    private static void setClick(View target, View.OnClickListener listener) {
      if (listener != null) {
        target.setOnClickListener(listener);
      }
    }

    private static void setTextColor(TextView textView, int color) {
      if (color != Builder.INT_RESOURCE_NONE) {
        textView.setTextColor(color);
      }
    }

    /**
     * sp2px converts once and the size is then set in pixel units, so the value is not scaled a
     * second time.
     */
    private static void setTextSizeSp(TextView textView, int sizeSp) {
      if (sizeSp != Builder.INT_RESOURCE_NONE) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.sp2px(sizeSp));
      }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
     */
    private static void setVisible(View view, boolean visible) {
      view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  @Keep
  public static final class Builder {

    /**
     * Not range-checked here; setViewAlpha ignores values outside 0 to 1 at bind time.
     */
    public Builder alpha(float alpha) {
      this.alpha = alpha;
      return addDirty("alpha");
    }

    /**
     * An INT_RESOURCE_NONE color is rejected and not marked, so it cannot reset the background of
     * a cached builder.
     */
    public Builder backgroundColor(int backgroundColor) {
      if (checkValueInvalid(backgroundColor)) return this;
      this.backgroundColor = backgroundColor;
      return addDirty("backgroundColor");
    }

    /**
     * Uses the window's decor view as both lookup root and key, the same root clearActivityCache
     * uses.
     */
    public TitleX build(Activity activity) {
      return build(activity.getWindow().getDecorView());
    }

    /** 使用 Fragment 的根视图构建 */
    public TitleX build(android.app.Fragment fragment) {
      // The fragment's view must exist at build time, since it is the lookup root and supplies the
      // key.
      return build(fragment.getView());
    }

    /**
     * The first build for a root and tag creates and caches a TitleX around this builder; later
     * builds for the same key return the cached one. Nothing is drawn here; applyOnMainThread must
     * be called afterwards.
     */
    public TitleX build(View rootWindowView) {
      synchronized (instanceCache) {
        // For hash code 12345, tag "" gives "12345" and tag "home" gives "12345home", so one root
        // can hold several cached title bars.
        String cacheKey = rootWindowView.hashCode() + cacheAdditionalTag;
        if (instanceCache.containsKey(cacheKey)) {
          TitleX candidate = instanceCache.get(cacheKey);
          // Only fields marked dirty on this builder are copied, so values it left unset keep what
          // the cached builder already had; this builder itself is not kept.
          candidate.builder.updateWith(this); // synchronized builder
          return candidate;
        } else {
          // The builder is stored by reference, so later setter calls on it change what the next
          // bind of this instance applies.
          TitleX tempTitleX = new TitleX(rootWindowView, this);
          instanceCache.put(cacheKey, tempTitleX);
          return tempTitleX;
        }
      }
    }

    /** 使用 AndroidX 包的 Fragment 的根视图构建 */
    public TitleX build(Fragment fragment) {
      return build(fragment.getView());
    }

    public TitleX build(FragmentActivity activity) {
      return build(activity.getWindow().getDecorView());
    }

    /**
     * Defaults to true; passing false makes the bind show the status bar view.
     */
    public Builder excludeStatusBar(boolean excludeStatusBar) {
      this.excludeStatusBar = excludeStatusBar;
      return addDirty("excludeStatusBar");
    }

    /**
     * Affects only the cache key and is not marked dirty, so it must be set before build, and the
     * same tag must go to the clear methods.
     */
    public Builder cacheAdditionalTag(String cacheAdditionalTag) {
      this.cacheAdditionalTag = cacheAdditionalTag;
      return this;
    }

    /**
     * The disable and hide setters store the flag as given and mark it, so passing false also
     * overrides a cached true.
     */
    public Builder disableLeft(boolean isDisableLeftFirst) {
      this.isDisableLeftFirst = isDisableLeftFirst;
      return addDirty("isDisableLeftFirst");
    }

    public Builder disableLeftSecond(boolean isDisableLeftSecond) {
      this.isDisableLeftSecond = isDisableLeftSecond;
      return addDirty("isDisableLeftSecond");
    }

    public Builder disableMiddle(boolean isDisableMiddle) {
      this.isDisableMiddle = isDisableMiddle;
      return addDirty("isDisableMiddle");
    }

    public Builder disableRight(boolean isDisableRightFirst) {
      this.isDisableRightFirst = isDisableRightFirst;
      return addDirty("isDisableRightFirst");
    }

    public Builder disableRightSecond(boolean isDisableRightSecond) {
      this.isDisableRightSecond = isDisableRightSecond;
      return addDirty("isDisableRightSecond");
    }

    /**
     * Hides only this slot's container; the inner icon and text keep their own state for when it
     * is shown again.
     */
    public Builder hideLeft(boolean isHideLeftFirst) {
      this.isHideLeftFirst = isHideLeftFirst;
      return addDirty("isHideLeftFirst");
    }

    public Builder hideLeftSecond(boolean isHideLeftSecond) {
      this.isHideLeftSecond = isHideLeftSecond;
      return addDirty("isHideLeftSecond");
    }

    public Builder hideMiddle(boolean isHideMiddle) {
      this.isHideMiddle = isHideMiddle;
      return addDirty("isHideMiddle");
    }

    public Builder hideRight(boolean isHideRightFirst) {
      this.isHideRightFirst = isHideRightFirst;
      return addDirty("isHideRightFirst");
    }

    public Builder hideRightSecond(boolean isHideRightSecond) {
      this.isHideRightSecond = isHideRightSecond;
      return addDirty("isHideRightSecond");
    }

    public Builder hideWholeLayout(boolean isHideWholeLayout) {
      this.isHideWholeLayout = isHideWholeLayout;
      return addDirty("isHideWholeLayout");
    }

    /**
     * A null listener is marked and copied, but setClick ignores null, so it does not remove a
     * listener already bound.
     */
    public Builder leftClick(View.OnClickListener leftFirstClick) {
      this.leftFirstClick = leftFirstClick;
      return addDirty("leftFirstClick");
    }

    /**
     * Rejects INT_RESOURCE_NONE. Choosing an icon resets the left text and URL and marks them too,
     * so a merge into a cached builder resets them there as well.
     */
    public Builder leftIconResID(int leftIconID) {
      if (checkValueInvalid(leftIconID)) return this;
      this.leftIconResID = leftIconID;
      this.leftTextStr = null;
      this.leftIconUrl = null;
      return addDirty("leftIconResID", "leftTextStr", "leftIconUrl");
    }

    /**
     * A null or empty URL is rejected; otherwise the icon resource and the text are reset and
     * marked.
     */
    public Builder leftIconUrl(String url) {
      if (checkValueInvalid(url)) return this;
      this.leftIconUrl = url;
      this.leftTextStr = null;
      this.leftIconResID = INT_RESOURCE_NONE;
      return addDirty("leftIconUrl", "leftTextStr", "leftIconResID");
    }

    /**
     * Not validated: passing INT_RESOURCE_NONE marks the field and makes bindImage clear the tint.
     */
    public Builder leftImageColorFilter(int leftImageColorFilter) {
      this.leftImageColorFilter = leftImageColorFilter;
      return addDirty("leftImageColorFilter");
    }

    public Builder leftSecondClick(View.OnClickListener leftSecondClick) {
      this.leftSecondClick = leftSecondClick;
      return addDirty("leftSecondClick");
    }

    /**
     * The second left slot has no text view, so only the other icon source is reset.
     */
    public Builder leftSecondIconResID(int leftSecondIconID) {
      if (checkValueInvalid(leftSecondIconID)) return this;
      this.leftSecondIconResID = leftSecondIconID;
      this.leftSecondIconUrl = null;
      return addDirty("leftSecondIconResID", "leftSecondIconUrl");
    }

    public Builder leftSecondIconUrl(String url) {
      if (checkValueInvalid(url)) return this;
      this.leftSecondIconUrl = url;
      this.leftSecondIconResID = INT_RESOURCE_NONE;
      return addDirty("leftSecondIconUrl", "leftSecondIconResID");
    }

    public Builder leftSecondImageColorFilter(int leftSecondImageColorFilter) {
      this.leftSecondImageColorFilter = leftSecondImageColorFilter;
      return addDirty("leftSecondImageColorFilter");
    }

    /**
     * Rejects INT_RESOURCE_NONE; a color, once bound, stays on the view until another color
     * replaces it.
     */
    public Builder leftTextColor(int color) {
      if (checkValueInvalid(color)) return this;
      this.leftTextColor = color;
      return addDirty("leftTextColor");
    }

    /**
     * The value is in sp; the bind converts it to pixels.
     */
    public Builder leftTextSpSize(int spValue) {
      if (checkValueInvalid(spValue)) return this;
      this.leftTextSpSize = spValue;
      return addDirty("leftTextSpSize");
    }

    /**
     * Chains to the three-argument form with no compound drawable and left placement.
     */
    public Builder leftTextStr(CharSequence textStr) {
      return leftTextStr(textStr, INT_RESOURCE_NONE);
    }

    /** with compoundDrawable in left of text as default. */
    public Builder leftTextStr(
        CharSequence textStr, int leftTextCompoundDrawableResID) {
      return leftTextStr(textStr, leftTextCompoundDrawableResID, true);
    }

    /**
     * Empty text is rejected. Otherwise text replaces the left icon, whose resource and URL are
     * reset, and any URL drawable is dropped for the given resource, which may be
     * INT_RESOURCE_NONE for none. Every field touched is marked, so the reset carries through a
     * merge.
     */
    public Builder leftTextStr(
        CharSequence textStr,
        int leftTextCompoundDrawableResID,
        boolean isLeftCompoundDrawableLeftToText) {
      if (checkValueInvalid(textStr)) return this;
      this.leftTextStr = textStr;
      this.leftTextCompoundDrawableResID = leftTextCompoundDrawableResID;
      this.isLeftCompoundDrawableLeftToText = isLeftCompoundDrawableLeftToText;
      this.leftTextCompoundDrawableUrl = null;
      this.leftIconResID = INT_RESOURCE_NONE;
      this.leftIconUrl = null;
      return addDirty(
          "leftTextStr",
          "leftTextCompoundDrawableResID",
          "leftTextCompoundDrawableUrl",
          "leftIconResID",
          "leftIconUrl",
          "isLeftCompoundDrawableLeftToText");
    }

    /**
     * The resource drawable is reset, so bindTextView takes the URL branch; a null or empty URL
     * leaves the text with no drawable.
     */
    public Builder leftTextStr(
        CharSequence textStr,
        String leftTextCompoundDrawableUrl,
        boolean isLeftCompoundDrawableLeftToText) {
      if (checkValueInvalid(textStr)) return this;
      this.leftTextStr = textStr;
      this.leftTextCompoundDrawableUrl = leftTextCompoundDrawableUrl;
      this.isLeftCompoundDrawableLeftToText = isLeftCompoundDrawableLeftToText;
      this.leftIconResID = INT_RESOURCE_NONE;
      this.leftTextCompoundDrawableResID = INT_RESOURCE_NONE;
      this.leftIconUrl = null;
      return addDirty(
          "leftTextStr",
          "leftTextCompoundDrawableResID",
          "leftTextCompoundDrawableUrl",
          "leftIconResID",
          "leftIconUrl",
          "isLeftCompoundDrawableLeftToText");
    }

    /**
     * Same null handling as leftClick: null is copied on merge but never removes a bound listener.
     */
    public Builder middleClick(View.OnClickListener middleClick) {
      this.middleClick = middleClick;
      return addDirty("middleClick");
    }

    /**
     * Same exclusivity as the left icon setters: the middle text and URL are reset and marked.
     */
    public Builder middleIconResID(int middleIconID) {
      if (checkValueInvalid(middleIconID)) return this;
      this.middleIconResID = middleIconID;
      this.middleTextStr = null;
      this.middleIconUrl = null;
      return addDirty("middleIconResID", "middleTextStr", "middleIconUrl");
    }

    public Builder middleIconUrl(String url) {
      if (checkValueInvalid(url)) return this;
      this.middleIconUrl = url;
      this.middleTextStr = null;
      this.middleIconResID = INT_RESOURCE_NONE;
      return addDirty("middleIconUrl", "middleTextStr", "middleIconResID");
    }

    public Builder middleImageColorFilter(int middleImageColorFilter) {
      this.middleImageColorFilter = middleImageColorFilter;
      return addDirty("middleImageColorFilter");
    }

    public Builder middleTextColor(int color) {
      if (checkValueInvalid(color)) return this;
      this.middleTextColor = color;
      return addDirty("middleTextColor");
    }

    /**
     * Rejects INT_RESOURCE_NONE; the value is in sp.
     */
    public Builder middleTextSpSize(int spValue) {
      if (checkValueInvalid(spValue)) return this;
      this.middleTextSpSize = spValue;
      return addDirty("middleTextSpSize");
    }

    public Builder middleTextStr(CharSequence textStr) {
      return middleTextStr(textStr, INT_RESOURCE_NONE);
    }

    /** with compoundDrawable in left of text as default. */
    public Builder middleTextStr(
        CharSequence textStr, int middleTextCompoundDrawableResID) {
      return middleTextStr(textStr, middleTextCompoundDrawableResID, true);
    }

    /**
     * Same rules as the left three-argument text setter, applied to the middle slot.
     */
    public Builder middleTextStr(
        CharSequence textStr,
        int middleTextCompoundDrawableResID,
        boolean isMiddleCompoundDrawableLeftToText) {
      if (checkValueInvalid(textStr)) return this;
      this.middleTextStr = textStr;
      this.middleTextCompoundDrawableResID = middleTextCompoundDrawableResID;
      this.isMiddleCompoundDrawableLeftToText = isMiddleCompoundDrawableLeftToText;
      this.middleTextCompoundDrawableUrl = null;
      this.middleIconResID = INT_RESOURCE_NONE;
      this.middleIconUrl = null;
      return addDirty(
          "middleTextStr",
          "middleTextCompoundDrawableResID",
          "middleTextCompoundDrawableUrl",
          "middleIconResID",
          "middleIconUrl",
          "isMiddleCompoundDrawableLeftToText");
    }

    /**
     * Same rules as the left URL text setter, applied to the middle slot.
     */
    public Builder middleTextStr(
        CharSequence textStr,
        String middleTextCompoundDrawableUrl,
        boolean isMiddleCompoundDrawableLeftToText) {
      if (checkValueInvalid(textStr)) return this;
      this.middleTextStr = textStr;
      this.middleTextCompoundDrawableUrl = middleTextCompoundDrawableUrl;
      this.isMiddleCompoundDrawableLeftToText = isMiddleCompoundDrawableLeftToText;
      this.middleTextCompoundDrawableResID = INT_RESOURCE_NONE;
      this.middleIconResID = INT_RESOURCE_NONE;
      this.middleIconUrl = null;
      return addDirty(
          "middleTextStr",
          "middleTextCompoundDrawableResID",
          "middleTextCompoundDrawableUrl",
          "middleIconResID",
          "middleIconUrl",
          "isMiddleCompoundDrawableLeftToText");
    }

    public Builder rightClick(View.OnClickListener rightFirstClick) {
      this.rightFirstClick = rightFirstClick;
      return addDirty("rightFirstClick");
    }

    /**
     * Same exclusivity as the left icon setters: the right text and URL are reset and marked.
     */
    public Builder rightIconResID(int rightIconID) {
      if (checkValueInvalid(rightIconID)) return this;
      this.rightIconResID = rightIconID;
      this.rightTextStr = null;
      this.rightIconUrl = null;
      return addDirty("rightIconResID", "rightTextStr", "rightIconUrl");
    }

    public Builder rightIconUrl(String url) {
      if (checkValueInvalid(url)) return this;
      this.rightIconUrl = url;
      this.rightTextStr = null;
      this.rightIconResID = INT_RESOURCE_NONE;
      return addDirty("rightIconUrl", "rightTextStr", "rightIconResID");
    }

    public Builder rightImageColorFilter(int rightImageColorFilter) {
      this.rightImageColorFilter = rightImageColorFilter;
      return addDirty("rightImageColorFilter");
    }

    public Builder rightSecondClick(View.OnClickListener rightSecondClick) {
      this.rightSecondClick = rightSecondClick;
      return addDirty("rightSecondClick");
    }

    public Builder rightSecondIconResID(int rightSecondIconID) {
      if (checkValueInvalid(rightSecondIconID)) return this;
      this.rightSecondIconResID = rightSecondIconID;
      this.rightSecondIconUrl = null;
      return addDirty("rightSecondIconResID", "rightSecondIconUrl");
    }

    /**
     * Marks both icon sources, in a different order from the left version; only membership in the
     * list is checked, so order does not matter.
     */
    public Builder rightSecondIconUrl(String url) {
      if (checkValueInvalid(url)) return this;
      this.rightSecondIconUrl = url;
      this.rightSecondIconResID = INT_RESOURCE_NONE;
      return addDirty("rightSecondIconResID", "rightSecondIconUrl");
    }

    public Builder rightSecondImageColorFilter(int rightSecondImageColorFilter) {
      this.rightSecondImageColorFilter = rightSecondImageColorFilter;
      return addDirty("rightSecondImageColorFilter");
    }

    public Builder rightTextColor(int color) {
      if (checkValueInvalid(color)) return this;
      this.rightTextColor = color;
      return addDirty("rightTextColor");
    }

    public Builder rightTextSpSize(int spValue) {
      if (checkValueInvalid(spValue)) return this;
      this.rightTextSpSize = spValue;
      return addDirty("rightTextSpSize");
    }

    public Builder rightTextStr(CharSequence textStr) {
      return rightTextStr(textStr, INT_RESOURCE_NONE);
    }

    /** with compoundDrawable in left of text as default. */
    public Builder rightTextStr(
        CharSequence textStr, int rightTextCompoundDrawableResID) {
      return rightTextStr(textStr, rightTextCompoundDrawableResID, true);
    }

    /**
     * Same rules as the left three-argument text setter, applied to the right slot.
     */
    public Builder rightTextStr(
        CharSequence textStr,
        int rightTextCompoundDrawableResID,
        boolean isRightCompoundDrawableLeftToText) {
      if (checkValueInvalid(textStr)) return this;
      this.rightTextStr = textStr;
      this.rightTextCompoundDrawableResID = rightTextCompoundDrawableResID;
      this.isRightCompoundDrawableLeftToText = isRightCompoundDrawableLeftToText;
      this.rightTextCompoundDrawableUrl = null;
      this.rightIconResID = INT_RESOURCE_NONE;
      this.rightIconUrl = null;
      return addDirty(
          "rightTextStr",
          "rightTextCompoundDrawableResID",
          "rightTextCompoundDrawableUrl",
          "rightIconResID",
          "rightIconUrl",
          "isRightCompoundDrawableLeftToText");
    }

    /**
     * Same rules as the left URL text setter, applied to the right slot.
     */
    public Builder rightTextStr(
        CharSequence textStr,
        String rightTextCompoundDrawableUrl,
        boolean isRightCompoundDrawableLeftToText) {
      if (checkValueInvalid(textStr)) return this;
      this.rightTextStr = textStr;
      this.rightTextCompoundDrawableUrl = rightTextCompoundDrawableUrl;
      this.isRightCompoundDrawableLeftToText = isRightCompoundDrawableLeftToText;
      this.rightTextCompoundDrawableResID = INT_RESOURCE_NONE;
      this.rightIconResID = INT_RESOURCE_NONE;
      this.rightIconUrl = null;
      return addDirty(
          "rightTextStr",
          "rightTextCompoundDrawableResID",
          "rightTextCompoundDrawableUrl",
          "rightIconResID",
          "rightIconUrl",
          "isRightCompoundDrawableLeftToText");
    }

    /** addtional syntactic sugar use left default back. */
    public Builder showDefaultLeftBack(boolean showLeftBack) {
      // false returns the builder unchanged, so an earlier left icon is not removed; true goes
      // through leftIconResID and resets the left text.
      return showLeftBack ? leftIconResID(R.drawable.ic_title_back) : this;
    }

    /** addtional syntactic sugar use left default back white. */
    public Builder showDefaultLeftBackWhite(boolean showLeftBackWhite) {
      // Same as showDefaultLeftBack, with the white drawable.
      return showLeftBackWhite ? leftIconResID(R.drawable.ic_title_back_white__) : this;
    }

    /**
     * While true, each bind shows the progress bar in the first left slot.
     */
    public Builder showLeftProgressBar(boolean showLeftProgressBar) {
      this.showLeftProgressBar = showLeftProgressBar;
      return addDirty("showLeftProgressBar");
    }

    /**
     * true hides the title container on bind and false shows it again; the status bar view follows
     * excludeStatusBar separately.
     */
    public Builder showOnlyStatusBar(boolean showOnlyStatusBar) {
      this.showOnlyStatusBar = showOnlyStatusBar;
      return addDirty("showOnlyStatusBar");
    }

    /**
     * Not validated; INT_RESOURCE_NONE leaves the status bar background unchanged on bind.
     */
    public Builder statusBarColor(int statusBarColor) {
      this.statusBarColor = statusBarColor;
      return addDirty("statusBarColor");
    }

    /**
     * Sentinel for unset ints, covering resource ids, colors, filters and sizes; a real value
     * equal to Integer.MAX_VALUE is read as unset.
     */
    public static final int INT_RESOURCE_NONE = Integer.MAX_VALUE;

    /** compoundDrawable between text. */
    static final int COMPOUND_PADDING = SizeUtils.dp2px(5.0F);

    /**
     * Both pixel sizes are computed once, when Builder is first initialized; 17 dp is the longest
     * side scaleDrawable allows.
     */
    static final int COMPOUND_MAX_SIZE = SizeUtils.dp2px(17.0F);

    /**
     * Null or empty text counts as invalid.
     */
    private boolean checkValueInvalid(CharSequence sequence) {
      return TextUtils.isEmpty(sequence);
    }

    /**
     * Only the sentinel counts as invalid, so 0 or negative values pass.
     */
    private boolean checkValueInvalid(int resID) {
      return resID == INT_RESOURCE_NONE;
    }

    /** names of the fields set on this builder, copied over by updateWith. */
    private final List<String> dirtyFields = new ArrayList<>();

    /**
     * Names must equal Builder field names exactly, since isFieldDirty compares them with
     * reflected names; a misspelt name is never copied and gives no error. Repeats are harmless
     * because only membership is checked.
     */
    Builder addDirty(String... fieldNames) {
      Collections.addAll(this.dirtyFields, fieldNames);
      return this;
    }

    /**
     * Matches by the simple field name only.
     */
    boolean isFieldDirty(Field field) {
      return this.dirtyFields.contains(field.getName());
    }

    // ---------- application fields here ------------
    boolean isDisableLeftFirst;
    /**
     * The disable and hide flags default to false, so every slot starts enabled and visible.
     */
    boolean isDisableLeftSecond;
    boolean isDisableMiddle;
    boolean isDisableRightFirst;
    boolean isDisableRightSecond;
    boolean isHideLeftFirst;
    boolean isHideLeftSecond;
    boolean isHideMiddle;
    boolean isHideRightFirst;
    boolean isHideRightSecond;
    boolean isHideWholeLayout;

    /**
     * Null until set; setClick skips null.
     */
    View.OnClickListener leftFirstClick;
    View.OnClickListener leftSecondClick;
    View.OnClickListener middleClick;
    View.OnClickListener rightFirstClick;
    View.OnClickListener rightSecondClick;

    /** #mutual exclusive with {@link #leftTextStr} */
    String leftIconUrl;

    /**
     * The second-slot icon URLs have no text to exclude, only the matching resource id.
     */
    String leftSecondIconUrl;
    /** * #mutual exclusive with middle text #mutual exclusive with middleTextCompoundDrawable */
    String middleIconUrl;
    /** * #mutual exclusive with right text #mutual exclusive with rightTextCompoundDrawable */
    String rightIconUrl;

    String rightSecondIconUrl;

    /** compoundDrawable by imageUrl */
    String leftTextCompoundDrawableUrl;

    /**
     * Read by bindTextView only when the matching compound resource is unset.
     */
    String middleTextCompoundDrawableUrl;
    String rightTextCompoundDrawableUrl;
    /**
     * default none, for icon used when these values not default #mutual exclusive with
     * {@link #leftIconResID}
     */
    CharSequence leftTextStr;

    /**
     * default none, for icon used when these values not default #mutual exclusive with
     * {@link #middleIconResID}
     */
    CharSequence middleTextStr;

    /**
     * default none, for icon used when these values not default #mutual exclusive with
     * {@link #rightIconResID}
     */
    CharSequence rightTextStr;

    /** #mutual exclusive with left text */
    int leftIconResID = INT_RESOURCE_NONE;

    /**
     * Color filters are applied to the icon when set and cleared when unset.
     */
    int leftImageColorFilter = INT_RESOURCE_NONE;
    int leftSecondIconResID = INT_RESOURCE_NONE;

    int leftSecondImageColorFilter = INT_RESOURCE_NONE;

    /** #mutual exclusive with middle text */
    int middleIconResID = INT_RESOURCE_NONE;

    int middleImageColorFilter = INT_RESOURCE_NONE;

    /** #mutual exclusive with right text */
    int rightIconResID = INT_RESOURCE_NONE;

    int rightImageColorFilter = INT_RESOURCE_NONE;

    int rightSecondIconResID = INT_RESOURCE_NONE;

    int rightSecondImageColorFilter = INT_RESOURCE_NONE;
    /**
     * Text sizes in sp and text colors; INT_RESOURCE_NONE leaves the view's current value.
     */
    int leftTextSpSize = INT_RESOURCE_NONE;
    int middleTextSpSize = INT_RESOURCE_NONE;
    int rightTextSpSize = INT_RESOURCE_NONE;
    int leftTextColor = INT_RESOURCE_NONE;
    int middleTextColor = INT_RESOURCE_NONE;
    int rightTextColor = INT_RESOURCE_NONE;

    /**
     * Compound drawable resources; when unset, bindTextView falls back to the matching URL field.
     */
    int leftTextCompoundDrawableResID = INT_RESOURCE_NONE;
    int middleTextCompoundDrawableResID = INT_RESOURCE_NONE;
    int rightTextCompoundDrawableResID = INT_RESOURCE_NONE;

    /**
     * true puts the compound drawable left of the text, false right of it.
     */
    boolean isLeftCompoundDrawableLeftToText = true;
    boolean isMiddleCompoundDrawableLeftToText = true;
    boolean isRightCompoundDrawableLeftToText = true;

    /**
     * Both false by default: no progress bar, and the title container shown.
     */
    boolean showLeftProgressBar;
    boolean showOnlyStatusBar;
    int backgroundColor = INT_RESOURCE_NONE;
    int statusBarColor = INT_RESOURCE_NONE;
    /**
     * 1.0 means fully opaque.
     */
    float alpha = 1.0f;

    /**
     * true by default, so the status bar view is hidden unless turned off.
     */
    boolean excludeStatusBar = true;
    /**
     * The empty default matches the tag the one-argument clear methods pass.
     */
    String cacheAdditionalTag = "";

    /**
     * Copies into this cached builder every field that other marked dirty, using reflection over
     * Builder's declared fields.
     */
    void updateWith(Builder other) {
      // Declared fields include the static constants, dirtyFields and cacheAdditionalTag; none of
      // these names is ever marked, so they are skipped, and this builder's own dirty list is not
      // extended.
      Field[] declaredFields = Builder.class.getDeclaredFields();
      for (Field field : declaredFields) {
        // Lets get and set reach each field whatever its access modifier.
        field.setAccessible(true);
        try {
          // only dirty fields are copied, so unset values don't overwrite this builder
          if (other.isFieldDirty(field)) {
            // Copies the value as is, including null and false, so a reset made by a setter
            // overwrites the cached value.
            field.set(this, field.get(other)); // synchronize set once dirty
          }
        } catch (IllegalAccessException ignored) {
        }
      }
    }
  }
}
