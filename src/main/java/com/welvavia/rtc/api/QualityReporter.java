/*
 * Requests quality info for a user through a callback and turns quality reporting on. QualityStats
 * starts as Unavailable with zero loss, round-trip time and frame rate.
 */
package com.welvavia.rtc.api;

public interface QualityReporter {
    public Constants.QResult requestQualityInfo(String userId, QualityListener callback);

    public Constants.QResult enableQualityReport();

    public class QualityStats{
        public Constants.QualityRating rating = Constants.QualityRating.Unavailable;
        public float packetLossRate = 0f;
        public float roundTripTime = 0f;
        public int frameRate = 0;
    }


    public interface QualityListener {
        void onQualityReport(QualityStats stat);
    }
}
