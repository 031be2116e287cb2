// Stand-in for the AMap navigation model NaviInfo: no data; only fills the navigation listener's shape.
package com.amap.api.navi.model;

public class NaviInfo {
}
