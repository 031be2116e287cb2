// Stand-in for the AMap walk route result; only drive routes are computed, this type fills the listener's shape.
package com.amap.api.services.route;

public class WalkRouteResult {
}
