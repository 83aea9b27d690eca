/*
 * Sorts one WebRTC stats snapshot into send and receive maps for audio and video, then fills the
 * caller's local and remote builders from those maps. Byte totals add the audio and video counts.
 * Frame rate, frame size and delay come from video only. Each rate is the change in total bytes
 * since the previous call for the same user id. That previous total is kept in static maps shared
 * by every caller, and each call replaces it. The caller still calls build() on both builders
 * afterwards.
 */
package com.telteria.video.core.stats;

import com.telteria.video.util.LogUtil;
import com.telteria.video.util.logging.LogWrapper;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.StatsReport;

/**
 * 此类是从原始{@link StatsReport}数组中获取本地流额远端流的统计信息工具类
 */
public class TelteriaStatsHelper {

    private static LogWrapper logger = LogUtil.getLogWrapper(TelteriaStatsHelper.class.getSimpleName());

    /**
     * Byte totals from the previous call for each user, used as the baseline for the rate, so a
     * round of calls for several users measures each against its own. A user's first call
     * measures from 0.
     */
    private static final Map<String, Long> lastBytesSent = new HashMap<>();

    /**
     * Same role as lastBytesSent, but holds the received totals used by fillRemoteStats.
     */
    private static final Map<String, Long> lastBytesReceived = new HashMap<>();

    /**
     * 获取本地流额远端流的统计信息
     *
     * @param reports              原始{@link StatsReport}数组
     * @param userId               与该远端流相关的用户的ID
     * @param localStreamBuilder   本地用户的{@link LocalStreamStatsReport}建造器
     * @param remoteStreamBuilder 远端用户的{@link RemoteStreamStatsReport}建造器
     */
    public static void convertToStatsReport(StatsReport[] reports, String userId,
                                            LocalStreamStatsReport.Builder localStreamBuilder,
                                            RemoteStreamStatsReport.Builder remoteStreamBuilder) {
        // The maps start empty, so a direction or media type with no matching report adds no bytes
        // and sets no frame or delay fields on the builder.
        Map<String, String> sendAudioStatsMap = new HashMap<>();
        Map<String, String> sendVideoStatsMap = new HashMap<>();
        Map<String, String> recvVideoStatsMap = new HashMap<>();
        Map<String, String> recvAudioStatsMap = new HashMap<>();

        // Only "ssrc" reports are read. "send" or "recv" in the id picks the direction, and the
        // "mediaType" value picks the map. If several reports share a direction and media type,
        // the last one in the array wins, because the map is replaced, not merged.
        for (StatsReport report : reports) {
            // A new map is made for each report, so a map already assigned above is never changed
            // by a later report.
            Map<String, String> tempMap = new HashMap<>();
            if (report.type.equals("ssrc")) {
                for (StatsReport.Value value : report.values) {
                    tempMap.put(value.name, value.value);
                }
                if (report.id.contains("send")) {
                    if(tempMap.get("mediaType").equals("audio")) {
                        sendAudioStatsMap = tempMap;
                    } else if(tempMap.get("mediaType").equals("video")) {
                        sendVideoStatsMap = tempMap;
                    }
                } else if (report.id.contains("recv")) {
                    if(tempMap.get("mediaType").equals("audio")) {
                        recvAudioStatsMap = tempMap;
                    } else if(tempMap.get("mediaType").equals("video")) {
                        recvVideoStatsMap = tempMap;
                    }
                }
            }
        }

        // Local stats are filled first and remote stats second. Each updates its own baseline map
        // for this userId.
        fillLocalStats(userId,sendAudioStatsMap,sendVideoStatsMap, localStreamBuilder);
        fillRemoteStats(userId,recvAudioStatsMap,recvVideoStatsMap, remoteStreamBuilder);
    }

