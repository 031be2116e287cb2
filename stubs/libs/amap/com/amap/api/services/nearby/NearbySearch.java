// Stand-in for the AMap nearby search; the app only declares a field of this type.
package com.amap.api.services.nearby;

public class NearbySearch {
}
