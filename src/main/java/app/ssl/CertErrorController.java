/*
 * Links certificate-check failures to the screens that react to them through a private EventBus,
 * separate from the default bus. Subscribers join with register and leave with unregister.
 * postCertError sends them a CertErrorEvent, and confirming the dialog from showConfirmDialog
 * sends a FinishEvent on the same bus. getInstance creates the single instance lazily, without
 * locking.
 */
package app.ssl;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;

import androidx.appcompat.app.AlertDialog;

import com.prirorix.app.ui.dialog.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import app.model2.CertErrorEvent;
import app.model2.FinishEvent;

public class CertErrorController {

    private static CertErrorController instance;

    private EventBus eventBus;

    private CertErrorController() {
        eventBus = new EventBus();
    }

    /**
     * Created on first call; every later call returns the same instance and the same event bus.
     */
    public static CertErrorController getInstance() {
        if (instance == null) {
            instance = new CertErrorController();
        }
        return instance;
    }

    private void onConfirm() {
        eventBus.post(new FinishEvent());
    }

    public void register(Object data) {
        // EventBus throws when the same subscriber is registered twice, so each register needs a
        // matching unregister.
        eventBus.register(data);
    }

    /**
     * Shows the dialog; its text comes from a string resource. Confirming runs onConfirm, which posts
     * a new FinishEvent on this bus.
     */
    public AlertDialog showConfirmDialog(Activity context) {
        return DialogHelper.showConfirmDialog(
                context,
                Utils.getApp().getString(2131951826),
                this::onConfirm
        );
    }

    public void unregister(Object data) {
        eventBus.unregister(data);
    }

    public void postCertError() {
        eventBus.post(new CertErrorEvent());
    }
}
