// Stand-in for Play services' GooglePlayServicesRepairableException (declared by
// AdvertisingIdClient; the stand-in never throws it).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
