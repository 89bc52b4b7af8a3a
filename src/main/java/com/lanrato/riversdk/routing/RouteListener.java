/*
 * Callbacks for route groups being loaded, added or removed, plus a failure callback that carries
 * a text description.
 */
package com.lanrato.riversdk.routing;

import com.lanrato.riversdk.routingmodel.RouteGroupMeta;

public interface RouteListener {
    void onGroupLoaded(RouteGroupMeta group);

    void onGroupAdded(RouteGroupMeta group);

    void onGroupRemoved(RouteGroupMeta group);

    void onRouteFailed(String info);
}
