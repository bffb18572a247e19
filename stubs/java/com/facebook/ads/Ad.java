// Stand-in for Meta's Audience Network SDK (not served here).
package com.facebook.ads;

public interface Ad {
}
