// Stand-in for the AppLovin player's (minified) subtitle decoder: a(c, k) takes a released buffer back.
package com.applovin.exoplayer2.i;

import java.util.ArrayDeque;

public class c_2 {
    public final ArrayDeque<k_2> free = new ArrayDeque<>();

    public static void a(c_2 c, k_2 k) { c.free.add(k); }
}