    private static void fillLocalStats(String userId,Map<String, String> sendAudioStatsMap,Map<String, String> sendVideoStatsMap, LocalStreamStatsReport.Builder builder) {

        int bitsSentRate = 0;
        long bytesSent = 0L;

        // Keys are the goog-prefixed names of the legacy stats API. Integer.parseInt and
        // Long.parseLong throw NumberFormatException on a non-numeric value, and that exception
        // leaves convertToStatsReport.
        for (Map.Entry<String, String> entry : sendVideoStatsMap.entrySet()) {
            switch (entry.getKey()) {
                case "bytesSent": {
                    bytesSent += Long.parseLong(entry.getValue());
                    break;
                }
                case "googFrameRateInput": {
                    builder.setFps(Integer.parseInt(entry.getValue()));
                    break;
                }
                case "googFrameHeightInput": {
                    builder.setHeight(Integer.parseInt(entry.getValue()));
                    break;
                }
                case "googFrameWidthInput": {
                    builder.setWidth(Integer.parseInt(entry.getValue()));
                    break;
                }
            }
        }

        // Audio adds only to the byte total. Fps and frame size stay as the video loop set them.
        for (Map.Entry<String, String> entry : sendAudioStatsMap.entrySet()) {
            switch (entry.getKey()) {
                case "bytesSent": {
                    bytesSent += Long.parseLong(entry.getValue());
                    break;
                }
            }
        }

        // With a baseline of 100000 and a new total of 120480, the rate is 20480 * 8 / 2 / 1024 =
        // 80. Integer division truncates each step.
        bitsSentRate = (int) ((bytesSent - baseline(lastBytesSent, userId)) * 8L / 2 / 1024);

        builder.setBytesSent(bytesSent);
        builder.setBitsSentRate(bitsSentRate);
        // The total is stored after the rate is computed, so the next call for this user measures
        // from it.
        lastBytesSent.put(userId, bytesSent);
    }

    private static void fillRemoteStats(String userId, Map<String, String> receiveAudioStatsMap, Map<String, String> receiveVideoStatsMap, RemoteStreamStatsReport.Builder builder) {
        // The user id is set even when no receive report was found.
        builder.setUserId(userId);

        int bitsReceivedRate = 0;
        long bytesReceived = 0L;

        // Delay, received fps and frame size come only from the video report. The audio loop below
        // adds only bytes.
        for (Map.Entry<String, String> entry : receiveVideoStatsMap.entrySet()) {
            switch (entry.getKey()) {
                case "googCurrentDelayMs": {
                    builder.setDelay(Integer.parseInt(entry.getValue()));
                    break;
                }
                case "bytesReceived": {
                    bytesReceived += Long.parseLong(entry.getValue());
                    break;
                }
                case "googFrameRateReceived": {
                    builder.setFps(Integer.parseInt(entry.getValue()));
                    break;
                }
                case "googFrameHeightReceived": {
                    builder.setHeight(Integer.parseInt(entry.getValue()));
                    break;
                }
                case "googFrameWidthReceived": {
                    builder.setWidth(Integer.parseInt(entry.getValue()));
                    break;
                }
            }
        }


        for (Map.Entry<String, String> entry : receiveAudioStatsMap.entrySet()) {
            switch (entry.getKey()) {
                case "bytesReceived": {
                    bytesReceived += Long.parseLong(entry.getValue());
                    break;
                }
            }
        }

        // Uses the same formula as the sent rate, against the receive baseline.
        bitsReceivedRate = (int) ((bytesReceived - baseline(lastBytesReceived, userId)) * 8L / 2 / 1024);
        builder.setBytesReceived(bytesReceived);
        builder.setBitsReceivedRate(bitsReceivedRate);

        lastBytesReceived.put(userId, bytesReceived);
    }

    /**
     * An unseen user gets a baseline of 0, so the first rate is computed from the whole total.
     */
    private static long baseline(Map<String, Long> lastBytes, String userId) {
        Long last = lastBytes.get(userId);
        return last == null ? 0 : last;
    }
}
