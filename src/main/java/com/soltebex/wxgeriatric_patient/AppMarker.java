/*
 * Declares an empty final class in the app's root package, with no fields or methods.
 */
package com.soltebex.wxgeriatric_patient;

public final class AppMarker {
}
