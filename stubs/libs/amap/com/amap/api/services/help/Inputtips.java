// Replacement for AMap input tips: places from the local Place table whose name or address holds the text, city's first.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Place;
import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        if (query.keyword != null && !query.keyword.trim().isEmpty()) {
            for (Place p : Place.search(query.keyword, query.city, false, null, 0)) {
                tips.add(new Tip(p.name, p.district, new LatLonPoint(p.lat, p.lon)));
            }
        }
        // The code is always 1000, the SDK's success code, even when the list is empty; the real
        // service reports other codes on failure.
        main.post(() -> {
            if (listener != null) listener.onGetInputtips(tips, 1000);
        });
    }
}
