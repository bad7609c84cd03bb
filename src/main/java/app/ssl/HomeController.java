package app.ssl;

import android.app.Activity;

import com.blankj.utilcode.util.u6ddeu52d6u9192u57c6_2;

import app.dialog.CertErrorHelper;
import app.dialog.DialogHelper;

import app.event.EventBus;

import app.model2.EpisodeList;
import app.model2.Settings;

public class HomeController {

    private static HomeController instance;

    private EventBus player;

    private HomeController() {
        player = new EventBus();
    }

    /**
     * Created on first call; every later call returns the same instance and the same event bus.
     */
    public static HomeController getInstance() {
        if (instance == null) {
            instance = new HomeController();
        }
        return instance;
    }

    private void onConfirm() {
        player.load(new Settings());
    }

    public void play(Object data) {
        player.play(data);
    }

    /**
     * The dialog text comes from a string resource. Confirming runs onConfirm, which loads a new
     * Settings.
     */
    public CertErrorHelper showConfirmDialog(Activity context) {
        return DialogHelper.show(
                context,
                u6ddeu52d6u9192u57c6_2.矾潡().getString(2131951826),
                this::onConfirm
        );
    }

    public void pause(Object data) {
        player.pause(data);
    }

    public void refreshCache() {
        player.load(new EpisodeList());
    }
}
