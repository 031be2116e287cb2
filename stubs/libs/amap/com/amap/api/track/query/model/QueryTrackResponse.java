// Stand-in for the AMap track query answer.
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.Track;
import java.util.List;

public class QueryTrackResponse {
    private final List<Track> tracks;

    public QueryTrackResponse(List<Track> tracks) {
        this.tracks = tracks;
    }

    /**
     * Fixed true here; AMap's response reports the service's actual outcome.
     */
    public boolean isSuccess() {
        return true;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorMsg() {
        return "";
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
