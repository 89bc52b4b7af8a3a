/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). What a share earns; the stand-in's share needs nothing of it.
 */
package com.lanrato.riversdk.core.share;

public class ShareAwardInfo {
}
