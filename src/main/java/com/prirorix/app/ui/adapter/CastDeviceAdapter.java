/*
 * Lists UPnP devices in a RecyclerView, one row per Device with its friendly name and a checkbox,
 * and reports checkbox changes to the OnDeviceCheckedListener given to the constructor. When a row
 * is bound, the holder sets the name at once, asks DlnaHelper on an RxJava io thread whether that
 * device is playing, and applies the answer to the checkbox on the main thread. A suppressCheck
 * flag on the holder keeps that programmatic update from reaching the listener. setDevices swaps
 * in a new list and ignores null or empty input.
 */
package com.prirorix.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorix.app.R;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.dlna.control.DlnaHelper;

public class CastDeviceAdapter extends RecyclerView.Adapter<CastDeviceAdapter.CastDeviceHolder> {

    private List<Device> devices = new ArrayList<>();
    private CastDeviceAdapter.OnDeviceCheckedListener listener;
    private LayoutInflater inflater;

    public class CastDeviceHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private TextView nameText;
        private CheckBox checkBox;
        private Device device;
        private OnDeviceCheckedListener listener;
        /**
         * Set true by bindDevice and cleared by updateChecked once the looked-up state is applied;
         * while it is true, onCheckedChanged does not call the listener.
         */
        private boolean suppressCheck = false;

        CastDeviceHolder(View itemView, OnDeviceCheckedListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            nameText = itemView.findViewById(R.id.cast_device_name);
            checkBox = itemView.findViewById(R.id.cast_device_switch);
            checkBox.setOnCheckedChangeListener(this);
        }


        /**
         * Runs on the io scheduler from bindDevice, and its Boolean result is delivered to
         * updateChecked on the main thread.
         */
        private static Boolean checkDevice(Device device) {
            return DlnaHelper.isDevicePlaying(device);
        }

        /**
         * suppressCheck is cleared only after setChecked, so the change callback that setChecked
         * fires when the state differs still sees the flag set and stays silent.
         */
        private void updateChecked(Boolean checked) {
            checkBox.setChecked(checked);
            suppressCheck = false;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (listener != null && !suppressCheck) {
                listener.onDeviceChecked(device, isChecked);
            }
        }

        @Override
        public void onClick(View view) {
            // The checkbox is toggled instead of calling the listener directly, so a row tap goes
            // through onCheckedChanged and its suppressCheck check like any other change.
            checkBox.setChecked(!checkBox.isChecked());
        }

        /**
         * suppressCheck is set before anything else, so the checkbox change made when the async
         * lookup completes is not reported as a user change.
         */
        public void bindDevice(Device d) {
            suppressCheck = true;
            this.device = d;
            nameText.setText(device.getFriendlyName() != null ? device.getFriendlyName() : "未知设备");
            // the checked state is looked up off the main thread and applied afterwards
            Observable.fromCallable(() -> checkDevice(d))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateChecked);
        }
    }

    /**
     * Returns null instead of throwing for any position outside 0 to getItemCount() - 1.
     */
    private Device getDevice(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return devices.get(position);
    }


    public CastDeviceAdapter(Activity parent, OnDeviceCheckedListener listener) {
        inflater = parent.getLayoutInflater();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @NonNull
    @Override
    public CastDeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cast_device, parent, false);
        return new CastDeviceHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull CastDeviceHolder holder, int position) {
        holder.bindDevice(getDevice(position));
    }


    public interface OnDeviceCheckedListener {
        void onDeviceChecked(Device device, boolean checked);
    }

    /**
     * A null or empty list leaves the current devices and display unchanged; otherwise the
     * caller's list object itself is kept, not copied into the adapter's own list.
     */
    public void setDevices(List<Device> devices) {
        if (devices != null && devices.size() > 0) {
            this.devices = devices;
            notifyDataSetChanged();
        }
    }
}
