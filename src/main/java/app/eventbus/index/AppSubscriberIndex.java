/*
 * Supplies EventBus with a precomputed table of which handler methods each activity or fragment
 * has, so that registering a subscriber does not need to scan its methods by reflection. A static
 * initializer fills one map, keyed by subscriber class, with a SimpleSubscriberInfo for each
 * class. Each entry lists handler method names with their event type and, where given, thread
 * mode, priority and stickiness. EventBus calls getSubscriberInfo while it walks a registering
 * object's class and superclasses, and the map is only read after class initialization.
 */
package app.eventbus.index;

import com.prirorix.app.ui.activity.BaseActivity;
import com.prirorix.app.ui.activity.CollectionActivity;
import com.prirorix.app.ui.activity.ExoVideoDownloadActivity;
import com.prirorix.app.ui.activity.FocusOnActivity;
import com.prirorix.app.ui.activity.GoPlayVideoActivity;
import com.prirorix.app.ui.activity.LoginActivity;
import com.prirorix.app.ui.activity.MainActivity;
import com.prirorix.app.ui.activity.SourceManagerActivity;
import com.prirorix.app.ui.activity.ThemeSettingActivity;
import com.prirorix.app.ui.fragment.AccountFragment;
import com.prirorix.app.ui.fragment.BangumiTagDetailFragment;
import com.prirorix.app.ui.fragment.GoPlayVideoEpisodePagerFragment;
import com.prirorix.app.ui.fragment.GoPlayVideoEpisodesFragment;
import com.prirorix.app.ui.fragment.HomeDouBanRecommendBaseFragment;
import com.prirorix.app.ui.fragment.HomeFragment;
import com.prirorix.app.ui.fragment.LiveTvFragment;
import com.prirorix.app.ui.fragment.MovieAirtimeFragment;
import com.prirorix.app.ui.fragment.MovieClassifyFragment;
import com.prirorix.app.ui.fragment.MovieRecommendFragment;
import com.prirorix.app.ui.fragment.UpdateAppDialogFragment;
import com.prirorix.app.ui.fragment.VideoCommentsFragment;
import com.prirorix.app.ui.fragment.XunLeiRecommendBaseFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import app.model2.AppUpdateEvents;
import app.model2.DetailTabs;
import app.model2.CertErrorEvent;
import app.model2.Flag;
import app.model2.AccountUrlReadyEvent;
import app.model2.IntValue;
import app.model2.PlayPageParts;
import app.model2.PlayerConfig;
import app.model2.Position;
import app.model2.Range;
import app.model2.CancelPlayingEvent;
import app.model2.LoginSuccessEvent;
import app.model2.CollectionChangedEvent;
import app.model2.FinishEvent;
import app.model2.Tag;

/**
 * Index mapping each subscriber class to its event handler methods.
 */
