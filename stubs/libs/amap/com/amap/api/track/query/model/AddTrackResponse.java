// Stand-in for the AMap track service's AddTrackResponse: no data; only fills the track listener's shape.
package com.amap.api.track.query.model;

public class AddTrackResponse {
}
