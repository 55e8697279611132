// Stand-in for the second ad SDK's error: no network, no real ads (see README).
package com.facebook.ads;

/**
 * Empty here; the real AdError has getErrorCode() and getErrorMessage().
 */
public class AdError {
}