public class AppSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so a lookup for a subclass does not match its parent's
     * entry. Written only by putSubscriberInfo during the static initializer below.
     */
    private static final Map<Class<?>, SubscriberInfo> infoByClass = new HashMap<>();

    static {
        // The true argument lets EventBus go on to inspect superclasses as well. A
        // SubscriberMethodInfo built from just a name and event type gets the library defaults:
        // ThreadMode.POSTING, priority 0 and not sticky. Each name with its event type must match
        // a method declared on that class, because the library looks the method up by name and
        // parameter type when the class registers.
        putSubscriberInfo(new SimpleSubscriberInfo(ThemeSettingActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onThemeColorEvent", IntValue.class),
        }));

        // ThreadMode.MAIN makes EventBus deliver LoginSuccessEvent on the Android main thread,
        // whichever thread posted it.
        putSubscriberInfo(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(MovieClassifyFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onThemeColorEvent", IntValue.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(HomeDouBanRecommendBaseFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onChangingThemeColorEvent", IntValue.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(AccountFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAccountUrlReadyEvent", AccountUrlReadyEvent.class, ThreadMode.MAIN),
        }));

        // Each nested AppUpdateEvents type is its own event class, so one post reaches only the
        // handler whose parameter type matches it.
        putSubscriberInfo(new SimpleSubscriberInfo(UpdateAppDialogFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAppUpdateProgressEvent", AppUpdateEvents.IndexHolder.class),
                new SubscriberMethodInfo("onAppUpdateFinishEvent", AppUpdateEvents.Finish.class),
        }));

        // Entries for subclasses of BaseActivity do not list these two handlers. Because their
        // entries pass true, the class walk reaches BaseActivity and adds onCertErrorEvent and
        // onFinishEvent from this entry.
        putSubscriberInfo(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCertErrorEvent", CertErrorEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onFinishEvent", FinishEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(LiveTvFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAppStateChangeEvent", Flag.class),
                new SubscriberMethodInfo("onThemeColorEvent", IntValue.class),
        }));

        // With no thread mode given, all four handlers run synchronously on whichever thread posts
        // the event.
        putSubscriberInfo(new SimpleSubscriberInfo(GoPlayVideoActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onChangeEpisodeEvent", PlayPageParts.class),
                new SubscriberMethodInfo("onChangePlayDetailTabCurrentPositionEvent", DetailTabs.class),
                new SubscriberMethodInfo("onCoreTransitionClicked", PlayerConfig.class),
                new SubscriberMethodInfo("onAppStateChangeEvent", Flag.class),
        }));

        // BACKGROUND differs from the MAIN used for the same event elsewhere. If LoginSuccessEvent
        // is posted from the main thread, this handler runs on an EventBus background thread; from
        // any other thread, it runs on the posting thread.
        putSubscriberInfo(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onThemeColorEvent", IntValue.class),
                new SubscriberMethodInfo("onAppUpdateInstallEvent", AppUpdateEvents.Label.class),
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class, ThreadMode.BACKGROUND),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SourceManagerActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onThemeColorEvent", IntValue.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(CollectionActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUpdateCollectionListEvent", CollectionChangedEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(MovieRecommendFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onThemeColorEvent", IntValue.class),
        }));

        // The five-argument form sets priority 0 and sticky true. On registration, the most
        // recently posted sticky Range is handed to onSelectEpisodeEventReceived at once, even if
        // it was posted before this fragment existed.
        putSubscriberInfo(new SimpleSubscriberInfo(GoPlayVideoEpisodesFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCancelPlayingEventReceived", CancelPlayingEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSelectEpisodeEventReceived", Range.class, ThreadMode.MAIN, 0, true),
        }));

        // VideoCommentsFragment and GoPlayVideoEpisodePagerFragment both take Position, so a
        // single posted Position reaches every registered instance of either class.
        putSubscriberInfo(new SimpleSubscriberInfo(VideoCommentsFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onVideoTabChangeEvent", Position.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(MovieAirtimeFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onThemeColorEvent", IntValue.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(XunLeiRecommendBaseFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onChangingThemeColorEvent", IntValue.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(GoPlayVideoEpisodePagerFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onVideoTabChangeEvent", Position.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(HomeFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onThemeColorEvent", IntValue.class),
                new SubscriberMethodInfo("onHomeItemRefreshEvent", Tag.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(FocusOnActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUpdateCollectionListEvent", CollectionChangedEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(ExoVideoDownloadActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onThemeColorEvent", IntValue.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(BangumiTagDetailFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onThemeColorEvent", IntValue.class),
        }));

    }

    /**
     * HashMap.put replaces any earlier entry, so listing the same subscriber class twice would
     * keep only the later handler list.
     */
    private static void putSubscriberInfo(SubscriberInfo info) {
        infoByClass.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus with each class in a registering object's hierarchy in turn, for example
     * with LoginActivity and then BaseActivity.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class with no entry yields null, which tells EventBus this index has nothing for that
        // class.
        SubscriberInfo info = infoByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
