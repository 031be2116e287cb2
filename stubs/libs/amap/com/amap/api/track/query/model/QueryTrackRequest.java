// Stand-in for the AMap track query request; the stand-in client holds no recorded tracks, so only the shape matters.
package com.amap.api.track.query.model;

public class QueryTrackRequest {
    public QueryTrackRequest(long serviceId, long terminalId, long trackId, long startTime, long endTime, int denoise,
                             int mapMatch, int threshold, int drivingMode, int recoup, int gap, int withPoints,
                             int page, int pageSize) {
    }
}
