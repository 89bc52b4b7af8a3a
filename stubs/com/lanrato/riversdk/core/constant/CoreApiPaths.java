/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). Base of the SDK's API paths; none is used here.
 */
package com.lanrato.riversdk.core.constant;

public interface CoreApiPaths {
}
