// Stand-in for the AMap navigation model AMapNaviCross: no data; only fills the navigation listener's shape.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
