/*
 * STAND-IN for the Starjoys channel SDK (com.starjoys.*): told the player's answer to the privacy policy.
 */
package com.starjoys.framework.callback;

public interface RSPolicyResult {
    void onResult(int result);
}
