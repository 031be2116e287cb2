// Stand-in for the AMap forward-geocode result; the app only receives it in a listener it leaves empty.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
