// Stand-in for the AdMob ad request (com.google.ads): not the real SDK; it carries nothing.
package com.google.ads;

public class AdRequest {
}
