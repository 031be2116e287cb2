// Stand-in for the AMap track service client: this app records no track points, so queries answer with no tracks on the main looper.
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.track.query.entity.Track;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTrackRequest;
import com.amap.api.track.query.model.QueryTrackResponse;
import java.util.Collections;

public class AMapTrackClient {
    private final Handler main = new Handler(Looper.getMainLooper());

    public AMapTrackClient(Context context) {
    }

    public void queryTerminalTrack(QueryTrackRequest request, final OnTrackListener listener) {
        main.post(() -> listener.onQueryTrackCallback(new QueryTrackResponse(Collections.<Track>emptyList())));
    }
}
