package com.solvelin.wear.faces.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.pcvirt.debug.D;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a config in SharedPreferences and syncs it with the paired device through the Wear data
 * layer: each side publishes its config at its own path and applies what the other side publishes.
 */
public class ConfigManager<BC extends BaseConfig> {

    public interface ConfigChangedListener {
        void onConfigDataChanged(DataMap changes, boolean isSelf);
    }

    public static final String PATH_WATCH = "/config/watch", PATH_COMPANION = "/config/companion";

    protected final Context mContext;
    protected final BC mConfig;
    protected final boolean mIsCompanion;
    protected final SharedPreferences mPreferences;
    protected final List<ConfigChangedListener> mListeners = new ArrayList<>();
    protected List<Node> mConnectedNodes = new ArrayList<>();

    protected final OnFailureListener mFailureLogger = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            D.e("Wear data layer: " + e);
        }
    };

    protected final DataClient.OnDataChangedListener mDataListener = new DataClient.OnDataChangedListener() {
        @Override
        public void onDataChanged(DataEventBuffer events) {
            for (DataEvent event : events)
                if (event.getType() == DataEvent.TYPE_CHANGED) receive(event.getDataItem());
        }
    };

    /**
     * Loads the saved values into the config. isCompanion tells the phone's side from the watch's.
     */
    public ConfigManager(Context context, BC config, boolean isCompanion) {
        mContext = context;
        mConfig = config;
        mIsCompanion = isCompanion;
        mPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        mConfig.putAllFrom(mPreferences.getAll());
    }

    public BC getConfig() {
        return mConfig;
    }

    public <T> T get(String key) {
        return mConfig.get(key);
    }

    public void addConfigChangedListener(ConfigChangedListener listener) {
        mListeners.add(listener);
    }

    /**
     * The nodes found connected at the last connect(); empty when none.
     */
    public List<Node> getConnectedNodes() {
        return mConnectedNodes;
    }

    public void updateConfig(String key, Object value) {
        DataMap values = new DataMap();
        if (value instanceof Integer) values.putInt(key, (Integer) value);
        else if (value instanceof Float) values.putFloat(key, (Float) value);
        else if (value instanceof Boolean) values.putBoolean(key, (Boolean) value);
        else values.putString(key, (String) value);
        apply(values, true);
    }

    /**
     * Every configurable field back to its default.
     */
    public void resetConfig() {
        DataMap defaults = new DataMap();
        mConfig.getAllInto(defaults, true);
        apply(defaults, true);
    }

    /**
     * Sets the values that differ, saves them and tells the listeners which keys changed. A change
     * made on this side is also sent to the other side.
     */
    protected void apply(DataMap values, boolean isSelf) {
        DataMap changes = mConfig.getChanges(values);
        if (changes.size() == 0) return;
        mConfig.putAllFrom(changes);
        SharedPreferences.Editor editor = mPreferences.edit();
        mConfig.getAllInto(editor, false);
        editor.apply();
        for (ConfigChangedListener listener : new ArrayList<>(mListeners))
            listener.onConfigDataChanged(changes, isSelf);
        if (isSelf) publish();
    }

    protected void publish() {
        PutDataMapRequest request = PutDataMapRequest.create(mIsCompanion ? PATH_COMPANION : PATH_WATCH);
        mConfig.getAllInto(request.getDataMap(), false);
        Wearable.getDataClient(mContext).putDataItem(request.asPutDataRequest().setUrgent())
                .addOnFailureListener(mFailureLogger);
    }

    /**
     * Applies a config that the other side published; other items are ignored.
     */
    protected void receive(DataItem item) {
        if ((mIsCompanion ? PATH_WATCH : PATH_COMPANION).equals(item.getUri().getPath()))
            apply(DataMapItem.fromDataItem(item).getDataMap(), false);
    }

    /**
     * Listens to the other side and finds the connected nodes. The watch publishes its config; the
     * companion applies the config that the watch published.
     */
    public void connect() {
        DataClient dataClient = Wearable.getDataClient(mContext);
        dataClient.addListener(mDataListener).addOnFailureListener(mFailureLogger);
        if (mIsCompanion)
            dataClient.getDataItems(new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).path(PATH_WATCH).build())
                    .addOnSuccessListener(new OnSuccessListener<DataItemBuffer>() {
                        @Override
                        public void onSuccess(DataItemBuffer items) {
                            for (DataItem item : items) receive(item);
                            items.release();
                        }
                    })
                    .addOnFailureListener(mFailureLogger);
        else
            publish();

        Wearable.getNodeClient(mContext).getConnectedNodes()
                .addOnSuccessListener(new OnSuccessListener<List<Node>>() {
                    @Override
                    public void onSuccess(List<Node> nodes) {
                        mConnectedNodes = nodes;
                    }
                })
                .addOnFailureListener(mFailureLogger);
    }

    public void disconnect() {
        Wearable.getDataClient(mContext).removeListener(mDataListener).addOnFailureListener(mFailureLogger);
    }

}
