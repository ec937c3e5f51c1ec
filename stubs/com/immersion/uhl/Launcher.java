/*
 * Stand-in for the Launcher class of an outside haptics SDK, which no package registry serves and
 * which drives the device's haptics. RiffsActivity only creates it, so this plain class keeps just
 * that constructor and does nothing.
 */
package com.immersion.uhl;

import android.content.Context;

public class Launcher {

    public Launcher(Context context) {
    }
}
