/*
 * One callback per report, wrapping the JSON text in an immutable StatisticsInfo.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Periodic stream statistics.
 */
public interface IStatisticsListener {
    /**
     * One report, as the JSON text the engine sends.
     */
    class StatisticsInfo {
        /**
         * Final and set once in the constructor; parsing the JSON is left to the listener.
         */
        public final String statJson;

        public StatisticsInfo(String statJson) {
            this.statJson = statJson;
        }
    }

    void onStatisticsInfoUpdate(StatisticsInfo info);
}
