// Stand-in for the AMap track service listener, in the shape the app's SimpleOnTrackListener overrides.
package com.amap.api.track.query.model;

public interface OnTrackListener {
    void onHistoryTrackCallback(HistoryTrackResponse response);

    void onQueryTerminalCallback(QueryTerminalResponse response);

    void onParamErrorCallback(ParamErrorResponse response);

    void onQueryTrackCallback(QueryTrackResponse response);

    void onLatestPointCallback(LatestPointResponse response);

    void onDistanceCallback(DistanceResponse response);

    void onAddTrackCallback(AddTrackResponse response);

    void onCreateTerminalCallback(AddTerminalResponse response);
}
