/* Stand-in for the ad SDK's listener: a() is called once an ad is in place. */
package com.google.ads;

public interface b {
    void a();
}
