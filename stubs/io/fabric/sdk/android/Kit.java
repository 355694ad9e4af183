// Stand-in for Fabric's Kit: a crash-reporting service module; the service is not used here.
package io.fabric.sdk.android;

public abstract class Kit {
}
