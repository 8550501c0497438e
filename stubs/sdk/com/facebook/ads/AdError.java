/* Stand-in for the Audience Network SDK (not served here): nothing is ever loaded, no fill. */
package com.facebook.ads;

public class AdError {
}
