/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). A route's metadata; nothing of it is used here.
 */
package com.lanrato.riversdk.router.annotation.model;

public class RouteInfo {
}
