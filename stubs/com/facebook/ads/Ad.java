// Stand-in for the second ad SDK: no network, no real ads (see README).
package com.facebook.ads;

/**
 * Declares no methods, unlike the real Ad interface, which declares destroy().
 */
public interface Ad {
}
