/* Stand-in for the ad SDK's ad size; a is the banner size. */
package com.google.ads;

public class f {
    public static final f a = new f();
}
