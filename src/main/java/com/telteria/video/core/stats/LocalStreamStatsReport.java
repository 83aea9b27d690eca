package com.telteria.video.core.stats;

/**
 * 本地流的统计信息
 */
public class LocalStreamStatsReport {


    /**
     *发送的码率
     */
    private final int bitsSentRate;
    /**
     * 发送的总字节数
     */
    private final long bytesSent;

    /**
     * 帧率
     */
    private final int fps;
    /**
     * 帧宽
     */
    private final int width;
    /**
     * 帧高
     */
    private final int height;

    /**
     * Copies every builder field, so changing or reusing the builder after build() leaves this
     * report unchanged. The report has no setters.
     */
    private LocalStreamStatsReport(Builder builder) {
        this.bitsSentRate = builder.bitsSentRate;
        this.bytesSent = builder.bytesSent;
        this.fps = builder.fps;
        this.width = builder.width;
        this.height = builder.height;
    }

    /**
     * 发送的总字节数
     *
     * @return 发送的总字节数
     */
    public long getBytesSent() {
        return bytesSent;
    }

    /**
     * 帧率
     *
     * @return 帧率
     */
    public int getFps() {
        return fps;
    }

    /**
     * 发送的码率
     *
     * @return 发送的码率
     */
    public int getBitsSentRate() {
        return bitsSentRate;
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
        // Fields print in a different order from their declaration, so anything reading this text
        // should match on names.
        return "LocalStats:{" +
                "bytesSent=" + bytesSent +
                ", fps=" + fps +
                ", bitsSentRate=" + bitsSentRate +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * {@link LocalStreamStatsReport}的建造器
     */
    public static class Builder {

        /**
         * Fields left unset keep the Java default of 0, so a report built with no setter calls
         * shows all zeros.
         */
        private long bytesSent;
        private int fps;
        private int bitsSentRate;
        private int width;
        private int height;


        /**
         * 设置发送的总字节数
         *
         * @param bytesSent 发送的总字节数
         * @return {@link LocalStreamStatsReport}的建造器
         */
        public Builder setBytesSent(long bytesSent) {
            this.bytesSent = bytesSent;
            return this;
        }

        /**
         * 设置帧率
         *
         * @param fps 帧率
         * @return {@link LocalStreamStatsReport}的建造器
         */
        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        /**
         * 设置发送码率
         *
         * @param bitsSentRate 发送码率
         * @return {@link LocalStreamStatsReport}的建造器
         */
        public Builder setBitsSentRate(int bitsSentRate) {
            this.bitsSentRate = bitsSentRate;
            return this;
        }

        /**
         * 设置帧宽
         *
         * @param width 帧宽
         * @return {@link LocalStreamStatsReport}的建造器
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 设置帧高
         *
         * @param height 帧高
         * @return {@link LocalStreamStatsReport}的建造器
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 创建{@link LocalStreamStatsReport}
         *
         * @return {@link LocalStreamStatsReport}
         */
        public LocalStreamStatsReport build() {
            // Each call makes a new report from the builder's current values, so one builder can
            // produce a series of snapshots.
            return new LocalStreamStatsReport(this);
        }
    }
}
