// Stand-in for Tencent IM SDK's TIMVideoElem: a video element (video file plus first frame), both
// uploaded to the stand-in server.
package com.tencent.imsdk;

import org.json.JSONObject;

import java.io.File;

public class TIMVideoElem extends TIMElem {
    private TIMVideo video = new TIMVideo();
    private TIMSnapshot snapshot = new TIMSnapshot();
    private String videoPath;
    private String snapshotPath;

    public void setVideo(TIMVideo video) {
        this.video = video;
    }

    public void setSnapshot(TIMSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public TIMVideo getVideoInfo() {
        return video;
    }

    public TIMSnapshot getSnapshotInfo() {
        return snapshot;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Video;
    }

    @Override
    String wireType() {
        return "TIMVideoFileElem";
    }

    @Override
    JSONObject toWire() throws Exception {
        JSONObject v = TIMManager.getInstance().cloud.upload(new File(videoPath));
        JSONObject content = new JSONObject().put("videoUuid", v.getString("uuid")).put("videoUrl", v.getString("url"))
                .put("videoSecond", video.duaration).put("videoSize", new File(videoPath).length())
                .put("thumbWidth", snapshot.width).put("thumbHeight", snapshot.height);
        if (snapshotPath != null) {
            JSONObject s = TIMManager.getInstance().cloud.upload(new File(snapshotPath));
            content.put("thumbUuid", s.getString("uuid")).put("thumbUrl", s.getString("url"));
        }
        return content;
    }

    @Override
    void fromWire(JSONObject content) {
        video.uuid = content.optString("videoUuid");
        video.url = content.optString("videoUrl");
        video.duaration = content.optLong("videoSecond");
        snapshot.uuid = content.optString("thumbUuid");
        snapshot.url = content.optString("thumbUrl");
        snapshot.width = content.optLong("thumbWidth");
        snapshot.height = content.optLong("thumbHeight");
    }
}
