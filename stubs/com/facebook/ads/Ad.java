// Stand-in for the Facebook Audience Network Ad (no registry serves the SDK): what a listener is told about.
package com.facebook.ads;

public interface Ad {
}
