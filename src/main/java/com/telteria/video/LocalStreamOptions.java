package com.telteria.video;

/**
 * 采集本地流时的选项.
 * 在创建一个采集选项对象之前应该先确认最大可允许视频分辨率,
 * 可以通过 {@link Dimension#getWidth()} 和 {@link Dimension#getHeight()} 方法来确认.
 */
public class LocalStreamOptions {

    private final boolean videoEnabled;
    private final boolean audioEnabled;
    private final Dimension dimension;
    private final int maxFps;

    /**
     * The values are copied from the builder, so later changes to the builder do not affect a
     * built option set.
     */
    private LocalStreamOptions(Builder builder) {
        videoEnabled = builder.videoEnabled;
        audioEnabled = builder.audioEnabled;
        dimension = builder.dimension;
        maxFps = builder.maxFps;
    }

    /**
     * Capture video boolean.
     *
     * @return 是否采集视频, 默认 true.boolean
     */
    public boolean captureVideo() {
        return videoEnabled;
    }

    /**
     * Capture audio boolean.
     *
     * @return 是否采集音频, 默认 true.boolean
     */
    public boolean captureAudio() {
        return audioEnabled;
    }

    /**
     * Gets dimension.
     *
     * @return 视频采集分辨率, 默认 {@link Dimension#DIMENSION_480P} .
     * dimension
     */
    public Dimension getDimension() {
        return dimension;
    }

    /**
     * Gets max fps.
     *
     * @return 摄像头最大采集帧率, 默认 15.int
     */
    public int getMaxFps() {
        return maxFps;
    }

    /**
     * 视频分辨率.
     * 目前有效范围为  360P(480*360), 480P(640*480) ,720P(1280*720)和 1080P(1920*1080).
     */
    public enum Dimension {
        /**
         * Width comes before height, for example 480P is 640 wide and 480 tall.
         */
        DIMENSION_360P(480, 360),
        DIMENSION_480P(640, 480),
        DIMENSION_720P(1280, 720),
        DIMENSION_1080P(1920, 1080);

        private int width;
        private int height;

        Dimension(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Gets width.
         *
         * @return 宽带. width
         */
        public int getWidth() {
            return width;
        }

        /**
         * Gets height.
         *
         * @return 高度. height
         */
        public int getHeight() {
            return height;
        }
    }

    /**
     * The type Builder.
     * 克建以及采集本地流的选项.
     */
    public static class Builder {

        private boolean videoEnabled = true;
        private boolean audioEnabled = true;
        private Dimension dimension = Dimension.DIMENSION_480P;
        /**
         * Defaults are video on, audio on, 480P and 15 fps.
         */
        private int maxFps = 15;

        /**
         * Capture video builder.
         *
         * @param videoEnabled the video enabled
         * @return builder. builder
         */
        public Builder captureVideo(boolean videoEnabled) {
            this.videoEnabled = videoEnabled;
            return this;
        }

        /**
         * Capture audio builder.
         *
         * @param audioEnabled the audio enabled
         * @return builder. builder
         */
        public Builder captureAudio(boolean audioEnabled) {
            this.audioEnabled = audioEnabled;
            return this;
        }

        /**
         * Dimension builder.
         *
         * @param dimension the dimension
         * @return builder. builder
         */
        public Builder dimension(Dimension dimension) {
            this.dimension = dimension;
            return this;
        }

        /**
         * Max fps.
         *
         * @param maxFps the max fps
         */
        public void maxFps(int maxFps) {
            this.maxFps = maxFps;
        }

        /**
         * Build local stream options.
         *
         * @return LocalStreamOptions localstreamoptions
         */
        public LocalStreamOptions build() {
            return new LocalStreamOptions(this);
        }
    }
}
