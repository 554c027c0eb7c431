/*
 * Stand-in for Fabric's kit base class (the Fabric SDK is not served by any registry here).
 * Plain: it only lets the app's start-up code run.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
