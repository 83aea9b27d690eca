package com.telteria.video.core.stats;

/**
 * Receive statistics for one remote user, filled through its Builder. The values cannot change
 * after build().
 */
public class RemoteStreamStatsReport {


    /**
     * 与该远端流相关的用户的ID
     */
    private final String userId;

    /**
     * 接收的码率
     */
    private final int bitsReceivedRate;
    /**
     * 接收的总字节数
     */
    private final long bytesReceived;

    /**
     * 帧率
     */
    private final int fps;

    /**
     * 延迟(ms)
     */
    private final int delay;

    /**
     * 帧宽
     */
    private final int width;
    /**
     * 帧高
     */
    private final int height;


    /**
     * Copies each builder field, so later changes to the builder do not reach this report.
     */
    private RemoteStreamStatsReport(Builder builder) {
        this.userId = builder.userId;
        this.bytesReceived = builder.bytesReceived;
        this.bitsReceivedRate = builder.bitsReceivedRate;
        this.fps = builder.fps;
        this.delay = builder.delay;
        this.width = builder.width;
        this.height = builder.height;
    }

    /**
     * 与该远端流相关的用户的ID
     *
     * @return 与该远端流相关的用户的ID
     */
    public String getUserId() {
        // Null when setUserId was never called on the builder.
        return userId;
    }

    /**
     * 接收的总字节数
     *
     * @return 接收的总字节数
     */
    public long getBytesReceived() {
        return bytesReceived;
    }

    /**
     * 接收的码率
     *
     * @return 接收的码率
     */
    public int getBitsReceivedRate() {
        return bitsReceivedRate;
    }

    /**
     * 接收的帧率
     *
     * @return 接收的帧率
     */
    public int getFps() {
        return fps;
    }

    /**
     * 延迟(ms)
     *
     * @return 延迟(ms)
     */
    public int getDelay() {
        return delay;
    }


    /**
     * 帧宽
     *
     * @return 帧宽
     */
    public int getWidth() {
        return width;
    }

    /**
     * 帧高
     *
     * @return 帧高
     */
    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // userId is wrapped in single quotes, and a null id prints as 'null'.
        return "RemoteStats:{" +
                "userId='" + userId + '\'' +
                ", bytesReceived=" + bytesReceived +
                ", bitsReceivedRate=" + bitsReceivedRate +
                ", fps=" + fps +
                ", delay=" + delay +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * {@link RemoteStreamStatsReport}的建造器
     */
    public static class Builder {
        /**
         * Unset fields keep Java defaults: null for userId and 0 for the numbers, including delay.
         */
        private String userId;
        private long bytesReceived;
        private int bitsReceivedRate;
        private int fps;
        private int delay;
        private int width;
        private int height;


        /**
         * 设置与该远端流相关的用户的ID
         *
         * @param userId 与该远端流相关的用户的ID
         * @return {@link RemoteStreamStatsReport}的建造器
         */
        public Builder setUserId(String userId) {
            // Stored as given, with no check for null or empty.
            this.userId = userId;
            return this;
        }

        /**
         * 设置接收的总字节数
         *
         * @param bytesReceived 接收的总字节数
         * @return {@link RemoteStreamStatsReport}的建造器
         */
        public Builder setBytesReceived(long bytesReceived) {
            this.bytesReceived = bytesReceived;
            return this;
        }

        /**
         * 设置接收的码率
         *
         * @param bitsReceivedRate 接收的码率
         * @return {@link RemoteStreamStatsReport}的建造器
         */
        public Builder setBitsReceivedRate(int bitsReceivedRate) {
            this.bitsReceivedRate = bitsReceivedRate;
            return this;
        }

        /**
         * 设置接收的帧率
         *
         * @param fps 接收的帧率
         * @return {@link RemoteStreamStatsReport}的建造器
         */
        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        /**
         * 设置延迟(ms)
         *
         * @param delay 延迟(ms)
         * @return {@link RemoteStreamStatsReport}的建造器
         */
        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        /**
         * 设置帧宽
         *
         * @param width 帧宽
         * @return {@link RemoteStreamStatsReport}的建造器
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 设置帧高
         *
         * @param height 帧高
         * @return {@link RemoteStreamStatsReport}的建造器
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 创建{@link RemoteStreamStatsReport}
         *
         * @return {@link RemoteStreamStatsReport}
         */
        public RemoteStreamStatsReport build() {
            // Every call returns a fresh report, so one builder can be reused for a series of
            // snapshots.
            return new RemoteStreamStatsReport(this);
        }
    }
}
