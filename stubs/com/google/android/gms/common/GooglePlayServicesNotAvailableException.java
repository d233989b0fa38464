// Stand-in for Play services' GooglePlayServicesNotAvailableException (declared by
// AdvertisingIdClient; the stand-in never throws it).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
