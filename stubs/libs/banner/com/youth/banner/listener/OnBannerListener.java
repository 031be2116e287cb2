// Stand-in for the youth Banner 1.4.x library (com.youth.banner), not served by the Maven registry.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
