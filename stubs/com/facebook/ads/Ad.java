// Stand-in for the ad service's SDK: no ads are served here.
package com.facebook.ads;

public interface Ad {
}
