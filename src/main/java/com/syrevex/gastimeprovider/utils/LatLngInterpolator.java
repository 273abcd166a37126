/*
 * Given two map points and a fraction, returns the point that lies that fraction of the way along
 * the shortest path over the sphere. Spherical converts both points to radians and measures their
 * central angle with computeAngleBetween. It then weights the points' unit vectors by sine ratios
 * and converts the sum back to degrees.
 */
package com.syrevex.gastimeprovider.utils;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public interface LatLngInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        // Interpolates along the great circle between two points
        public class Spherical implements LatLngInterpolator {

            @Override
            public LatLng interpolate(float fraction, LatLng source, LatLng destination) {

                double fromLat = toRadians(source.latitude);
                double fromLng = toRadians(source.longitude);
                double toLat = toRadians(destination.latitude);
                double toLng = toRadians(destination.longitude);

                double angleRad = computeAngleBetween(fromLat, fromLng, toLat, toLng);
                double sinAngleRad = sin(angleRad);

                // When the angle's sine is near zero, the points coincide or are nearly antipodal
                // and the weights would divide by almost zero, so the source is returned
                // unchanged.
                if (sinAngleRad < 1E-6) {
                    return source;
                }

                // At fraction 0, a is 1 and b is 0, giving the source; at fraction 1 the reverse
                // gives the destination. For points 90 degrees apart at fraction 0.5, both weights
                // are sin(45°)/1 ≈ 0.707.
                double a = sin((1 - fraction) * angleRad) / sinAngleRad;
                double b = sin(fraction * angleRad) / sinAngleRad;

                double x = a * cos(fromLat) * cos(fromLng) + b * cos(toLat) * cos(toLng);
                double y = a * cos(fromLat) * sin(fromLng) + b * cos(toLat) * sin(toLng);
                double z = a * sin(fromLat) + b * sin(toLat);

                double lat = atan2(z, sqrt(x * x + y * y));
                // atan2 returns the longitude in the range -180 to 180 degrees, whatever the
                // longitudes passed in.
                double lng = atan2(y, x);

                return new LatLng(toDegrees(lat), toDegrees(lng));
            }

            // Haversine formula
            private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
                double sinDiffLat = sin((fromLat - toLat) / 2);
                double sinDiffLon = sin((fromLng - toLng) / 2);
                // The result is the central angle in radians, from 0 for equal points up to π for
                // antipodal ones.
                return 2 * asin(sqrt(pow(sinDiffLat, 2) + cos(fromLat) * cos(toLat) * pow(sinDiffLon, 2)));
            }
        }
    }
