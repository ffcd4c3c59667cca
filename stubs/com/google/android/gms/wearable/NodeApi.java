// Stand-in for the Wearable data layer of Google Play Services, which can't run here (see README).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.List;

public class NodeApi {

    public interface GetConnectedNodesResult {
        List<Node> getNodes();
    }

    /** The one peer: the phone for the watch, the watch for the phone. */
    static final Node PEER = () -> "peer";

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return new PendingResult<>(() -> List.of(PEER));
    }
}
