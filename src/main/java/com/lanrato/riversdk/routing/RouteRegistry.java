package com.lanrato.riversdk.routing;

import com.lanrato.riversdk.router.annotation.model.RouteInfo;
import com.lanrato.riversdk.router.template.IRouteGroup;
import com.lanrato.riversdk.router.template.IServices;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide route caches kept in static, mutable, unsynchronized HashMaps. Access from several
 * threads needs outside coordination.
 */
public class RouteRegistry {
    /**
     * Key: Group name
     * Value: IRouteGroup class
     */
    @Deprecated
    public static Map<String, Class<? extends IRouteGroup>> deprecatedGroupClasses = new HashMap<>();

    /**
     * Cache route and metas
     * Key:URI
     * Value: RouteInfo
     */
    public static Map<String, RouteInfo> routeInfos = new HashMap<>();

    /**
     * Cache services
     * Key:Class
     * Value:the Service corresponding to the Class
     */
    public static Map<Class, IServices> services = new HashMap<>();

    /**
     * Cache route and metas
     * Key:URI
     * Value: RouteInfo
     */
    @Deprecated
    public static Map<String, RouteInfo> deprecatedRouteInfos = new HashMap<>();

    /**
     * Empties all four caches, including the deprecated ones. Lookups then find nothing until
     * routes are registered again.
     */
    public static void clearAll() {
        routeInfos.clear();
        deprecatedGroupClasses.clear();
        services.clear();
        deprecatedRouteInfos.clear();
    }

}
