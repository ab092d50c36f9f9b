// Stand-in for the AppLovin player's (minified) video frame release helper: tracks the default display.
package com.applovin.exoplayer2.m;

import android.view.Display;

public class m_2 {
    public Display display;

    public static void a(m_2 m, Display display) { m.display = display; }

    public static class b_2 {
        public interface a_2 {
            void onDefaultDisplayChanged(Display display);
        }
    }
}
