/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). Route group metadata; nothing of it is used here.
 */
package com.lanrato.riversdk.routingmodel;

public class RouteGroupMeta {
}
