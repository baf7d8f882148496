package com.vellatec.platform.photopicker.beans;

/**
 * One picture or video of the device; a video also has the path of its thumbnail.
 */
public class Photo {
    private final String path;
    /**
     * Set only for videos, to the path of the thumbnail shown in the grid; it stays null until
     * set.
     */
    private String videoPath;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
