/*
 * Dialog that starts the DLNA service on create and, between onStart and onStop, polls
 * DlnaHelper.getDevices every second into a CastDeviceAdapter, showing an empty text when nothing
 * is listed. refreshDevices reposts itself through the main-thread handler, and onStop removes the
 * pending run so polling stops while the dialog is not shown. A device checked in the list goes to
 * the listener given in showDialog, and a check also dismisses the dialog.
 */
package com.prirorix.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorix.app.R;
import com.prirorix.app.ui.adapter.CastDeviceAdapter;

import java.util.List;

import org.cybergarage.upnp.Device;

import app.dlna.control.DlnaHelper;

/**
 * Lists the DLNA renderers found on the local network; checking one hands it to the listener and
 * closes the dialog. The list is re-read once a second while the dialog shows, because devices
 * answer the search one by one.
 */
public class CastDeviceDialogFragment extends DialogFragment {

    private static final long REFRESH_INTERVAL_MS = 1000;

    private CastDeviceAdapter.OnDeviceCheckedListener listener;
    private CastDeviceAdapter adapter;
    private TextView tvEmpty;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks in onStop can find the posted run.
     */
    private final Runnable refreshTask = this::refreshDevices;

    public void showDialog(FragmentManager manager, String tag, CastDeviceAdapter.OnDeviceCheckedListener listener) {
        this.listener = listener;
        show(manager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service runs the UPnP control point that finds the devices.
        DlnaHelper.startDlnaService(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cast_device, container, false);
        tvEmpty = view.findViewById(R.id.tv_cast_device_empty);
        RecyclerView rvDevices = view.findViewById(R.id.rv_cast_devices);
        rvDevices.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new CastDeviceAdapter(requireActivity(), this::onDeviceChecked);
        rvDevices.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first refresh is immediate; each run then schedules the next one.
        refreshDevices();
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(refreshTask);
        super.onStop();
    }

    private void refreshDevices() {
        List<Device> devices = DlnaHelper.getDevices();
        adapter.setDevices(devices);
        // Reads the adapter's count after the update, so the empty text tracks what the list
        // shows.
        tvEmpty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        handler.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
    }

    private void onDeviceChecked(Device device, boolean checked) {
        // The listener is only set through showDialog, so a dialog shown another way skips this
        // call.
        if (listener != null) {
            listener.onDeviceChecked(device, checked);
        }
        if (checked) {
            // Allows dismissing even after the activity state was saved, where a plain dismiss
            // would throw.
            dismissAllowingStateLoss();
        }
    }
}
