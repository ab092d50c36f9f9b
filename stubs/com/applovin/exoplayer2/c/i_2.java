// Stand-in for the AppLovin player's (minified) decoder output buffer and its release callback.
package com.applovin.exoplayer2.c;

public class i_2 {
    public interface a_2 {
        void releaseOutputBuffer(i_2 buffer);
    }
}
