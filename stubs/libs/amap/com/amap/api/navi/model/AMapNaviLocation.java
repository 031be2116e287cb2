// Stand-in for the AMap navigation model AMapNaviLocation: no data; only fills the navigation listener's shape.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
