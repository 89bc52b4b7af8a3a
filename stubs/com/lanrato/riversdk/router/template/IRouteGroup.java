/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). A group of routes; nothing of it is used here.
 */
package com.lanrato.riversdk.router.template;

public interface IRouteGroup {
}
