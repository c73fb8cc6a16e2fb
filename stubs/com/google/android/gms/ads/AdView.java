// Stand-in for Google Mobile Ads, which no registry here serves: a bare type, as the app only
// declares a field of it.
package com.google.android.gms.ads;

public class AdView {
}
