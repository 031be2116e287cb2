// Stand-in for the AMap navigation engine's traffic facility info: no data; only fills the old navigation listener's shape.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
