// Stand-in for HyBid's DBManager: an in-memory table.
package net.pubnative.lite.sdk.db;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    public final List<Object> rows = new ArrayList<>();

    public void nukeTable() { rows.clear(); }
}
